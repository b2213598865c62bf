/*
 * Holds one signature entry: user id, signature string and return code.
 */
package com.obrozo.xwmodel.model.net;

public class Sig {

    public String user_id;
    public String strSig;
    public int retcode;
}
