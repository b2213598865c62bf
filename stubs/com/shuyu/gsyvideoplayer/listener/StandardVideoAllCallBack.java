// Stand-in for GSYVideoPlayer's player callbacks: the events the stand-in player reports.
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library's interface also has seekbar, blank-area and thumb click callbacks.
 */
public interface StandardVideoAllCallBack {

	void onPrepared(String url, Object... objects);

	void onClickStartIcon(String url, Object... objects);

	void onClickStop(String url, Object... objects);

	void onClickStopFullscreen(String url, Object... objects);

	void onClickResume(String url, Object... objects);

	void onClickResumeFullscreen(String url, Object... objects);

	void onAutoComplete(String url, Object... objects);

	void onEnterFullscreen(String url, Object... objects);

	void onQuitFullscreen(String url, Object... objects);

	void onPlayError(String url, Object... objects);
}
