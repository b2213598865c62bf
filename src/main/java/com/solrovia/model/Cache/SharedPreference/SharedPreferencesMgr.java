/*
 * Wraps Android SharedPreferences behind static getters and setters that all use one process-wide
 * handle. Constructing an instance opens the named file in private mode and replaces that handle,
 * so every later static call, from any caller, goes to the most recently opened file.
 */
package com.solrovia.model.Cache.SharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesMgr {

	private static SharedPreferences sPrefs;

	private static Context context;

	public static String fileName;

    /**
     * Must run before getInt, setInt, getBoolean or setBoolean, which use sPrefs with no null
     * check; the String and Long methods instead return defValue or do nothing.
     */
    public SharedPreferencesMgr(Context context, String fileName) {
        init(context,fileName);
	}

	private void init(Context context, String fileName)  {
		this.context = context.getApplicationContext();
		sPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defValue) {
		return sPrefs.getInt(key, defValue);
	}

	public static void setInt(String key, int value) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped
		// here and in the other setters.
		sPrefs.edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sPrefs.getBoolean(key, defValue);
	}

	public static void setBoolean(String key, boolean value) {
		sPrefs.edit().putBoolean(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		if (sPrefs != null) {
			return sPrefs.getString(key, defValue);
		} else {
			return defValue;
		}
	}

	public static void setString(String key, String value) {
		if (sPrefs != null) {
			sPrefs.edit().putString(key, value).commit();
		}
	}

	public static Long getLong(String key, Long defValue) {
		if (sPrefs != null) {
			return sPrefs.getLong(key, defValue);
		} else {
			return defValue;
		}
	}

	public static void setLong(String key, Long value) {
		if (sPrefs != null) {
			sPrefs.edit().putLong(key, value).commit();
		}
	}

	public static void clearAll() {
		if (sPrefs != null) {
			sPrefs.edit().clear().commit();
		}
	}

}
