package com.elrinix.appbase.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** The app-wide preferences file, opened once by AppUtils.init, for getters that take no Context. */
public class PreferenceHelper {

	private static SharedPreferences sPreferences;

	public static void init(Context context, String fileName) {
		sPreferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getPreferences() {
		return sPreferences;
	}
}
