/*
 * Checks ImageUtils on 640 x 480 JPEGs that AppDriver.jpeg writes into the cache directory. It
 * covers reading the EXIF orientation, reading the stored width and height, decoding scaled to fit
 * a box, and drawing a watermark onto a picture.
 */
package com.welvivel.facegag.core.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;

import com.welvivel.facegag.core.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

	private static File photo(String name) throws Exception {
		return AppDriver.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), 640, 480);
	}

	@Test
	public void orientationComesFromExif() throws Exception {
		File turned = photo("turned.jpg");
		ExifInterface exif = new ExifInterface(turned.getPath());
		// In EXIF, orientation 6 means a 90-degree clockwise turn, so getOrientation gives 90; a
		// file without the tag gives 0.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
		exif.saveAttributes();

		assertEquals(90, ImageUtils.getOrientation(turned));
		assertEquals(0, ImageUtils.getOrientation(photo("plain.jpg")));
	}

	@Test
	public void boundsAndScaledDecode() throws Exception {
		File file = photo("photo.jpg");
		assertEquals(640, ImageUtils.getImage(file, ImageUtils.SIZE.WIDTH));
		assertEquals(480, ImageUtils.getImage(file, ImageUtils.SIZE.HEIGHT));

		// Fitted inside the box with the 4:3 shape kept, by the width or by the height.
		Bitmap small = ImageUtils.getImage(file, 100, 100);
		assertEquals(100, small.getWidth());
		assertEquals(75, small.getHeight());
		Bitmap large = ImageUtils.getImage(file, 700, 500);
		// For 700 x 500, 500 / 480 is below 700 / 640, so the height limits the scale: 640 * 500 /
		// 480 = 666.7, rounded to 667.
		assertEquals(667, large.getWidth());
		assertEquals(500, large.getHeight());
	}

	@Test
	public void markDrawsWatermarkOnACopy() {
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		Bitmap watermark = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		watermark.eraseColor(Color.WHITE);

		Bitmap marked = ImageUtils.mark(picture, watermark);

		// The 40 x 20 watermark fills the bottom-right corner from (160, 80) to (199, 99). Column
		// 159 stays blue, and the source picture keeps its colour, so mark draws on a copy.
		assertEquals(Color.WHITE, marked.getPixel(199, 99));
		assertEquals(Color.WHITE, marked.getPixel(160, 80));
		assertEquals(Color.BLUE, marked.getPixel(159, 99));
		assertEquals(Color.BLUE, marked.getPixel(0, 0));
		assertEquals(Color.BLUE, picture.getPixel(199, 99));
	}
}
