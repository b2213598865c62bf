/*
 * Holds a pre-publish status response: code, message and an untyped data list.
 */
package com.obrozo.xwmodel.model.net;

import java.util.List;

/**
 * 预发布状态
 */
public class RespPrePublishLive {

    public int code;
    public String msg;
    public List<Object> data;

}
