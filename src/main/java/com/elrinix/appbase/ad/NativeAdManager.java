package com.elrinix.appbase.ad;

import android.content.Context;

import com.elrinix.appbase.ad.callback.AdListCallback;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

/** Loads the feed's native ads from the ad SDK and hands the list to the callback. */
public class NativeAdManager {

	private static final int AD_COUNT = 10;
	private static NativeAdManager sInstance;
	private final Context mContext;
	private List<NativeADDataRef> mAdList;

	private NativeAdManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized NativeAdManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NativeAdManager(context);
		}
		return sInstance;
	}

	public void loadAdList(final AdListCallback callback) {
		new NativeAD(mContext, "", "", new NativeAD.NativeAdListener() {
			@Override
			public void onADLoaded(List<NativeADDataRef> list) {
				mAdList = list;
				callback.onAdListLoaded(list);
			}

			@Override
			public void onNoAD(int errorCode) {
			}
		}).loadAD(AD_COUNT);
	}

	/** The list the last load brought (null before any ad was loaded). */
	public List<NativeADDataRef> getAdList() {
		return mAdList;
	}
}
