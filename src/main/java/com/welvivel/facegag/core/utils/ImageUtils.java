package com.welvivel.facegag.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageUtils {

	public enum SIZE {
		WIDTH, HEIGHT
	}

	/**
	 * Returns the degrees, 0, 90, 180 or 270, that the photo's EXIF orientation asks to turn it by.
	 */
	public static int getOrientation(File file) throws IOException {
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * Reads only the bounds, so no pixels are decoded. An unreadable file gives -1.
	 */
	public static int getImage(File file, SIZE size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return size == SIZE.WIDTH ? options.outWidth : options.outHeight;
	}

	/**
	 * Decodes the picture to fit inside width x height with its own width:height ratio kept: the
	 * largest such size, so one side equals the box's. It is subsampled by powers of two while it
	 * stays at least twice as large as asked, then scaled to that size.
	 */
	public static Bitmap getImage(File file, int width, int height) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sourceWidth = options.outWidth;
		int sourceHeight = options.outHeight;
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (decoded == null) {
			throw new IOException("Can't decode " + file);
		}
		if ((long) sourceWidth * height > (long) sourceHeight * width) {
			height = Math.max(1, Math.round((float) width * sourceHeight / sourceWidth));
		} else {
			width = Math.max(1, Math.round((float) height * sourceWidth / sourceHeight));
		}
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
		if (scaled != decoded) {
			decoded.recycle();
		}
		return scaled;
	}

	/**
	 * Returns a drawable copy of the picture with the watermark in its bottom right corner. The
	 * picture itself is left as it is.
	 */
	public static Bitmap mark(Bitmap picture, Bitmap watermark) {
		Bitmap marked = picture.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(marked);
		canvas.drawBitmap(watermark, marked.getWidth() - watermark.getWidth(),
				marked.getHeight() - watermark.getHeight(), null);
		return marked;
	}
}
