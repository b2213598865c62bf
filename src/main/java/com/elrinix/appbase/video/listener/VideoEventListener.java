package com.elrinix.appbase.video.listener;

/** What the video list's screen does when a row asks to share, open or record a video. */
public interface VideoEventListener<T> {
	void onShare(T model);

	void onPlay(T model, int position, int currentTime);

	void onBrowse(T model, int position);
}
