/*
 * Callbacks through which a player reports being prepared, resumed and stopped to its screen.
 */
package com.obrozo.xwplayer.presenters.viewinterfaces;

/**
 * 播放器状态回调给界面
 */
public interface PlayerView {

    void onPlayerPrepared();

    void onPlayerResume();

    void onPlayerStop();
}
