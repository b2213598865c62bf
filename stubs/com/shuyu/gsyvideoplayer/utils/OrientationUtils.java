// Stand-in for GSYVideoPlayer's rotation helper: turns the activity to landscape and back on request (no orientation sensor here).
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public class OrientationUtils {

	private final Activity mActivity;
	private boolean mLandscape;

	public OrientationUtils(Activity activity, GSYVideoPlayer player) {
		mActivity = activity;
	}

	/** Following the sensor on or off; the stand-in has no sensor to follow. */
	public void setEnable(boolean enable) {
	}

	/** The full-screen button: portrait turns to landscape, landscape back to portrait. */
	public void resolveByClick() {
		mLandscape = !mLandscape;
		mActivity.setRequestedOrientation(mLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	public void backToProtVideo() {
		if (mLandscape) {
			mLandscape = false;
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/** Stops following the sensor; the stand-in has none. */
	public void releaseListener() {
	}
}
