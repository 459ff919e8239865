/*
 * Resolves and creates the app's storage folders and files, and copies or prunes them. Each
 * directory resolved from a Context starts at getStorageDir, which refreshes the shared static
 * storage flags and then picks external storage when it is writable or the internal files dir
 * otherwise, with the app name appended. Temp, subfolder and named directories are built beneath
 * that root and created on demand. copyFile and copyStream move bytes, and clearCache deletes
 * files by age.
 */
package com.welvivel.facegag.core.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageHelper {
	
	private final static String TAG = StorageHelper.class.getSimpleName();
	
	/**
	 * Set only by updateExternalStorageState, which getStorageDir calls just before reading the
	 * writable flag.
	 */
	private static boolean mExternalStorageAvailable;
    private static boolean mExternalStorageWriteable;
    /**
     * Free bytes on external storage, recomputed only while it is available; otherwise the value
     * from an earlier call remains.
     */
    private static long availableSpace;

   
    public static File getStorageDir(Context context) {
        // The state is re-read on every call because storage can be mounted or removed between
        // calls. A read-only mount falls back to the internal files dir.
        updateExternalStorageState();
        File dir = null;
        if(!mExternalStorageWriteable) {
        	dir = context.getFilesDir();
        } else {
        	dir = Environment.getExternalStorageDirectory();
        }
        
        // E.g. on writable external storage this is <external root>/FaceGag; mkdirs below also
        // creates any missing parents.
        dir = new File(dir.getPath() + File.separator + Constants.APP_NAME);
        Log.e("", "app dir: " + dir.getPath());
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File getTempDir(Context context) {
        return getDir(context, "temp");
    }

    public static File getTempFile(Context context, String name) {
        File dir = getTempDir(context);
        return getFile(dir, name);
    }

    /**
     * The File is returned even when creation fails, because the IOException is only printed.
     */
    private static File getFile(File root, String name) {
        File file = new File(root.getPath() + File.separator + name);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;

    }

    /**
     * A .nomedia file tells Android's media scanner to skip the folder; an existing marker is kept
     * and a failed create is only logged.
     */
    public static void createNomedia(File dir) {
        File file = new File(dir, ".nomedia");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
               Log.e(TAG, "Can't " +
                       "create .nomedia file in directory: " + dir.getPath());
            }
        }
    }

    /**
     * Built on getStorageDir at each call, so the location can move between external and internal
     * storage as the mount state changes.
     */
    private static File getDir(Context context, String dir) {
        File temp = new File(getStorageDir(context).getPath() + File.separator + dir);
        if (!temp.exists()) temp.mkdirs();
        return temp;
    }

    public static File getTempSubdir(Context context, String subdir) {
        File temp = getTempDir(context);
        File dir = new File(temp, subdir);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * Walks depth first: each file whose age is at least ms is deleted, then any directory, dir
     * included, is removed once nothing is left in it. E.g. with ms = 60000, a file changed 90 s
     * ago goes, while one changed 30 s ago stays and keeps its folder.
     */
    public static void clearCache(File dir, long ms) {
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                clearCache(child, ms);
            }
            // Listed again because the recursion above may have emptied it.
            if (dir.listFiles().length == 0) dir.delete();
        } else {
            long lastModified = dir.lastModified();
            long now = System.currentTimeMillis();
            // A modification time in the future gives a negative diff, so such a file is kept
            // unless ms is negative.
            long diff = now - lastModified;
            if (diff >= ms) {
                dir.delete();
            }
        }
    }

    /**
     * MEDIA_MOUNTED sets both flags, MEDIA_MOUNTED_READ_ONLY sets only available, and every other
     * state clears both.
     */
    private static void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        if(mExternalStorageAvailable) {
        	File extdir = Environment.getExternalStorageDirectory(); 
            StatFs stats = new StatFs(extdir.getAbsolutePath()); 
            // Casting to long before multiplying keeps the product from overflowing int: 2,000,000
            // blocks of 4096 bytes is about 8.2e9.
            availableSpace = ((long)stats.getAvailableBlocks() * (long)stats.getBlockSize()); 
        }
    }


	public static File getDirForWritable(Context context, String name, boolean isPrivate) {
		File storageDir = getStorageDir(context);
		File myDir = new File(storageDir, name);
		// The .nomedia marker is added only when this call creates the folder; a folder that
		// already exists is returned unchecked.
		if (!myDir.exists()) {
			myDir.mkdirs();
			createNomedia(myDir);
		}
		return myDir;
	}
	
	/**
	 * Returns false if src is missing, or if opening a stream, copying or closing the output
	 * fails. A failed input close is only logged. An existing target is overwritten.
	 */
	public static boolean copyFile(File src, File to) {
		if (!src.exists()) return false;
		boolean result = true;
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(src);
			os = new FileOutputStream(to);
			copyStream(is, os);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
					result = false;
				}
			}
		}
		return result;
	}
	
	/**
	 * Copies until read returns -1; neither stream is flushed or closed here, so the caller owns
	 * both.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
            final int bufferSize = 1024;
            byte[] bytes = new byte[bufferSize];
            for (;;) {
              int count = is.read(bytes, 0, bufferSize);
              if (count == -1)
                  break;
              // Only count bytes are written, since the last read usually fills just part of the
              // buffer.
              os.write(bytes, 0, count);
            }
    }
}
