/*
 * Checks two parts of MultitouchView built on the application context with no activity: the hit
 * test of a rotated sticker, and the undo history that saveState and previousState keep for each
 * item.
 */
package com.welvivel.facegag.core.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.welvivel.facegag.core.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultitouchViewTest {

	@Test
	public void hitTestFollowsTheStickersRotation() {
		MultitouchView view = new MultitouchView(RuntimeEnvironment.getApplication());
		MultitouchView.ImageItem photo = view.new ImageItem(Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888));
		// Marking the photo as the canvas lets it take touches that miss the sticker, as the last
		// assert shows.
		photo.isCanvas = true;
		view.addImage(photo);
		// A 100 x 40 sticker at (100, 100), a quarter turn about its centre: 40 wide, 100 tall.
		MultitouchView.ImageItem sticker = view.new ImageItem(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		sticker.mX = 100;
		sticker.mY = 100;
		view.addImage(sticker);
		// (150, 120) is the centre of the unrotated sticker: 100 + 100 / 2 and 100 + 40 / 2; this
		// touch makes it active before it is turned.
		AppDriver.touch(view, MotionEvent.ACTION_DOWN, 150, 120);
		sticker.setAngle(90);

		// Turned about (150, 120), the sticker spans x 130 to 170 and y 70 to 170, so (150, 160)
		// hits it; (190, 120) lay inside before the turn and now falls outside, onto the photo.
		AppDriver.touch(view, MotionEvent.ACTION_DOWN, 150, 160);
		assertTrue(sticker.isActive);
		AppDriver.touch(view, MotionEvent.ACTION_DOWN, 190, 120);
		assertFalse(sticker.isActive);
		assertTrue(photo.isActive);
	}

	@Test
	public void undoGoesBackThroughTheLastTenStates() {
		MultitouchView view = new MultitouchView(RuntimeEnvironment.getApplication());
		MultitouchView.ImageItem sticker = view.new ImageItem(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		// Twelve saves, with x running from 1 to 12.
		for (int x = 1; x <= 12; x++) {
			sticker.mX = x;
			sticker.saveState();
		}

		// One step back gives 11, so the latest save stands for the current state.
		sticker.previousState();
		assertEquals(11, sticker.mX);
		// Twenty further steps stop at 3: only the ten states 3 to 12 are kept, and steps past the
		// oldest leave it in place.
		for (int i = 0; i < 20; i++) {
			sticker.previousState();
		}
		assertEquals(3, sticker.mX);
	}
}
