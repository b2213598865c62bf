package com.elrinix.appbase.swipeBack;

import android.app.Activity;

public class SwipeBackUtils {

	/** Finishes without a closing animation: the screen has already been dragged away. */
	public static void finishActivity(Activity activity) {
		if (!activity.isFinishing()) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}
}
