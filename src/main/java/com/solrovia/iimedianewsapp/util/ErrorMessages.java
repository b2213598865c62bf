package com.solrovia.iimedianewsapp.util;

import android.text.TextUtils;

import com.solrovia.model.system.HttpErrCode;

/**
 * Text shown to the user for a failed request.
 */
public class ErrorMessages {

    public static String getMessage(int code, String msg) {
        return getMessage(code, msg, 1);
    }

    /**
     * Network failures get a network hint, which asks to check the settings once the same list
     * has failed more than once in a row; other failures show the server's message.
     */
    public static String getMessage(int code, String msg, int failCount) {
        if (code == HttpErrCode.NetErrNetworkError || code == HttpErrCode.NetErrTimeoutError) {
            return failCount > 1 ? "网络连接失败，请检查网络设置" : "网络不给力，请稍后重试";
        }
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return "加载失败(" + code + ")";
    }
}
