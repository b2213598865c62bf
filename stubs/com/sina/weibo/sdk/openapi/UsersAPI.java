/*
 * Answers show with the signed-in account's profile as JSON; no account, an invalid token or
 * another uid gives an error.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo open API's users/show (the service is not rebuilt here): it answers
 * with the profile of the account handed to SsoHandler.signIn.
 */
public class UsersAPI {
	private final Oauth2AccessToken mToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
		mToken = token;
	}

	public void show(long uid, RequestListener listener) {
		Bundle account = SsoHandler.signedInAccount();
		if (account == null || !mToken.isSessionValid() || !String.valueOf(uid).equals(account.getString("uid"))) {
			listener.onWeiboException(new WeiboException("21327 expired_token"));
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("idstr", account.getString("uid"));
			user.put("screen_name", account.getString("screen_name"));
			user.put("avatar_large", account.getString("avatar_large"));
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}
}
