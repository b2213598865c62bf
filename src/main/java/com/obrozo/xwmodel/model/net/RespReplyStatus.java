/*
 * Holds a response listing rooms, each with its id and status string.
 */
package com.obrozo.xwmodel.model.net;

import java.util.List;

public class RespReplyStatus {

    public int code;
    public String msg;
    public List<ReplyStatus> data;

    public class ReplyStatus{
        public String room_id;
        public String roomStatus;
    }
}
