package com.elrinix.appbase.ad;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeADDataRef;

/** Reports a feed ad's showing and clicks back to the ad SDK. */
public class AdManager {

	private static AdManager sInstance;

	public static synchronized AdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AdManager();
		}
		return sInstance;
	}

	public void onAdShow(NativeADDataRef ref, View view) {
		ref.onExposured(view);
	}

	public void onAdClick(NativeADDataRef ref, View view) {
		ref.onClicked(view);
	}
}
