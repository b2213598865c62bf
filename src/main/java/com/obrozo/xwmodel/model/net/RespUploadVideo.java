/*
 * Holds a video upload response: code, message and the stored file name.
 */
package com.obrozo.xwmodel.model.net;

public class RespUploadVideo {

    public int code;
    public String msg;
    public String fileName;
}
