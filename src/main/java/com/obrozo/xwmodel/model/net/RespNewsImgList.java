/*
 * Holds a response with a code, a message and a list of image addresses with the current index.
 */
package com.obrozo.xwmodel.model.net;

import java.util.List;

public class RespNewsImgList {
    public int code;
    public String msg;
    public NewsImgList data;

    public class NewsImgList {
        public List<String> list;
        public int currentindex;
    }
}
