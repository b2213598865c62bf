package com.solrovia.iimedianewsapp.utils;

/**
 * The phone account of this device: the phone that the last code was sent to or that logged in.
 */
public class UserInfo {
    public String phone;
}
