/*
 * Checks ItemsStorage's catalogue and how ItemsAdapter and CanvasFragment.DragController use it.
 * Each test builds a storage from a started activity. The first test checks the category order,
 * unique item types and the free flags. The second pages an adapter through 100 positions for one
 * category. The third clicks items through a DragController on a canvas holding a 64 x 64 photo
 * and watches the image list and dialogs.
 */
package com.welvivel.facegag.core.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvivel.facegag.core.AppDriver;
import com.welvivel.facegag.core.R;
import com.welvivel.facegag.core.adapters.ItemsAdapter;
import com.welvivel.facegag.core.ui.dialogs.PurchaseDialog;
import com.welvivel.facegag.core.ui.fragments.CanvasFragment;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.ui.widget.MultitouchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The category list, the free and pack rules, and the item pager's filter and lock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ItemsTest {

	/**
	 * The only free hats; every other item in pack categories 5, 6 and 8 must be bought.
	 */
	private static final Set<String> FREE_HATS = new HashSet<String>(Arrays.asList("hats_beardo", "hats_robinhoodhat"));

	@Test
	public void freeEditionListsFreeItemsFirstAndSellsPacks() {
		ItemsStorage storage = new ItemsStorage();
		storage.init(AppDriver.start());

		List<Category> categories = storage.getCategoryList();
		// Category 7, the one that pages the free items below, comes first of the six.
		assertEquals(7, categories.get(0).getId());
		assertEquals(6, categories.size());
		Set<String> types = new HashSet<String>();
		for (Item item : storage.getItemList()) {
			// Set.add returns false on a repeat, so each type must be unique; the type doubles as
			// the failure message.
			assertTrue(item.getType(), types.add(item.getType()));
			boolean pack = item.getCategoryId() == 5 || item.getCategoryId() == 6 || item.getCategoryId() == 8;
			// An item is free exactly when it lies outside categories 5, 6 and 8 or is one of
			// FREE_HATS.
			assertEquals(item.getType(), !pack || FREE_HATS.contains(item.getType()), item.getIsFree());
		}
	}

	/** Every item the adapter pages through, found by tapping each page's sticker. */
	private static Set<Item> paged(BaseActivity activity, CanvasFragment canvas, int categoryId, List<Item> all) {
		final Set<Item> tapped = new HashSet<Item>();
		// This onClick records each item instead of placing it, so tapping every page collects
		// what the adapter shows.
		ItemsAdapter adapter = new ItemsAdapter(activity, all, canvas.new DragController() {
			@Override
			public void onClick(View view, Item item) {
				tapped.add(item);
			}
		});
		adapter.setCategoryId(categoryId);
		ViewPager pager = new ViewPager(activity);
		// The set comparisons below hold only if 100 positions reach every item of the category;
		// the pager is only a container and is never attached.
		for (int position = 0; position < 100; position++) {
			((View) adapter.instantiateItem(pager, position)).findViewById(R.id.image).performClick();
		}
		return tapped;
	}

	@Test
	public void itemPagerFiltersByCategory() throws Exception {
		BaseActivity activity = AppDriver.start();
		CanvasFragment canvas = AppDriver.takePhoto(activity, 64, 64);
		ItemsStorage storage = new ItemsStorage();
		storage.init(activity);
		List<Item> all = storage.getItemList();

		Set<Item> free = new HashSet<Item>();
		Set<Item> gaga = new HashSet<Item>();
		for (Item item : all) {
			if (item.getIsFree()) free.add(item);
			if (item.getCategoryId() == 5) gaga.add(item);
		}
		// Category 7 pages exactly the free items, and category 5 pages exactly its own.
		assertEquals(free, paged(activity, canvas, 7, all));
		assertEquals(gaga, paged(activity, canvas, 5, all));
	}

	private static Item item(List<Item> items, String type) {
		for (Item item : items) {
			if (item.getType().equals(type)) return item;
		}
		// Fails the test with the missing type as the message.
		throw new AssertionError(type);
	}

	@Test
	public void lockedItemOpensPurchaseUntilItsPackIsBought() throws Exception {
		BaseActivity activity = AppDriver.start();
		CanvasFragment canvas = AppDriver.takePhoto(activity, 64, 64);
		List<MultitouchView.ImageItem> onCanvas = ((MultitouchView) activity.findViewById(R.id.multitouchView)).getImageItemList();
		ItemsStorage storage = new ItemsStorage();
		storage.init(activity);
		CanvasFragment.DragController controller = canvas.new DragController();

		// A free hat is placed at once: the photo plus one.
		controller.onClick(null, item(storage.getItemList(), "hats_beardo"));
		assertEquals(2, onCanvas.size());

		// hats_bunny is not free, so the click opens a PurchaseDialog and adds nothing.
		controller.onClick(null, item(storage.getItemList(), "hats_bunny"));
		assertEquals(2, onCanvas.size());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof PurchaseDialog && offer.isShowing());
		offer.dismiss();

		// The controller reads this static flag for the hats pack; once it is set, the same click
		// places the item.
		ItemsAdapter.isPurchasedHatsPack = true;
		controller.onClick(null, item(storage.getItemList(), "hats_bunny"));
		assertEquals(3, onCanvas.size());
		// The click opens no new dialog once the pack is owned.
		assertFalse(ShadowDialog.getLatestDialog() != offer);
	}
}
