/*
 * Holds the room fields returned by a token check: ids, start time, status, title and cover.
 */
package com.obrozo.xwmodel.model.net;

public class VerifyToken {
    public String room_id;
    public String startTime;
    public String hostId;
    public String appId;
    public String roomStatus;
    public String title;
    public String cover;
}
