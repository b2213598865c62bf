// Stand-in for GSYVideoPlayer's playback manager (no media player here): it knows which player holds the one playback.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

	private static GSYVideoManager sInstance;

	private GSYVideoPlayer mListener;
	private String mPlayTag = "";
	private int mPlayPosition = -22;

	public static synchronized GSYVideoManager instance() {
		if (sInstance == null) {
			sInstance = new GSYVideoManager();
		}
		return sInstance;
	}

	/**
	 * The player holding the playback, or null. A test ends that playback through it:
	 * listener().onAutoCompletion() or listener().onError(what, extra).
	 */
	public GSYVideoPlayer listener() {
		return mListener;
	}

	void setListener(GSYVideoPlayer player, String playTag, int playPosition) {
		mListener = player;
		mPlayTag = playTag;
		mPlayPosition = playPosition;
	}

	void releaseMediaPlayer() {
		setListener(null, "", -22);
	}

	public String getPlayTag() {
		return mPlayTag;
	}

	public int getPlayPosition() {
		return mPlayPosition;
	}

	public static void onPause() {
		if (instance().mListener != null) {
			instance().mListener.onVideoPause();
		}
	}

	public static void onResume() {
		if (instance().mListener != null) {
			instance().mListener.onVideoResume();
		}
	}
}
