/*
 * Robolectric tests that reach the canvas as a user would, through a camera or gallery result on
 * the start screen, and then check where the photo lands and what saving, sharing, Up, full mode
 * and the settings dialog do. Each test starts from AppDriver.start, which resets the app's
 * statics. A gallery pick is answered by MediaProvider, whose static path must be set before the
 * provider is registered. Native graphics mode lets the tests write and decode real JPEG and PNG
 * files.
 */
package com.welvivel.facegag.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.welvivel.facegag.core.ui.fragments.CanvasFragment;
import com.welvivel.facegag.core.ui.fragments.MainFragment;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.ui.widget.MultitouchView;
import com.welvivel.facegag.core.utils.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** Opening the canvas on a photo, and the action bar's jobs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasTest {

	private static MultitouchView.ImageItem photo(Activity activity) {
		return ((MultitouchView) activity.findViewById(R.id.multitouchView)).getImageItemList().get(0);
	}

	@Test
	public void cameraResultOpensCanvasOnThePhotoTurnedByExif() throws Exception {
		BaseActivity activity = AppDriver.start();
		activity.findViewById(R.id.mainCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// Written after the camera intent starts but before its result, at the temp path
		// BaseActivity reads for request 100.
		File file = AppDriver.jpeg(StorageHelper.getTempFile(activity, "temp_image"), 800, 500);
		ExifInterface exif = new ExifInterface(file.getPath());
		// The orientation is stored as text and saved into the file, so whoever loads the photo
		// sees a 90 degree turn.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		// An empty Intent is enough, because for the camera BaseActivity takes the temp file's
		// path, not the returned data.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		AppDriver.idle();

		assertTrue(AppDriver.fragment(activity) instanceof CanvasFragment);
		assertTrue(photo(activity).isCanvas);
		// Fitted at 293 x 183 into the 293 x 470 box for the 320 x 470 display, then turned to a
		// 183 x 293 portrait (5:8) and centred.
		assertEquals(160 - 183 / 2, photo(activity).mX);
		// Fitting keeps 800:500, so a 293 px width gives round(293 * 500 / 800) = 183 px; with
		// integer division the asserts expect mX = 160 - 91 = 69 and mY = 235 - 146 = 89.
		assertEquals(235 - 293 / 2, photo(activity).mY);
	}

	/**
	 * Answers queries for the media store authority once registered: it ignores the Uri and the
	 * selection, and returns the requested columns with one row holding path, or no rows when path
	 * is null.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Like the app's statics it keeps its value between tests, so every test that registers
		 * the provider sets it first.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (path != null) {
				cursor.addRow(new Object[] { path });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void galleryResultOpensCanvasOnThePickedImage() throws Exception {
		BaseActivity activity = AppDriver.start();
		// The picked file lives in the cache dir; only its path reaches the app, through the
		// provider's row.
		MediaProvider.path = AppDriver.jpeg(new File(activity.getCacheDir(), "picked.jpg"), 200, 400).getPath();
		// Registered before the gallery click, so the lookup of the returned Uri finds this
		// provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());
		activity.findViewById(R.id.mainGallery).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		// The id at the end is arbitrary, because query ignores the Uri.
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		AppDriver.idle();

		assertTrue(AppDriver.fragment(activity) instanceof CanvasFragment);
		// 200 x 400 fills the 320 px width: 320 x 640, centred.
		assertEquals(0, photo(activity).mX);
		// 235 - 320 = -85: the 640 px tall image overhangs the 470 px box by 85 px above and
		// below.
		assertEquals(235 - 320, photo(activity).mY);
	}

	@Test
	public void unreadablePhotoGoesBack() throws Exception {
		BaseActivity activity = AppDriver.start();
		activity.findViewById(R.id.mainCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// No photo is written before the result, so loading has nothing to decode.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		AppDriver.idle();

		assertEquals("Can't load image", ShadowToast.getTextOfLatestToast());
		// The canvas that onActivityResult opened is gone again, leaving the start screen.
		assertTrue(AppDriver.fragment(activity) instanceof MainFragment);

		// A picked Uri that the media store has no row for.
		MediaProvider.path = null;
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());
		// Clearing the toasts keeps the next assertion from passing on the camera failure's toast.
		ShadowToast.reset();
		activity.findViewById(R.id.mainGallery).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "8");
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		AppDriver.idle();

		assertEquals("Can't load image", ShadowToast.getTextOfLatestToast());
		assertTrue(AppDriver.fragment(activity) instanceof MainFragment);
	}

	@Test
	public void saveWritesWatermarkedPngOnceUntilChanged() throws Exception {
		BaseActivity activity = AppDriver.start();
		AppDriver.takePhoto(activity, 640, 480);
		File folder = StorageHelper.getStorageDir(activity);
		File copy = new File(StorageHelper.getTempDir(activity), "FaceGag.png");

		// AppDriver.reset sets mIsWasChangeAfterSaving to true, so this first save is not refused
		// as already saved.
		shadowOf(activity).clickMenuItem(R.id.actionSave);
		AppDriver.idle();
		assertEquals("Saved in Gallery", ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles((dir, name) -> name.endsWith(".png"));
		assertEquals(1, saved.length);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(copy.getPath(), bounds);
		// Only the bounds are decoded: the copy is 320 px wide, half of the 640 px photo.
		assertEquals(320, bounds.outWidth);

		shadowOf(activity).clickMenuItem(R.id.actionSave);
		AppDriver.idle();
		assertTrue(ShadowToast.showedToast("Already saved"));
		assertEquals(1, folder.listFiles((dir, name) -> name.endsWith(".png")).length);
	}

	@Test
	public void saveOnAFullDiskSaysSoAndKeepsTheChange() throws Exception {
		BaseActivity activity = AppDriver.start();
		AppDriver.takePhoto(activity, 640, 480);
		File copy = new File(StorageHelper.getTempDir(activity), "FaceGag.png");
		// createSymbolicLink fails if a file already exists at the path, so any earlier copy is
		// removed first.
		copy.delete();
		// On Linux, writes through the link to /dev/full fail with a no-space error, so the save
		// fails.
		Files.createSymbolicLink(copy.toPath(), Paths.get("/dev/full"));

		shadowOf(activity).clickMenuItem(R.id.actionSave);
		AppDriver.idle();
		assertEquals("Can't save image", ShadowToast.getTextOfLatestToast());

		copy.delete();
		shadowOf(activity).clickMenuItem(R.id.actionSave);
		AppDriver.idle();
		// The second save succeeds rather than saying Already saved, so the failed save did not
		// mark the canvas as saved.
		assertEquals("Saved in Gallery", ShadowToast.getTextOfLatestToast());
		assertTrue(copy.length() > 0);
	}

	@Test
	public void shareSavesAndOffersThePng() throws Exception {
		BaseActivity activity = AppDriver.start();
		AppDriver.takePhoto(activity, 640, 480);

		shadowOf(activity).clickMenuItem(R.id.actionShare);
		AppDriver.idle();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		// The stream Uri's path is read as a file path, which must be the temp copy that the share
		// saved.
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(StorageHelper.getTempDir(activity), "FaceGag.png"), png);
		assertTrue(png.length() > 0);
	}

	@Test
	public void settingsDialogClosesOnTap() throws Exception {
		BaseActivity activity = AppDriver.start();
		AppDriver.takePhoto(activity, 640, 480);

		shadowOf(activity).clickMenuItem(R.id.actionSettings);
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		settings.findViewById(R.id.rootView).performClick();
		assertFalse(settings.isShowing());
	}

	@Test
	public void upReturnsToStartScreen() throws Exception {
		BaseActivity activity = AppDriver.start();
		AppDriver.takePhoto(activity, 640, 480);

		// The Up item leads back to the start screen, where the camera button shows again.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		AppDriver.idle();
		assertTrue(AppDriver.fragment(activity) instanceof MainFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.mainCamera).getVisibility());
	}

	@Test
	public void fullModeHidesControlsUntilNormalMode() throws Exception {
		BaseActivity activity = AppDriver.start();
		AppDriver.takePhoto(activity, 640, 480);
		int[] controls = { R.id.categoryPager, R.id.itemPager, R.id.bottomActionBar };

		// AppDriver.reset leaves CanvasFragment.isFullMode false, so this click enters full mode.
		activity.findViewById(R.id.btnFullMode).performClick();
		for (int id : controls) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
		assertFalse(activity.getSupportActionBar().isShowing());

		activity.findViewById(R.id.btnNormalMode).performClick();
		// Normal mode gets a second of main-looper time before the controls are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int id : controls) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}
		assertTrue(activity.getSupportActionBar().isShowing());
	}
}
