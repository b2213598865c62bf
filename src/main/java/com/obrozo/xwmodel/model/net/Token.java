/*
 * Pairs a room id with its token string.
 */
package com.obrozo.xwmodel.model.net;

public class Token {
    public String room_id;
    public String token;
}
