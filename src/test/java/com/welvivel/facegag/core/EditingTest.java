/*
 * Robolectric tests of editing on the canvas. Each test opens the canvas on a 640 x 480 camera
 * photo, adds stickers by tapping the item pager, and drives them with touches and the bottom
 * bar's buttons. open and tapSticker share the activity, canvas and view fields, so tapSticker
 * works only after those three are set. The photo is item 0 of the view's list, and each tapped
 * sticker is added after it.
 */
package com.welvivel.facegag.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.welvivel.facegag.core.ui.fragments.CanvasFragment;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.ui.widget.MultitouchView;
import com.welvivel.facegag.core.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The editing jobs on the canvas, through its pagers, touches and buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTest {

	private BaseActivity activity;
	private CanvasFragment canvas;
	private MultitouchView view;

	private List<MultitouchView.ImageItem> open() throws Exception {
		activity = AppDriver.start();
		canvas = AppDriver.takePhoto(activity, 640, 480);
		view = (MultitouchView) activity.findViewById(R.id.multitouchView);
		// The list is returned itself, not copied, so tests that hold it see stickers added or
		// removed later.
		return view.getImageItemList();
	}

	/** Taps the sticker on the item pager's current page: it goes to the canvas centre. */
	private MultitouchView.ImageItem tapSticker() {
		View sticker = AppDriver.currentSticker(canvas.mItemPager);
		// A down and an up at the same point, with no move between them, make a tap on the
		// sticker.
		AppDriver.touch(sticker, MotionEvent.ACTION_DOWN, 30, 30);
		AppDriver.touch(sticker, MotionEvent.ACTION_UP, 30, 30);
		AppDriver.idle();
		List<MultitouchView.ImageItem> items = view.getImageItemList();
		return items.get(items.size() - 1);
	}

	@Test
	public void swipingCategoriesRefillsItems() throws Exception {
		activity = AppDriver.start();
		// The gaga, lmfao and hats keys in "p" are the ones a purchase writes; they are set before
		// the canvas opens.
		SharedPrefUtils pref = new SharedPrefUtils(activity, "p");
		for (String pack : new String[] { "gaga", "lmfao", "hats" }) {
			pref.putBoolean(pack, true);
		}
		canvas = AppDriver.takePhoto(activity, 640, 480);
		view = (MultitouchView) activity.findViewById(R.id.multitouchView);

		// With every pack bought, a tap puts the current page's sticker on the canvas.
		int[] ids = { 7, 2, 4, 5, 6, 8 };
		// Pattern i must match the type of the sticker tapped in category ids[i]; for 7 that is an
		// ac or ba sticker, or one of two hats.
		String[] types = { "(ac|ba)_.*|hats_(beardo|robinhoodhat)", "ac_.*", "ba_.*", "lady_gaga_.*", "lmfao_.*", "hats_.*" };
		for (int i = 0; i < ids.length; i++) {
			// The current page's category must be the next id in the order 7, 2, 4, 5, 6, 8.
			assertEquals(ids[i], canvas.mCategoryAdapter.getItem(canvas.mCategoryPager.getCurrentItem()).getId());
			String type = tapSticker().getType();
			assertTrue(type, type.matches(types[i]));
			AppDriver.swipeCategories(canvas, 1);
		}
	}

	@Test
	public void tappedStickerGoesToCanvasCentre() throws Exception {
		List<MultitouchView.ImageItem> items = open();
		MultitouchView.ImageItem sticker = tapSticker();

		assertEquals(2, items.size());
		assertFalse(sticker.isCanvas);
		// The sticker's corner sits 60 px left of and above the view centre; later tests touch (mX
		// + 60, mY + 60) to hit it.
		assertEquals(view.getWidth() / 2 - 60, sticker.mX);
		assertEquals(view.getHeight() / 2 - 60, sticker.mY);
	}

	@Test
	public void stickerDraggedAboveItemPagerIsDropped() throws Exception {
		List<MultitouchView.ImageItem> items = open();
		View sticker = AppDriver.currentSticker(canvas.mItemPager);

		AppDriver.touch(sticker, MotionEvent.ACTION_DOWN, 30, 30);
		// The finger moves 70 px up, from y 30 to -40, past the top edge of the sticker view,
		// before it lifts.
		AppDriver.touch(sticker, MotionEvent.ACTION_MOVE, 30, -40);
		AppDriver.touch(sticker, MotionEvent.ACTION_UP, 30, -40);
		AppDriver.idle();

		assertEquals(2, items.size());
		assertEquals(view.getWidth() / 2 - 60, items.get(1).mX);
	}

	@Test
	public void oneFingerMovesTwoFingersZoomAndRotate() throws Exception {
		open();
		MultitouchView.ImageItem sticker = tapSticker();
		int x = sticker.mX + 60, y = sticker.mY + 60;

		AppDriver.touch(view, MotionEvent.ACTION_DOWN, x, y);
		AppDriver.touch(view, MotionEvent.ACTION_MOVE, x + 30, y - 40);
		AppDriver.touch(view, MotionEvent.ACTION_UP, x + 30, y - 40);
		// A one-finger drag of (+30, -40) moves the sticker by the same amount.
		assertEquals(x - 60 + 30, sticker.mX);
		assertEquals(y - 60 - 40, sticker.mY);

		x += 30;
		y -= 40;
		// POINTER_DOWN for the pointer at index 1, to which touch gives id 1.
		int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		AppDriver.touch(view, MotionEvent.ACTION_DOWN, x, y);
		AppDriver.touch(view, pointerDown, x, y, x + 40, y);
		AppDriver.touch(view, MotionEvent.ACTION_MOVE, x, y, x + 40, y);
		// The second finger goes from 40 px right of the first to 80 px below it: a quarter turn clockwise, twice as far apart.
		AppDriver.touch(view, MotionEvent.ACTION_MOVE, x, y, x, y + 80);
		AppDriver.touch(view, MotionEvent.ACTION_UP, x, y, x, y + 80);

		assertEquals(2f, sticker.mXScale, 0.01f);
		assertEquals(2f, sticker.mYScale, 0.01f);
		// The span grows from 40 to 80, so the scale is 80 / 40 = 2; the direction turns from (40,
		// 0) to (0, 80), which is 90 degrees with y growing downward.
		assertEquals(90f, sticker.getAngle(), 0.01f);
	}

	@Test
	public void stickerMovedOntoItemPagerIsDeleted() throws Exception {
		List<MultitouchView.ImageItem> items = open();
		MultitouchView.ImageItem sticker = tapSticker();
		int x = sticker.mX + 60, y = sticker.mY + 60;
		// 10 px below the item pager's top edge, so the finger ends over the pager.
		int pager = canvas.mItemPager.getTop() + 10;

		AppDriver.touch(view, MotionEvent.ACTION_DOWN, x, y);
		AppDriver.touch(view, MotionEvent.ACTION_MOVE, x, pager);
		AppDriver.touch(view, MotionEvent.ACTION_UP, x, pager);

		assertEquals(1, items.size());
		assertTrue(items.get(0).isCanvas);
	}

	@Test
	public void bottomBarDeletesFlipsAndUndoes() throws Exception {
		List<MultitouchView.ImageItem> items = open();
		View delete = activity.findViewById(R.id.actionDelete);

		// With only the photo on the canvas, delete leaves it in place.
		delete.performClick();
		assertEquals(1, items.size());
		MultitouchView.ImageItem sticker = tapSticker();
		int x = sticker.mX + 60, y = sticker.mY + 60;
		// A tap on the sticker's centre, so that the flip and undo below act on it.
		AppDriver.touch(view, MotionEvent.ACTION_DOWN, x, y);
		AppDriver.touch(view, MotionEvent.ACTION_UP, x, y);

		activity.findViewById(R.id.actionImport).performClick();
		assertEquals(activity.getString(R.string.toast_flip_image), ShadowToast.getTextOfLatestToast());
		assertTrue(sticker.flip);
		// The flip shows as a y scale of -1 as well as in the flip flag.
		assertEquals(-1f, sticker.mYScale, 0f);

		activity.findViewById(R.id.actionUndo).performClick();
		assertEquals(activity.getString(R.string.toast_undo_changes), ShadowToast.getTextOfLatestToast());
		assertFalse(sticker.flip);
		assertEquals(1f, sticker.mYScale, 0f);

		delete.performClick();
		assertEquals(activity.getString(R.string.toast_discarding_changes), ShadowToast.getTextOfLatestToast());
		// Delete with a sticker present removes it and keeps the photo as item 0.
		assertEquals(1, items.size());
		assertTrue(items.get(0).isCanvas);
	}

	private Dialog addMenu() {
		activity.findViewById(R.id.actionAdd).performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void addMenuComingSoonAndUpgrade() throws Exception {
		open();
		// Each of these three buttons closes the menu and opens a coming-soon dialog, which closes
		// on a tap on its root.
		for (int id : new int[] { R.id.btnAddBorder, R.id.btnAddFilter, R.id.btnCustomHead }) {
			Dialog menu = addMenu();
			menu.findViewById(id).performClick();
			assertFalse(menu.isShowing());
			Dialog comingSoon = ShadowDialog.getLatestDialog();
			assertTrue(comingSoon.isShowing());
			comingSoon.findViewById(R.id.rootView).performClick();
			assertFalse(comingSoon.isShowing());
		}

		Dialog comingSoon = ShadowDialog.getLatestDialog();
		// The loop closed the last coming-soon dialog, so it is shown again to reach its button.
		comingSoon.show();
		comingSoon.findViewById(R.id.dialogButton).performClick();
		assertEquals(Uri.parse("market://details?id=com.facegag"), shadowOf(activity).getNextStartedActivity().getData());
		assertFalse(comingSoon.isShowing());

		// A fresh add menu offers the upgrade, which opens the market page for com.facegag.pro.
		addMenu().findViewById(R.id.btnUpgradeProVersion).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.facegag.pro"), store.getData());
	}
}
