/*
 * Holds the current user's uid in one process-wide instance and saves or restores it through the
 * private preferences file that it shares with RoomInfo.
 */
package com.obrozo.xwmodel.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前用户(直播与上传使用), 与 RoomInfo 同存于 "xw_room_info".
 */
public class UserInfo {

    private static UserInfo ourInstance = new UserInfo();

    public static UserInfo getInstance() {
        return ourInstance;
    }

    private String uid;

    private UserInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void writeToCache(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("xw_room_info", 0).edit();
        editor.putString("xw_user_id", uid);
        // commit writes synchronously, so the uid is stored before this returns.
        editor.commit();
    }

    public void getCache(Context context) {
        // Overwrites the in-memory uid, and sets it to null when nothing was saved.
        uid = context.getSharedPreferences("xw_room_info", 0).getString("xw_user_id", null);
    }
}
