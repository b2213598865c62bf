/*
 * Gates Log calls on a static level: error logs at level 0 or above, debug only at 1 or above.
 */
package com.elrinix.appbase.utils;

import android.util.Log;

public class LogUtils {

	protected static boolean enabled = true;
	protected static int level = 0;

	public static void setLogLevel(int l) {
		enabled = true;
		level = l;
	}
	public static void debug(String tag, String msg) {
		if (enabled && level >= 1) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled && level >= 0) {
			Log.e(tag, msg);
		}
	}
}
