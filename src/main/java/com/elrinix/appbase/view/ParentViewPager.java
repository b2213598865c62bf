package com.elrinix.appbase.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The outer pager of a screen whose pages hold horizontal scrollers (inner pagers, banners).
 * ViewPager's own canScroll already leaves a drag to an inner view that can still scroll that
 * way, so this type only names the outer pager in layouts.
 */
public class ParentViewPager extends ViewPager {

	public ParentViewPager(Context context) {
		super(context);
	}

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
