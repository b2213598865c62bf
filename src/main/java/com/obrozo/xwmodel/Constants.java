package com.obrozo.xwmodel;

/**
 * 说明:直播与上传模块的常量
 */
public class Constants {

    /** 应用编号, 拼入上传地址并随直播请求发送 */
    public static final String APP_ID = "1";
}
