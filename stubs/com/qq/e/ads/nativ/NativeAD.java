package com.qq.e.ads.nativ;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native-ad SDK's loader (the ad service is not rebuilt here). It serves the ads
 * that a test or a run hands it with {@link #serve(List)}, and answers "no ad" when it has none.
 */
public class NativeAD {

	private static final List<NativeADDataRef> sServed = new ArrayList<>();

	public interface NativeAdListener {
		void onADLoaded(List<NativeADDataRef> list);

		void onNoAD(int errorCode);
	}

	private final NativeAdListener mListener;

	public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
		mListener = listener;
	}

	public static synchronized void serve(List<NativeADDataRef> ads) {
		sServed.clear();
		sServed.addAll(ads);
	}

	public void loadAD(int count) {
		List<NativeADDataRef> ads;
		synchronized (NativeAD.class) {
			ads = new ArrayList<>(sServed.subList(0, Math.min(count, sServed.size())));
		}
		if (ads.isEmpty()) {
			mListener.onNoAD(501);
		} else {
			mListener.onADLoaded(ads);
		}
	}
}
