package com.welvivel.facegag.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean flags in one private preferences file, such as "p" for the purchased packs.
 */
public class SharedPrefUtils {

	private SharedPreferences mPreferences;

	public SharedPrefUtils(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * An unset key reads as false.
	 */
	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}
}
