/*
 * Drives the app through AppDriver to check the in-app purchase flow. It covers tapping a locked
 * sticker, the buy-more menu, the start screen's hats zone and the ads panel. Each test starts a
 * fresh activity and usually loads a 640 x 480 photo onto the canvas, then clicks through the
 * dialog that ShadowDialog.getLatestDialog returns. InAppBilling.setPaid decides whether a buy
 * answers paid. Owned packs are then read back from the SharedPrefUtils store named "p" under keys
 * such as "gaga", "lmfao" and "hats", and stickers on the canvas are counted through
 * MultitouchView's image list.
 */
package com.welvivel.facegag.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.welvivel.facegag.core.ui.dialogs.PurchaseDialog;
import com.welvivel.facegag.core.ui.fragments.CanvasFragment;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.ui.widget.MultitouchView;
import com.welvivel.facegag.core.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Packs and ad removal, bought through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {

	/**
	 * Set by open, or directly in the hats test; tapGagaSticker and the ads tests read these, so
	 * open must run first.
	 */
	private BaseActivity activity;
	private CanvasFragment canvas;

	/**
	 * The returned list is the view's own, since later asserts see its size grow; the photo is its
	 * one entry before any sticker is added.
	 */
	private List<MultitouchView.ImageItem> open() throws Exception {
		activity = AppDriver.start();
		canvas = AppDriver.takePhoto(activity, 640, 480);
		return ((MultitouchView) activity.findViewById(R.id.multitouchView)).getImageItemList();
	}

	/** Swipes to the LadyGAGA pack and taps its current sticker. */
	private void tapGagaSticker() {
		// Swipes only from the first page, so a second call finds the pager already on the pack
		// and taps the same sticker again.
		if (canvas.mCategoryPager.getCurrentItem() == CanvasFragment.FIRST_PAGE) {
			AppDriver.swipeCategories(canvas, 3);
		}
		View sticker = AppDriver.currentSticker(canvas.mItemPager);
		// A down then an up at (30, 30) inside the sticker view counts as a tap; idle then lets
		// posted work, such as showing a dialog, finish before the asserts.
		AppDriver.touch(sticker, MotionEvent.ACTION_DOWN, 30, 30);
		AppDriver.touch(sticker, MotionEvent.ACTION_UP, 30, 30);
		AppDriver.idle();
	}

	/**
	 * Reads the purchaseMessage text, which the tests compare with a pack's name string.
	 */
	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.purchaseMessage)).getText().toString();
	}

	@Test
	public void lockedStickerOffersPackAndUnpaidBuyKeepsItLocked() throws Exception {
		List<MultitouchView.ImageItem> items = open();
		tapGagaSticker();

		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof PurchaseDialog && offer.isShowing());
		assertEquals(activity.getString(R.string.pack_lady_gaga), message(offer));
		// No sku is marked paid in this test, so the buy answers unpaid: the "gaga" flag stays
		// false and the canvas keeps only the photo.
		offer.findViewById(R.id.btnBuyPack).performClick();

		assertFalse(new SharedPrefUtils(activity, "p").getBoolean("gaga"));
		assertEquals(1, items.size());
		tapGagaSticker();
		// Tapping the still-locked sticker again opens a new dialog rather than reshowing the
		// first one.
		assertTrue(ShadowDialog.getLatestDialog() != offer && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, items.size());
	}

	@Test
	public void paidPackIsRecordedUnlockedAndItsStickerAdded() throws Exception {
		List<MultitouchView.ImageItem> items = open();
		// Marking the sku before the tap makes the buy button's purchase answer paid.
		InAppBilling.setPaid("pack_lady_gaga", true);
		tapGagaSticker();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuyPack).performClick();

		assertTrue(new SharedPrefUtils(activity, "p").getBoolean("gaga"));
		// Two entries: the photo plus the sticker placed once the pack is bought, after which the
		// offer is closed.
		assertEquals(2, items.size());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertFalse(offer.isShowing());

		tapGagaSticker();
		// Once the pack is owned, the tap places a third image directly and opens no dialog, so
		// the latest dialog is still the closed offer.
		assertEquals(offer, ShadowDialog.getLatestDialog());
		assertEquals(3, items.size());
	}

	@Test
	public void buyMoreItemsOffersAPackNotOwned() throws Exception {
		open();
		SharedPrefUtils pref = new SharedPrefUtils(activity, "p");
		// With the first two packs owned, the buy-more button offers hats as the next pack not
		// owned.
		pref.putBoolean("gaga", true);
		pref.putBoolean("lmfao", true);
		activity.findViewById(R.id.actionAdd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof PurchaseDialog && offer.isShowing());
		assertEquals(activity.getString(R.string.pack_hats), message(offer));
		offer.dismiss();

		// With all three owned there is no pack left to offer, so a plain dialog with a
		// dialogButton is shown instead of a PurchaseDialog.
		pref.putBoolean("hats", true);
		activity.findViewById(R.id.actionAdd).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
		Dialog comingSoon = ShadowDialog.getLatestDialog();
		assertFalse(comingSoon instanceof PurchaseDialog);
		assertTrue(comingSoon.findViewById(R.id.dialogButton) != null && comingSoon.isShowing());
	}

	@Test
	public void hatsOfferOnStartScreenRecordsThePack() {
		activity = AppDriver.start();
		InAppBilling.setPaid("pack_hats", true);
		View title = activity.findViewById(R.id.face_image);
		// Touches the title's parent three quarters across the title and 10 px above it, which is
		// the hats zone; the left quarter opens a link instead.
		AppDriver.touch((View) title.getParent(), MotionEvent.ACTION_DOWN, title.getLeft() + title.getWidth() * 3 / 4,
				title.getTop() - 10);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuyPack).performClick();

		assertTrue(new SharedPrefUtils(activity, "p").getBoolean("hats"));
	}

	@Test
	public void removingAdsHidesPanelMenuEntryAndBanner() throws Exception {
		open();
		View panel = activity.findViewById(R.id.adsPanel);
		// Unpaid, clicking the panel leaves it shown.
		panel.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());

		InAppBilling.setPaid("pack_remove_ads", true);
		panel.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		activity.findViewById(R.id.actionAdd).performClick();
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.menuRemoveAds).getVisibility());

		// Going back and idling brings up the previous screen, whose ad_view banner must now be
		// GONE after ads were removed.
		activity.onBackPressed();
		AppDriver.idle();
		assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
	}

	@Test
	public void panelCloseButtonHidesIt() throws Exception {
		open();
		View panel = activity.findViewById(R.id.adsPanel);
		// The panel's own btnRemoveAds button hides it with no purchase at all.
		panel.findViewById(R.id.btnRemoveAds).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}
}
