/*
 * Holds an error number, message and detail for one response, plus named integer codes for errno
 * to be compared against.
 */
package com.solrovia.model.Entity.business.DataMD;

import java.io.Serializable;

public class ErrorMD implements Serializable {

    private static final long serialVersionUID = 692496991294611741L;
    /**
     * Defaults to 0, which equals SUCCESS, so an ErrorMD whose errno is never set reads as
     * success.
     */
    public int errno = 0;
    public String message = "";
    public String detail = "";

    public static final int SUCCESS = 0;
    public static final int SERVER_ERROR = -1;
    public static final int PARMA_ERROR = 3;
    public static final int USER_OR_NEWS_NO_EXIST = 1;
    public static final int USER_NO_EXIST = 2;
    public static final int HAS_NO＿COLLECTED = 4;
    public static final int HAS_COLLECTED = 5;
    public static final int COMMENT_NO_EXIST = 6;
    public static final int CODE_ERROR = 8;
    public static final int HAS_REGISTER = 9;
    public static final int PASSWORD_OR_PHONE_ERROR = 10;
    public static final int SEND_MSG_ERROR = 11;
    public static final int PHONE_ERROR = 12;

    /**
     * Value 7 fills the gap between COMMENT_NO_EXIST (6) and CODE_ERROR (8); codes must stay
     * distinct for errno comparisons to tell them apart.
     */
    public static final int PHONE_ERROR_OR_OVERDUE = 7;

    // -------------------------------------系统级错误码---------------------------------//
    public static final int PHONE_NULL = 456;
    public static final int FORMAT_ERRORR = 457;
    public static final int CODE_ERRORR = 468;
    public static final int CODE_NULL = 466;
    public static final int REQUEST_ALWAYS = 467;
    public static final int APPKEY_NULL = 405;
    public static final int APPKEY_INVALID = 406;
    public static final int SERVICE_CLOSE = 474;

    /**
     * This success value is 200, not SUCCESS's 0, so a check against SUCCESS will not match it.
     */
    public static final int VERIFY_SUCCESS = 200;
}
