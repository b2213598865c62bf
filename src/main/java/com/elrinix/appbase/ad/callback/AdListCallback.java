/*
 * Receives the native ads that NativeAdManager.loadAdList got from the SDK.
 */
package com.elrinix.appbase.ad.callback;

import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

public interface AdListCallback {
	void onAdListLoaded(List<NativeADDataRef> listAds);
}
