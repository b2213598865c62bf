/*
 * Empty implementation of the player's callback interface, so subclasses override only the events
 * they need. onAutoComplete is routed to onCompletion.
 */
package com.obrozo.xwplayer.listener;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/**
 * 播放器回调的空实现, 按需覆盖; 播放完成时另回调 onCompletion()
 */
public class SampleListener implements StandardVideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // Subclasses can override onCompletion instead of onAutoComplete; overriding
        // onAutoComplete without calling super skips onCompletion.
        onCompletion();
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    /** 播放完成 */
    public void onCompletion() {
    }
}
