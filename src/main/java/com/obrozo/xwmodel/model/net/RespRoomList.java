/*
 * Holds a room list response: code, message and RoomInfo entries.
 */
package com.obrozo.xwmodel.model.net;

import com.obrozo.xwmodel.model.RoomInfo;

import java.util.ArrayList;

public class RespRoomList {
    public int code;
    public String msg;
    public ArrayList<RoomInfo> data;
}
