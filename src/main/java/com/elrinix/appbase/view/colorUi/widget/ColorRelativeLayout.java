/*
 * Records at inflation which theme attribute its background refers to. On setTheme it resolves
 * that attribute against the given theme and installs the resulting drawable.
 */
package com.elrinix.appbase.view.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose background, when given in its layout as a theme attribute
 * ("?attr/..."), follows theme changes through setTheme.
 */
public class ColorRelativeLayout extends RelativeLayout {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	/**
	 * -1 means the background was not a theme reference, so setTheme does nothing.
	 */
	private int mBackgroundAttr = -1;

	public ColorRelativeLayout(Context context) {
		super(context);
	}

	public ColorRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		String background = attrs.getAttributeValue(ANDROID_NS, "background");
		if (background != null && background.startsWith("?")) {
			// The inflated value reads as "?" followed by the attribute's decimal id, and that id
			// is parsed here.
			mBackgroundAttr = Integer.parseInt(background.substring(1));
		}
	}

	public void setTheme(Resources.Theme theme) {
		if (mBackgroundAttr != -1) {
			TypedArray ta = theme.obtainStyledAttributes(new int[] {mBackgroundAttr});
			setBackgroundDrawable(ta.getDrawable(0));
			ta.recycle();
		}
	}
}
