package com.elrinix.appbase.social.sina.model;

/** The Weibo profile of the signed-in user. */
public class SinaUser {
	public String uid;
	public String nickname;
	public String avatarUrl;
}
