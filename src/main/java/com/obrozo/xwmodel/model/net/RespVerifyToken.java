/*
 * Holds a token check response: code, message and VerifyToken entries.
 */
package com.obrozo.xwmodel.model.net;

import java.util.List;

public class RespVerifyToken {
    public int code;
    public String msg;
    public List<VerifyToken> data;

}
