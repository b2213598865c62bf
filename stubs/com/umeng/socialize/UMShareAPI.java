// Stand-in for Umeng social's share and third-party sign-in service (the platforms' apps are not rebuilt): outcomes are set by a test or run and reach the app's listeners on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_DELETE = 1;
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI sInstance;
	private static final Map<SHARE_MEDIA, Map<String, String>> sAccounts = new HashMap<>();
	private static boolean sShareSucceeds = true;
	private static ShareAction sLastShare;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized UMShareAPI get(Context context) {
		if (sInstance == null) {
			sInstance = new UMShareAPI();
		}
		return sInstance;
	}

	/**
	 * The user the platform's app signs in as (its profile map, keys as that platform gives them);
	 * null, the default, makes the user cancel sign-in there.
	 */
	public static void setAccount(SHARE_MEDIA platform, Map<String, String> profile) {
		sAccounts.put(platform, profile);
	}

	/** Whether shares succeed (the default) or the user cancels them in the platform's app. */
	public static void setShareSucceeds(boolean succeeds) {
		sShareSucceeds = succeeds;
	}

	/** The last share sent, or null. */
	public static ShareAction getLastShare() {
		return sLastShare;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		signIn(platform, ACTION_AUTHORIZE, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		signIn(platform, ACTION_GET_PROFILE, listener);
	}

	public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		listener.onStart(platform);
		mHandler.post(() -> listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>()));
	}

	private void signIn(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		final Map<String, String> profile = sAccounts.get(platform);
		listener.onStart(platform);
		mHandler.post(() -> {
			if (profile != null) {
				listener.onComplete(platform, action, new HashMap<>(profile));
			} else {
				listener.onCancel(platform, action);
			}
		});
	}

	void share(final ShareAction action) {
		sLastShare = action;
		final boolean succeeds = sShareSucceeds;
		action.getListener().onStart(action.getPlatform());
		mHandler.post(() -> {
			if (succeeds) {
				action.getListener().onResult(action.getPlatform());
			} else {
				action.getListener().onCancel(action.getPlatform());
			}
		});
	}

	/** Platforms report through the listeners in the stand-in, not through activity results. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/** Drops the outcomes not yet delivered. */
	public void release() {
		mHandler.removeCallbacksAndMessages(null);
	}
}
