/*
 * Holds a token response: code, message and a list of Token.
 */
package com.obrozo.xwmodel.model.net;

import java.util.List;

public class RespToken {

    public int code;
    public String msg;
    public List<Token> data;

}
