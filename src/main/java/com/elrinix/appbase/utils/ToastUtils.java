/*
 * Shows toasts through the application context and does nothing when the activity or context is
 * null. showToastAtTop places the toast at the top centre, offset down by a seventh of the display
 * height. The other methods keep the default position, and the Context overload of showToast
 * delegates to showContextToast.
 */
package com.elrinix.appbase.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
	public static void showToastAtTop(Activity activity, String message, int toastlength) {
		if (activity != null) {
			Toast toast = Toast.makeText(activity.getApplicationContext(),message, toastlength);
			// On a 1400-pixel-high display the y offset is 200 pixels.
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, activity.getWindowManager().getDefaultDisplay().getHeight() / 7);
			toast.show();
		}
	}

	public static void showToast(Activity activity, String message, int toastlength) {
		if (activity != null) {
			Toast.makeText(activity.getApplicationContext(), message, toastlength).show();
		}
	}

	public static void showToast(Context context, String message, int toastlength) {
		showContextToast(context, message, toastlength);
	}

	public static void showResToast(Activity activity, int message, int toastlength) {
		if (activity != null) {
			Toast.makeText(activity.getApplicationContext(), message, toastlength).show();
		}
	}
	public static void showContextToast(Context context, String message, int toastlength) {
		if (context != null) {
			Toast.makeText(context.getApplicationContext(), message, toastlength).show();
		}
	}
}
