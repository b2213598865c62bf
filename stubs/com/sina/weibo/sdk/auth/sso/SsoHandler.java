package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's sign-in (the Weibo client and service are not rebuilt here).
 * authorize answers with the account a test or a run handed it through signIn (uid,
 * access_token, expires_in, screen_name, avatar_large), and with onCancel when it has none.
 */
public class SsoHandler {
	private static Bundle sAccount;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public static synchronized void signIn(Bundle account) {
		sAccount = account;
	}

	public static synchronized Bundle signedInAccount() {
		return sAccount;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle account = signedInAccount();
		if (account == null) {
			listener.onCancel();
		} else {
			listener.onComplete(new Bundle(account));
		}
	}

	/** The Weibo client's answer comes back here; this stand-in answers in authorize. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
