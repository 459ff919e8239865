/*
 * Static helpers that keep no state. Two methods launch the system camera or image picker with
 * startActivityForResult, so the result arrives in the calling activity's onActivityResult under
 * the given request code. The others read the display size in pixels, the screen-size bucket and a
 * dp-to-pixel value from the Context.
 */
package com.welvivel.facegag.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;

public class Helper {

    public static void startCameraIntent(Activity activity, File tempFile, int requestCode) {
        // Throws before anything launches if no file is given; deleting an existing file means a
        // file at this path afterwards is not one left over from before the call.
        if (tempFile == null) throw new IllegalArgumentException("File is null");
        if (tempFile.exists()) tempFile.delete();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full image to this file URI rather than
        // returning a thumbnail in the result intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        activity.startActivityForResult(cameraIntent, requestCode);
    }

    public static void startGalleryRequest(Activity activity, int requestCode) {
        Intent picturePickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(picturePickerIntent, requestCode);
    }

    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        // Display.getSize() is only available from API 13
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        } else {
            display.getSize(size);
        }
        return size;
    }

    public enum ScreenSize {
        SMALL, NORMAL, LARGE, XLARGE, UNKNOWN
    }

    /**
     * Masks screenLayout down to its size bits and tests them in the order large, normal, small,
     * xlarge, reading the configuration again for each test; any other value, such as undefined,
     * gives UNKNOWN.
     */
    public static ScreenSize getScreenSize(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE ?
                ScreenSize.LARGE : (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL ?
                ScreenSize.NORMAL : (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL ?
                ScreenSize.SMALL : (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE ?
                ScreenSize.XLARGE : ScreenSize.UNKNOWN;
    }

    public static float dpToPixels(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The added 0.5 rounds to nearest only once the caller casts to int; e.g. 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5.
        return dp * metrics.density + 0.5f;
    }
}
