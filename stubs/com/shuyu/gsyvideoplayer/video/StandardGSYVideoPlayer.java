// Stand-in for GSYVideoPlayer's standard player view: cover, start, back, full-screen and lock buttons over the plain play states.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

	private final FrameLayout mThumbImageViewLayout;
	private final ImageView mStartButton;
	private final ImageView mBackButton;
	private final ImageView mFullscreenButton;
	private final ImageView mLockScreen;
	private LockClickListener mLockClickListener;
	private boolean mNeedLockFull;
	private boolean mLockCurScreen;

	public StandardGSYVideoPlayer(Context context) {
		this(context, null);
	}

	public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThumbImageViewLayout = new FrameLayout(context);
		addView(mThumbImageViewLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mStartButton = addButton(context, Gravity.CENTER);
		mBackButton = addButton(context, Gravity.TOP | Gravity.START);
		mFullscreenButton = addButton(context, Gravity.BOTTOM | Gravity.END);
		mLockScreen = addButton(context, Gravity.CENTER_VERTICAL | Gravity.START);
		mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
		mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
		mLockScreen.setImageResource(android.R.drawable.ic_lock_lock);
		mStartButton.setOnClickListener(v -> clickStart());
		mBackButton.setOnClickListener(v -> {
			if (mIfCurrentIsFullscreen) {
				quitFullscreen();
			}
		});
		// Locking here only flips the flag and tells the listener; in the library a locked
		// full-window player also hides its controls and ignores touches.
		mLockScreen.setOnClickListener(v -> {
			mLockCurScreen = !mLockCurScreen;
			if (mLockClickListener != null) {
				mLockClickListener.onClick(v, mLockCurScreen);
			}
		});
		updateUi();
	}

	private ImageView addButton(Context context, int gravity) {
		ImageView button = new ImageView(context);
		addView(button, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
		return button;
	}

	/** Start from the cover, pause while playing, resume while paused. */
	private void clickStart() {
		if (mCurrentState == CURRENT_STATE_PLAYING) {
			onVideoPause();
			if (mVideoAllCallBack != null) {
				if (mIfCurrentIsFullscreen) {
					mVideoAllCallBack.onClickStopFullscreen(mUrl, mObjects);
				} else {
					mVideoAllCallBack.onClickStop(mUrl, mObjects);
				}
			}
		} else if (mCurrentState == CURRENT_STATE_PAUSE) {
			if (mVideoAllCallBack != null) {
				if (mIfCurrentIsFullscreen) {
					mVideoAllCallBack.onClickResumeFullscreen(mUrl, mObjects);
				} else {
					mVideoAllCallBack.onClickResume(mUrl, mObjects);
				}
			}
			onVideoResume();
		} else if (mCurrentState != CURRENT_STATE_PREPAREING) {
			if (mVideoAllCallBack != null) {
				mVideoAllCallBack.onClickStartIcon(mUrl, mObjects);
			}
			startPlayLogic();
		}
	}

	@Override
	protected void updateUi() {
		boolean started = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
		mThumbImageViewLayout.setVisibility(started ? View.GONE : View.VISIBLE);
		mStartButton.setImageResource(mCurrentState == CURRENT_STATE_PLAYING
				? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		mLockScreen.setVisibility(mIfCurrentIsFullscreen && mNeedLockFull ? View.VISIBLE : View.GONE);
	}

	public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
		mVideoAllCallBack = callBack;
	}

	public void setLockClickListener(LockClickListener lockClickListener) {
		mLockClickListener = lockClickListener;
	}

	/** Shows the lock button in full window. */
	public void setNeedLockFull(boolean needLockFull) {
		mNeedLockFull = needLockFull;
		updateUi();
	}

	/** The cover shown until playback starts. */
	public void setThumbImageView(View view) {
		mThumbImageViewLayout.removeAllViews();
		mThumbImageViewLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public ImageView getStartButton() {
		return mStartButton;
	}

	public ImageView getBackButton() {
		return mBackButton;
	}

	public ImageView getFullscreenButton() {
		return mFullscreenButton;
	}

	// The stand-in has no network tip, sensor rotation or animation: these settings are taken and left unused.
	public void setNeedShowWifiTip(boolean needShowWifiTip) {
	}

	/**
	 * In the library this lets full window follow the device's rotation sensor; here it changes
	 * nothing.
	 */
	public void setRotateViewAuto(boolean rotateViewAuto) {
	}

	/**
	 * In the library this keeps full window in landscape; here it changes nothing.
	 */
	public void setLockLand(boolean lockLand) {
	}

	/**
	 * In the library this animates entering and leaving full window; here it changes nothing.
	 */
	public void setShowFullAnimation(boolean showFullAnimation) {
	}
}
