/*
 * Holds a response with a code, a message, a room detail list and a room info list.
 */
package com.obrozo.xwmodel.model.net;

import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwmodel.model.RoomInfo;

import java.util.List;

public class RespRoomDetail {

    public int code;
    public String msg;
    public List<RoomDetail> data;
    public List<RoomInfo> info;
}
