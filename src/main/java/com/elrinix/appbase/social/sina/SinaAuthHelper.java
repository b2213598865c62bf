/*
 * Stores the Weibo uid, access token and expiry time in a private preferences file of its own.
 * SinaLoginManager writes it after a valid sign-in, and clearAuth wipes every key in that file.
 */
package com.elrinix.appbase.social.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/** Keeps the Weibo token of the signed-in user until logout clears it. */
public class SinaAuthHelper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Package-private, so only the Weibo sign-in classes of this package can write it.
	 */
	static void keepAuth(Context context, Oauth2AccessToken token) {
		prefs(context).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_in", token.getExpiresTime())
				.apply();
	}

	public static void clearAuth(Context context) {
		prefs(context).edit().clear().apply();
	}
}
