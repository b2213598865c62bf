package com.elrinix.appbase.social.sina.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * The Weibo sign-in icon: a tap starts the sign-in with the AuthInfo and listener given by
 * setAuth; the screen passes its onActivityResult on so the answer reaches the listener.
 */
public class LoginButton extends ImageView implements View.OnClickListener {

	private AuthInfo mAuthInfo;
	private WeiboAuthListener mAuthListener;
	private SsoHandler mSsoHandler;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/** Styles 1-3 are the SDK's stock icons, which the app does not ship; every style keeps the layout's image. */
	public void setStyle(int style) {
	}

	public void setAuth(AuthInfo authInfo, WeiboAuthListener listener) {
		mAuthInfo = authInfo;
		mAuthListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mAuthInfo != null && mAuthListener != null) {
			mSsoHandler = new SsoHandler((Activity) getContext(), mAuthInfo);
			mSsoHandler.authorize(mAuthListener);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
