package com.elrinix.appbase.init;

import com.elrinix.appbase.ad.NativeAdManager;
import com.elrinix.appbase.ad.callback.AdListCallback;
import com.elrinix.appbase.utils.AppUtils;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/**
 * Start-up work of the base library, run on a pool thread by the splash screen: it loads the
 * feed's first native ads, which NativeAdManager.getAdList then holds for the feed.
 */
public class AppInitializer {

	public static void initialize() {
		NativeAdManager.getInstance(AppUtils.getApplication()).loadAdList(new AdListCallback() {
			@Override
			public void onAdListLoaded(List<NativeADDataRef> listAds) {
				// kept by NativeAdManager
			}
		});
	}
}
