package com.elrinix.appbase.view.colorUi.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.elrinix.appbase.view.colorUi.widget.ColorRelativeLayout;

/**
 * Re-colours live views after the activity's theme changed: every themed view in the tree
 * takes its attributes again from the new theme.
 */
public class ColorUiUtils {

	public static void changeTheme(View rootView, Resources.Theme theme) {
		if (rootView instanceof ColorRelativeLayout) {
			((ColorRelativeLayout) rootView).setTheme(theme);
		}
		if (rootView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) rootView;
			for (int i = 0; i < group.getChildCount(); i++) {
				changeTheme(group.getChildAt(i), theme);
			}
		}
	}

	/** The whole window of the activity, with the theme it has now. */
	public static void changeTheme(Activity activity) {
		changeTheme(activity.getWindow().getDecorView(), activity.getTheme());
	}
}
