/*
 * Holds the action strings for video playback and screen-orientation broadcasts, plus static
 * helpers that each send one of them. Each helper builds an empty Intent, sets a single action and
 * calls Context.sendBroadcast, so receivers get no extras and must act on the action alone. The
 * play helper sends the orientation-enable action and the stop helper sends the force-portrait
 * action, not actions named after play or stop.
 */
package com.obrozo.xwmodel.common;

import android.content.Context;
import android.content.Intent;

public class CIntentFilter {
    /**
     * 播放视频广播
     */
    public static final String INTENTFILTER_VIDEO_PLAY = "com.obrozo.nanningribao.INTENTFILTER_VIDEO_PLAY";

    /**
     * 暂停视频播放广播
     */
    public static final String INTENTFILTER_VIDEO_PAUSE = "com.obrozo.nanningribao.INTENTFILTER_VIDEO_PAUSE";

    /**
     * 强制竖屏广播
     */
    public static final String INTENTFILTER_VIDEO_FORCE_TO_PORTRAIT = "com.obrozo.nanningribao.INTENTFILTER_VIDEO_FORCE_TO_PORTRAIT";

    /**
     * 锁定横屏广播
     */
    public static final String INTENTFILTER_VIDEO_FORCE_TO_LANDSCAPE = "com.obrozo.nanningribao.INTENTFILTER_VIDEO_FORCE_TO_LANDSCAPE";

    /**
     * 启用横竖屏广播
     */
    public static final String INTENTFILTER_VIDEO_ORIENTATION_ENABLE = "com.obrozo.nanningribao.INTENTFILTER_VIDEO_ORIENTATION_ENABLE";

    /**
     * 禁用横竖屏广播
     */
    public static final String INTENTFILTER_VIDEO_ORIENTATION_DISABLE = "com.obrozo.nanningribao.INTENTFILTER_VIDEO_ORIENTATION_DISABLE";

    /**
     * 播放视频时发送启用横竖屏广播
     * @param context
     */
    public static void playBroadcast(Context context){
        // The Intent names no component or package, so the broadcast is implicit and goes to
        // registered receivers whose filters match the action.
        Intent intent = new Intent();
        intent.setAction(INTENTFILTER_VIDEO_ORIENTATION_ENABLE);
        context.sendBroadcast(intent);
    }

    /**
     * 暂停视频
     * @param context
     */
    public static void pauseBroadcast(Context context){
        Intent intent = new Intent();
        intent.setAction(INTENTFILTER_VIDEO_PAUSE);
        context.sendBroadcast(intent);
    }

    /**
     * 停止视频时发送强制竖屏广播
     * @param context
     */
    public static void stopBroadcast(Context context){
        Intent intent = new Intent();
        intent.setAction(INTENTFILTER_VIDEO_FORCE_TO_PORTRAIT);
        context.sendBroadcast(intent);
    }

    /**
     * 禁用自动转向
     * @param context
     */
    public static void disableOrientation(Context context){
        Intent intent = new Intent();
        intent.setAction(INTENTFILTER_VIDEO_ORIENTATION_DISABLE);
        context.sendBroadcast(intent);
    }
}
