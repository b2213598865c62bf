package com.elrinix.appbase.video;

import com.elrinix.appbase.video.listener.VideoEventListener;

/**
 * The video list's event hub: rows report share / open / play here, and the screen that shows
 * the list listens through setListener. With no listener the reports go nowhere.
 */
public class VideoReporter {

	private static final VideoReporter sInstance = new VideoReporter();
	private static VideoEventListener sListener;

	public static VideoReporter getInstance() {
		return sInstance;
	}

	public static void setListener(VideoEventListener<?> listener) {
		sListener = listener;
	}

	public static void clearListener() {
		sListener = null;
	}

	@SuppressWarnings("unchecked")
	public void shareVideo(Object model) {
		if (sListener != null) {
			sListener.onShare(model);
		}
	}

	/** from (the channel id) goes on as the position; currentPosition is the playback time. */
	@SuppressWarnings("unchecked")
	public void openVideoDetail(Object model, int from, int currentPosition) {
		if (sListener != null) {
			sListener.onPlay(model, from, currentPosition);
		}
	}

	@SuppressWarnings("unchecked")
	public void onVideoPlay(Object model, int from) {
		if (sListener != null) {
			sListener.onBrowse(model, from);
		}
	}
}
