/*
 * Checks the start screen. The launcher activity declared in the manifest must show MainFragment
 * with its title, camera, gallery, +1 and banner views visible, and a picture of the window is
 * written to target/start-screen.png. The other tests start through AppDriver.start. They read
 * Robolectric's record of started activities to check the camera and gallery intents, a cancelled
 * camera result, and the two touch zones above the title.
 */
package com.welvivel.facegag.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvivel.facegag.core.ui.dialogs.PurchaseDialog;
import com.welvivel.facegag.core.ui.fragments.MainFragment;
import com.welvivel.facegag.core.ui.phone.BaseActivity;
import com.welvivel.facegag.core.utils.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {

	/** The README's start command: launches the manifest's launcher and writes target/start-screen.png. */
	@Test
	public void launcherShowsStartScreen() throws Exception {
		// Resolving the launcher through the package manager, rather than naming the activity
		// class, makes the test depend on the manifest's main and launcher filter.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		AppDriver.reset();
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		AppDriver.idle();

		assertTrue(((BaseActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MainFragment);
		for (int id : new int[] { R.id.face_image, R.id.mainCamera, R.id.mainGallery, R.id.plus_one_button, R.id.ad_view }) {
			assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		}

		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; Bitmap.createBitmap throws on a zero
		// width or height, so setup must have laid the window out first.
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		// mkdirs creates target if it is missing, so the FileOutputStream can open the file.
		new File("target").mkdirs();
		FileOutputStream out = new FileOutputStream("target/start-screen.png");
		// PNG is lossless, so the quality value 100 has no effect.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void cameraButtonAsksForAPhotoInTheTempFile() {
		BaseActivity activity = AppDriver.start();
		activity.findViewById(R.id.mainCamera).performClick();

		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Request code 100 marks the camera and 101 the gallery; the camera is asked to write into
		// the temp file StorageHelper names temp_image.
		assertEquals(100, camera.requestCode);
		assertEquals(Uri.fromFile(StorageHelper.getTempFile(activity, "temp_image")),
				camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
	}

	@Test
	public void galleryButtonPicksAnImage() {
		BaseActivity activity = AppDriver.start();
		activity.findViewById(R.id.mainGallery).performClick();

		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
		assertEquals(101, gallery.requestCode);
	}

	@Test
	public void cancelledCameraStaysOnStartScreen() {
		BaseActivity activity = AppDriver.start();
		activity.findViewById(R.id.mainCamera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled result carries no data, and the app must stay on MainFragment rather than
		// move on to the canvas.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		AppDriver.idle();

		assertTrue(AppDriver.fragment(activity) instanceof MainFragment);
	}

	@Test
	public void titleZonesOpenAdLinkAndOfferHats() {
		BaseActivity activity = AppDriver.start();
		View title = activity.findViewById(R.id.face_image);
		View screen = (View) title.getParent();

		// The left quarter of the title, 10 px above its top, starts a VIEW intent and shows no
		// dialog.
		AppDriver.touch(screen, MotionEvent.ACTION_DOWN, title.getLeft() + title.getWidth() / 4, title.getTop() - 10);
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, ad.getAction());
		assertNull(ShadowDialog.getLatestDialog());

		// The right three quarters at the same height shows the hats PurchaseDialog and starts no
		// activity.
		AppDriver.touch(screen, MotionEvent.ACTION_DOWN, title.getLeft() + title.getWidth() * 3 / 4, title.getTop() - 10);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof PurchaseDialog && offer.isShowing());
		assertEquals(activity.getString(R.string.pack_hats),
				((TextView) offer.findViewById(R.id.purchaseMessage)).getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
