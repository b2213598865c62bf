/*
 * Keeps the state of one live-streaming room in a process-wide singleton and reports room and
 * viewer status changes to a server. Getters fill in defaults for missing values: the room id
 * becomes "-1", the counts become "0" and the status becomes "". writeToCache and getCache save
 * and restore a subset of fields in the "xw_room_info" preferences file, and clearCache empties
 * it. Each static sender starts its own thread, which reads the singleton's room id and
 * orientation and the UserInfo uid when it runs. It then passes them to OKhttpHelper with one of
 * the status codes below, so those fields should be set before a sender is called.
 */
package com.obrozo.xwmodel.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obrozo.xwmodel.Constants;
import com.obrozo.xwmodel.OKhttpHelper;
import com.obrozo.xwmodel.interfaces.ICallback;
import com.obrozo.xwmodel.interfaces.XWCallback;

import java.io.Serializable;

public class RoomInfo implements Serializable {
    /**
     * Action of the broadcast that sendHeartBeat sends when the server's heartbeat reply equals
     * LIVE_OTHER_END, so a receiver must register for this exact string.
     */
    public static final String LIVE_HEART_BEAT_FORCE_STOP = "com.solrovia.iimedianewsapp.LIVE_HEART_BEAT_FORCE_STOP";
    private static final String TAG = RoomInfo.class.getSimpleName();

    /**
     * Created eagerly. Every static sender reads room id and orientation from this instance only,
     * so any other RoomInfo object a caller builds has no effect on what is reported.
     */
    private static RoomInfo ourInstance = new RoomInfo();
    public static RoomInfo getInstance() {
        return ourInstance;
    }

    /**
     * Orientation codes, held as strings because getScreenOrientation is sent unchanged as the
     * last argument of replyStatus.
     */
    public static String SCREEN_LANDSCAPE = "0";//横屏
    public static String SCREEN_PORTRAIT = "1";//竖屏

    /**
     * Values for liveType. None of the senders reads liveType; the video or rich-text heartbeat is
     * chosen by which method the caller invokes.
     */
    public static int LIVE_TYPE_VIDEO = 0;//视频直播
    public static int LIVE_TYPE_RICH_TEXT = 1;//图文直播

    /**
     * Status codes passed as the second argument of replyStatus. The 100-series codes further down
     * go through replyUserStatus instead, except the two heartbeat codes.
     */
    public static String LIVE_CREATE = "0";  //正在创建
    public static String LIVE_PRE_PUBLISH = "1";//等待推流
    public static String LIVE_BEGIN = "2"; //直播开始
    public static String LIVE_STOP = "3";   //掉线中断
    public static String LIVE_END = "4";//直播结束
    public static String LIVE_RECORD = "5";//录制完成
    public static String LIVE_OTHER_BEGIN = "6";//其它直播开始
    public static String LIVE_OTHER_END = "7";//其它直播结束
    public static String LIVE_RICH_TEXT_BEGIN = "8";//图文直播开始
    public static String LIVE_RICH_TEXT_END = "9";//图文直播结束

    public static String LIVE_ENTER_ROOM = "100";//用户进入房间
    public static String LIVE_EXIT_ROOM = "101";//用户退出房间
    public static String LIVE_ROOM_HEARTBEAT = "102";//用户直播心跳包
    public static String LIVE_ROOM_HEARTBEAT_RICH_TEXT = "103";//图文直播心跳包
    private int liveType = 0;//0:视频直播；1:图文直播

    private String room_id;
    private String token;
    private String title;
    /**
     * Starts as "" rather than null, so getVideoUrl returns "" until it is set. It is not part of
     * the preference cache.
     */
    private String videoUrl = "";//直播流
    private String playUrl;
    private String playUrl2;
    private String screenOrientation;//屏幕方向
    private String cover;
    /**
     * Held in seconds, the same unit getCache uses for its default; getStartTime converts it to
     * milliseconds.
     */
    private long startTime;
    private String hostId; //主持人id
    private String watchCount; //观看数
    private String admireCount; //赞数
    private int id_status;
    private String roomStatus;
    private String appId;

    /**
     * Null and "" both map to "-1", so every request built by the senders carries a non-empty room
     * id even before one is set or after getCache finds no cached id.
     */
    public String getRoomId() {
        return room_id != null && !room_id.equals("")? room_id: "-1";
    }

