// Stand-in for Umeng social's share request: media, platform and listener, sent through UMShareAPI.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

	private final Activity mActivity;
	private UMWeb mMedia;
	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The library also takes images and other media here; this stub takes only web pages.
	 */
	public ShareAction withMedia(UMWeb media) {
		mMedia = media;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public void share() {
		UMShareAPI.get(mActivity).share(this);
	}

	public SHARE_MEDIA getPlatform() {
		return mPlatform;
	}

	public UMWeb getMedia() {
		return mMedia;
	}

	UMShareListener getListener() {
		return mListener;
	}
}
