/*
 * Room entry that keeps its creation time as a string of Unix seconds and turns it into display
 * text on demand; a static helper compares two lists by entry id.
 */
package com.obrozo.xwmodel.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RoomDetail implements Serializable {

    private String id;
    private String room_id;

    private String appId;

    private String authorId;

    private String content;

    private String createTime;

    private String picUrl;

    private String status;

    private String updateTime;

    public String getId() {
        return id;
    }

    public String getRoomId() {
        return room_id;
    }

    /**
     * A null or empty createTime is replaced with the current time and stored, so later calls
     * return the same date; a non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    public String getCreateDate() {
        if (createTime == null || TextUtils.equals(createTime, "")) {
            createTime = String.valueOf(System.currentTimeMillis() / 1000);
        }

        long time = Long.valueOf(createTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(new Date(time * 1000));
    }


    public String getCreateTimeDesc() {
        if (createTime == null || TextUtils.equals(createTime, "")) {
            createTime = String.valueOf(System.currentTimeMillis() / 1000);
        }

        long current = System.currentTimeMillis() / 1000;
        long time = Long.valueOf(createTime);
        // Thresholds are in seconds: an entry 30 seconds old returns "刚刚", one 120 seconds old
        // returns "5分钟前", and one 400 seconds old returns only the clock time HH:mm; future times
        // also take the first branch.
        if (time > current - 60) {
            return "刚刚";
        } else if (time > current - 300) {
            return "5分钟前";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return simpleDateFormat.format(new Date(time * 1000));
        }

    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getContent() {
        return content;
    }

    /**
     * True when the sizes match and every id in list1 appears somewhere in list2, in any order;
     * matches are not used up, so ids a,a against a,b also count as equal, and null ids match each
     * other.
     */
    public static boolean equals(List<RoomDetail> list1, List<RoomDetail> list2) {
        if (list1.size() == list2.size()) {
            for (RoomDetail roomDetail1 : list1) {
                boolean isEquals = false;
                for (RoomDetail roomDetail2 : list2) {
                    if (TextUtils.equals(roomDetail1.id, roomDetail2.id)) {
                        isEquals = true;
                        break;
                    }
                }
                if (!isEquals) {
                    return false;
                }
            }
            return true;
        }else {
            return false;
        }
    }
}