    public void setRoomId(String room_id) {
        this.room_id = room_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Seconds to milliseconds in long arithmetic; a stored value of 90 returns 90000.
     */
    public long getStartTime() {
        return startTime * 1000;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Null or empty counts read as "0", so callers can display or parse the result without a null
     * check.
     */
    public String getAdmireCount() {
        return admireCount != null && !admireCount.equals("")? admireCount: "0";
    }

    public String getHostId() {
        return hostId;
    }

    public String getWatchCount() {
        return watchCount != null && !watchCount.equals("")? watchCount: "0";
    }

    /**
     * Null becomes "", so callers can compare the status against the LIVE_ codes without a null
     * check.
     */
    public String getRoomStatus() {
        return roomStatus == null? "": roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getIdStatus() {
        return id_status;
    }

    public void setIdStatus(int id_status) {
        this.id_status = id_status;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(String screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * Saves only id, token, title, cover and start time; video URL, orientation, counts, status
     * and live type are lost across a restore. commit writes synchronously and returns after the
     * file is updated, so avoid calling this on the main thread with slow storage.
     */
    public void writeToCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xw_room_info", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("xw_room_id", room_id);
        editor.putString("xw_room_sig", token);
        editor.putString("xw_room_title", title);
        editor.putString("xw_room_cover", cover);
        editor.putLong("xw_room_start_time", startTime);
        editor.commit();
    }

    /**
     * Removes every key in the preferences file but leaves the in-memory fields untouched, so
     * getters keep returning the old values until getCache or the setters change them.
     */
    public void clearCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xw_room_info", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Overwrites the five cached fields whether or not keys exist. After clearCache, id, token,
     * title and cover become null (so getRoomId gives "-1") and startTime becomes the current time
     * in seconds.
     */
    public void getCache(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xw_room_info", 0);
        room_id = sp.getString("xw_room_id", null);
        token = sp.getString("xw_room_sig", null);
        title = sp.getString("xw_room_title", null);
        cover = sp.getString("xw_room_cover", null);
        startTime = sp.getLong("xw_room_start_time", System.currentTimeMillis() / 1000);
    }

    /**
     * Reports LIVE_BEGIN ("2") with empty cover and title, zero counters and an empty nickname.
     * Both the reply and any failure are discarded.
     */
    public static void notifyServerCreateRoom(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ICallback is wrapped in XWCallback before being handed to OKhttpHelper;
                // success only forwards to an empty handler here.
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onCreateRoomReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onCreateRoomReply(String result) {

                    }
                });
                // The timestamp is sent in milliseconds, unlike startTime, which is kept in
                // seconds.
                OKhttpHelper.getInstance().replyStatus(context, RoomInfo.LIVE_BEGIN, "", "",
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(), 0, 0, "",
                        RoomInfo.getInstance().getScreenOrientation(), callback);
            }
        }).start();
    }

    /**
     * The only sender that forwards a caller-supplied cover and title; they are captured as finals
     * so the background thread sees them.
     */
    public static void notifyServerBeginOther(final Context context, final String cover, final String title) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onBeginOtherReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onBeginOtherReply(String result) {

                    }
                });
                OKhttpHelper.getInstance().replyStatus(context, RoomInfo.LIVE_OTHER_BEGIN, cover, title,
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(), 0, 0, "",
                        RoomInfo.getInstance().getScreenOrientation(), callback);
            }
        }).start();
    }

    /**
     * Reports LIVE_OTHER_END ("7"). This is the same code that sendHeartBeat treats as a
     * force-stop reply.
     */
    public static void notifyServerEndOther(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onEndOtherReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onEndOtherReply(String result) {

                    }
                });
                OKhttpHelper.getInstance().replyStatus(context, RoomInfo.LIVE_OTHER_END, "","",
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(), 0, 0, "",
                        RoomInfo.getInstance().getScreenOrientation(), callback);
            }
        }).start();
    }
    /**
     * Reports LIVE_RICH_TEXT_BEGIN ("8") with the same fixed empty and zero arguments as the other
     * begin/end senders.
     */
    public static void notifyServerBeginRichtext(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onBeginRichtextReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onBeginRichtextReply(String result) {

                    }
                });
                OKhttpHelper.getInstance().replyStatus(context, RoomInfo.LIVE_RICH_TEXT_BEGIN, "","",
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(), 0, 0, "",
                        RoomInfo.getInstance().getScreenOrientation(), callback);
            }
        }).start();
    }

    /**
     * Reports LIVE_RICH_TEXT_END ("9"); the reply is ignored.
     */
    public static void notifyServerEndRichtext(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onEndRichtextReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onEndRichtextReply(String result) {

                    }
                });
                OKhttpHelper.getInstance().replyStatus(context, RoomInfo.LIVE_RICH_TEXT_END, "","",
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(), 0, 0, "",
                        RoomInfo.getInstance().getScreenOrientation(), callback);
            }
        }).start();
    }

    /**
     * Reports LIVE_END ("4"). It does not clear the cache or reset any field, so the singleton
     * still holds the ended room's id afterwards.
     */
    public static void notifyServerLiveEnd(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onLiveEndReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onLiveEndReply(String result) {

                    }
                });
                OKhttpHelper.getInstance().replyStatus(context, RoomInfo.LIVE_END, "","",
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(), 0,0, "",
                        RoomInfo.getInstance().getScreenOrientation(), callback);
            }
        }).start();
    }


    /**
     * Video heartbeat carrying the caller's two counters and nickname in the slots the other
     * senders fill with 0, 0 and "". Each call starts a new thread, so a caller that repeats it on
     * a timer creates one thread per beat.
     */
    public static void sendHeartBeat(final Context context, final int pkQty, final int chatChangQty, final String nickName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        // Unlike the other senders, this success path inspects the reply body.
                        onForceStopCheck(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onForceStopCheck(String result) {
                        // TextUtils.equals accepts a null result without throwing, and then
                        // returns false. Only a body exactly equal to "7" triggers the broadcast;
                        // any other reply, or a failure, is ignored.
                        if (TextUtils.equals(result, RoomInfo.LIVE_OTHER_END)) {
                            Intent intent = new Intent();
                            intent.setAction(RoomInfo.LIVE_HEART_BEAT_FORCE_STOP);
                            // Uses the Context captured when the heartbeat was started, so that
                            // context must remain usable until the reply arrives.
                            context.sendBroadcast(intent);
                        }
                    }
                });
                OKhttpHelper.getInstance().replyStatus(context, RoomInfo.LIVE_ROOM_HEARTBEAT, "","",
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(),pkQty, chatChangQty,nickName,
                        RoomInfo.getInstance().getScreenOrientation(), callback);
            }
        }).start();
    }

    /**
     * Rich-text heartbeat with code "103" and the same arguments as sendHeartBeat. Its reply is
     * never checked, so it can never raise the force-stop broadcast.
     */
    public static void sendHeartBeatRichtext(final Context context, final int pkQty, final int chatChangQty, final String nickName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onHeartBeatRichtextReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onHeartBeatRichtextReply(String result) {

                    }
                });
                OKhttpHelper.getInstance().replyStatus(context, RoomInfo.LIVE_ROOM_HEARTBEAT_RICH_TEXT, "","",
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(),pkQty, chatChangQty,nickName,
                        RoomInfo.getInstance().getScreenOrientation(), callback);
            }
        }).start();
    }
    /**
     * Viewer entry goes through replyUserStatus, which takes only code, room id, app id, uid and
     * timestamp; no orientation or counters are sent.
     */
    public static void userEnterRoom(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onUserEnterReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onUserEnterReply(String result) {

                    }
                });
                OKhttpHelper.getInstance().replyUserStatus(context, RoomInfo.LIVE_ENTER_ROOM,
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(), callback);
            }
        }).start();
    }

    /**
     * Viewer exit with code "101". Like entry, it reads the room id when the thread runs, so the
     * id should not be reset before this call's thread has used it.
     */
    public static void userExitRoom(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                XWCallback callback = new XWCallback<>(new ICallback<String>() {
                    @Override
                    public void success(String result) {
                        onUserExitReply(result);
                    }

                    @Override
                    public void failed(int code, String msg) {

                    }

                    public void onUserExitReply(String result) {

                    }
                });
                OKhttpHelper.getInstance().replyUserStatus(context, RoomInfo.LIVE_EXIT_ROOM,
                        RoomInfo.getInstance().getRoomId(), Constants.APP_ID, UserInfo.getInstance().getUid(),
                        System.currentTimeMillis(), callback);
            }
        }).start();
    }
}
