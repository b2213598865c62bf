/*
 * Sets an activity up for swipe-to-close. initSwipeBack makes the window background transparent,
 * inflates a SwipeBackLayout and registers a listener that finishes the activity once its content
 * is dragged fully out. attachToActivity then hands the activity to that layout. The layout field
 * is shared state, so initSwipeBack must run before attachToActivity, and findView returns null
 * until it has.
 */
package com.elrinix.appbase.swipeBack.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.elrinix.appbase.AppResources;
import com.elrinix.appbase.swipeBack.SwipeBackLayout;
import com.elrinix.appbase.swipeBack.SwipeBackUtils;

public class SwipeBackHelper {
	private Activity activity;
	private SwipeBackLayout swipeBackLayout;

	public SwipeBackHelper(Activity activity) {
		this.activity = activity;
	}

	public void initSwipeBack() {
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// The decor view's own background is cleared as well, because it would otherwise still
		// paint over the transparent window.
		activity.getWindow().getDecorView().setBackgroundDrawable(null);

		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(AppResources.layout.swipeback_layout, null);

		swipeBackLayout.setSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
			@Override
			public void onScroll(int direction, float percent) {

			}

			@Override
			public void onScrollStateChange(int state) {

			}

			@Override
			public void onScrollFinished() {
				// The content has been dragged all the way out.
				SwipeBackUtils.finishActivity(activity);
			}
		});
	}

	public void attachToActivity() {
		swipeBackLayout.attachToActivity(activity);
	}

	public View findView(int id) {
		return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
