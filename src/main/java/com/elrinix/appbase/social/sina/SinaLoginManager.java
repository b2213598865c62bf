/*
 * Wires Weibo sign-in to one screen: init builds the AuthInfo and the listener that the two
 * getters hand to the login button, and both stay null until init runs. A valid token is stored
 * through SinaAuthHelper. The listener then asks the users API for that uid's profile and maps
 * idstr, screen_name and avatar_large into a SinaUser for the screen. A later init replaces both
 * statics.
 */
package com.elrinix.appbase.social.sina;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.elrinix.appbase.social.sina.model.SinaUser;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Weibo sign-in: init(loginScreen) prepares the AuthInfo and the listener that the login button
 * uses. A completed sign-in keeps the token, reads the user's profile and hands it to the
 * screen's onLoginComplete.
 */
public class SinaLoginManager {

	private static final String TAG = "SinaLoginManager";
	/** The app's Weibo key (not in the tree). */
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE = "all";

	public interface LoginCallback {
		void onLoginComplete(SinaUser user);
	}

	private static AuthInfo sAuthInfo;
	private static WeiboAuthListener sAuthListener;

	/**
	 * The bound type lets the listener call onLoginComplete on an object that is also an Activity.
	 * Only the application context and a weak reference to the screen are kept in the static
	 * listener.
	 */
	public static <T extends Activity & LoginCallback> void init(T activity) {
		final Context context = activity.getApplicationContext();
		final WeakReference<T> screen = new WeakReference<>(activity);
		sAuthInfo = new AuthInfo(context, APP_KEY, REDIRECT_URL, SCOPE);
		sAuthListener = new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
				// A token that is not valid is logged and dropped, so nothing is stored and the
				// screen is never called.
				if (!token.isSessionValid()) {
					Log.e(TAG, "sign-in without a valid token");
					return;
				}
				SinaAuthHelper.keepAuth(context, token);
				new UsersAPI(context, APP_KEY, token).show(Long.parseLong(token.getUid()), new RequestListener() {
					@Override
					public void onComplete(String response) {
						try {
							JSONObject json = new JSONObject(response);
							SinaUser user = new SinaUser();
							user.uid = json.optString("idstr");
							user.nickname = json.optString("screen_name");
							user.avatarUrl = json.optString("avatar_large");
							// The screen may be gone by the time the profile arrives; the user is
							// then dropped.
							T activity = screen.get();
							if (activity != null) {
								activity.onLoginComplete(user);
							}
						} catch (JSONException e) {
							Log.e(TAG, "bad profile: " + response);
						}
					}

					@Override
					public void onWeiboException(WeiboException e) {
						Log.e(TAG, "profile not read: " + e.getMessage());
					}
				});
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Log.e(TAG, "sign-in failed: " + e.getMessage());
			}

			// A cancelled sign-in gives the screen no callback.
			@Override
			public void onCancel() {
			}
		};
	}

	public static AuthInfo getAuthInfo() {
		return sAuthInfo;
	}

	public static WeiboAuthListener getAuthListener() {
		return sAuthListener;
	}
}
