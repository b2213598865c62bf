/*
 * Holds an image upload response whose data field is left untyped.
 */
package com.obrozo.xwmodel.model.net;

public class RespUploadImage {

    public int code;
    public String msg;
    public Object data;
}
