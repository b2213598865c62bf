package com.qq.e.ads.nativ;

import android.view.View;

/**
 * Stand-in for the native-ad SDK (not rebuilt here): one ad that NativeAD serves. It keeps the
 * show and click reports that the app sends back.
 */
public class NativeADDataRef {

	private final String mTitle;
	private final String mDesc;
	private final String mImgUrl;
	private int mExposures;
	private int mClicks;

	public NativeADDataRef(String title, String desc, String imgUrl) {
		mTitle = title;
		mDesc = desc;
		mImgUrl = imgUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDesc() {
		return mDesc;
	}

	public String getImgUrl() {
		return mImgUrl;
	}

	public void onExposured(View view) {
		mExposures++;
	}

	public void onClicked(View view) {
		mClicks++;
	}

	public int getExposureCount() {
		return mExposures;
	}

	public int getClickCount() {
		return mClicks;
	}
}
