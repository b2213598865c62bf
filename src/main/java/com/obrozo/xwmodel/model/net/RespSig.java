/*
 * Holds a signature response: code, message and a list of Sig.
 */
package com.obrozo.xwmodel.model.net;

import java.util.List;

public class RespSig {
    public int code;
    public String msg;
    public List<Sig> data;
}
