package com.welvivel.facegag.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.InAppBilling;
import com.welvivel.facegag.core.ui.fragments.CanvasFragment;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.utils.StorageHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Drives the app as a user would: starts the launcher activity, takes a photo, touches views.
 * Robolectric keeps static fields between tests, so reset() puts the app's statics back first.
 */
public class AppDriver {

	public static BaseActivity start() {
		reset();
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		idle();
		return activity;
	}

	public static void reset() {
		BaseActivity.isClosedPanelRemoveAds = false;
		CanvasFragment.isFullMode = false;
		CanvasFragment.mIsWasChangeAfterSaving = true;
		for (String sku : new String[] { "pack_lady_gaga", "pack_lmfao", "pack_hats", "pack_remove_ads" }) {
			InAppBilling.setPaid(sku, false);
		}
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes a solid JPEG of that size. */
	public static File jpeg(File file, int width, int height) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(200, 120, 80));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Taps Camera, lets the camera write a photo and come back with RESULT_OK. */
	public static CanvasFragment takePhoto(BaseActivity activity, int width, int height) throws Exception {
		activity.findViewById(R.id.mainCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		jpeg(StorageHelper.getTempFile(activity, "temp_image"), width, height);
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		idle();
		return (CanvasFragment) fragment(activity);
	}

	public static Fragment fragment(BaseActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Swipes the category pager that many pages on and lets the item pager settle. */
	public static void swipeCategories(CanvasFragment canvas, int pages) {
		canvas.mCategoryPager.setCurrentItem(canvas.mCategoryPager.getCurrentItem() + pages);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The sticker on the item pager's current page. */
	public static View currentSticker(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i).findViewById(R.id.image);
			}
		}
		throw new AssertionError("no current page");
	}

	/** Sends one touch event with the given pointers (x, y pairs) in the view's coordinates. */
	public static void touch(View view, int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
