// Stand-in for GSYVideoPlayer's base player view: the play states with no decoder; preparing succeeds on the main looper, completion and errors are handed in.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;

public abstract class GSYVideoPlayer extends FrameLayout {

	public static final int CURRENT_STATE_NORMAL = 0;
	public static final int CURRENT_STATE_PREPAREING = 1;
	public static final int CURRENT_STATE_PLAYING = 2;
	public static final int CURRENT_STATE_PAUSE = 5;
	public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
	public static final int CURRENT_STATE_ERROR = 7;

	/** The player shown full window, or null. */
	private static GSYVideoPlayer sFullscreenPlayer;

	protected StandardVideoAllCallBack mVideoAllCallBack;
	protected int mCurrentState = CURRENT_STATE_NORMAL;
	protected boolean mIfCurrentIsFullscreen;
	protected String mUrl;
	protected Object[] mObjects;

	private String mPlayTag = "";
	private int mPlayPosition = -22;
	private long mSeekOnStart;
	/** Position reached when the play clock last stopped, and the uptime it last started at (-1 = stopped). */
	private long mPositionMs;
	private long mPlayingSince = -1;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public GSYVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Returns false, keeping the playback, when this player already plays url. */
	public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
		if (isCurrentMediaListener()) {
			if (url != null && url.equals(mUrl)) {
				return false;
			}
			onCompletion();
		}
		mUrl = url;
		mObjects = objects;
		setState(CURRENT_STATE_NORMAL);
		return true;
	}

	public void setPlayTag(String playTag) {
		mPlayTag = playTag;
	}

	public void setPlayPosition(int playPosition) {
		mPlayPosition = playPosition;
	}

	public void setSeekOnStart(long seekOnStart) {
		mSeekOnStart = seekOnStart;
	}

	public int getCurrentState() {
		return mCurrentState;
	}

	public boolean isIfCurrentIsFullscreen() {
		return mIfCurrentIsFullscreen;
	}

	/** Takes the playback from any other player and prepares; preparing ends on the main looper. */
	public void startPlayLogic() {
		GSYVideoPlayer previous = GSYVideoManager.instance().listener();
		if (previous != null && previous != this) {
			previous.onCompletion();
		}
		GSYVideoManager.instance().setListener(this, mPlayTag, mPlayPosition);
		setState(CURRENT_STATE_PREPAREING);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isCurrentMediaListener()) {
					onPrepared();
				}
			}
		});
	}

	public void onPrepared() {
		if (mCurrentState != CURRENT_STATE_PREPAREING) {
			return;
		}
		mPositionMs = Math.max(mSeekOnStart, 0);
		mSeekOnStart = 0;
		mPlayingSince = SystemClock.uptimeMillis();
		setState(CURRENT_STATE_PLAYING);
		if (mVideoAllCallBack != null) {
			mVideoAllCallBack.onPrepared(mUrl, mObjects);
		}
	}

	public void onVideoPause() {
		if (mCurrentState == CURRENT_STATE_PLAYING) {
			mPositionMs = getCurrentPositionWhenPlaying();
			mPlayingSince = -1;
			setState(CURRENT_STATE_PAUSE);
		}
	}

	public void onVideoResume() {
		if (mCurrentState == CURRENT_STATE_PAUSE) {
			mPlayingSince = SystemClock.uptimeMillis();
			setState(CURRENT_STATE_PLAYING);
		}
	}

	/** The media played to its end. */
	public void onAutoCompletion() {
		stopPlayback(CURRENT_STATE_AUTO_COMPLETE);
		if (mVideoAllCallBack != null) {
			mVideoAllCallBack.onAutoComplete(mUrl, mObjects);
		}
	}

	public void onError(int what, int extra) {
		stopPlayback(CURRENT_STATE_ERROR);
		if (mVideoAllCallBack != null) {
			mVideoAllCallBack.onPlayError(mUrl, mObjects);
		}
	}

	/** The playback was taken away or released: back to the cover, out of full window. */
	public void onCompletion() {
		stopPlayback(CURRENT_STATE_NORMAL);
		if (mIfCurrentIsFullscreen) {
			mIfCurrentIsFullscreen = false;
			sFullscreenPlayer = null;
			updateUi();
		}
	}

	private void stopPlayback(int state) {
		if (isCurrentMediaListener()) {
			GSYVideoManager.instance().releaseMediaPlayer();
		}
		mPositionMs = 0;
		mPlayingSince = -1;
		setState(state);
	}

	/** Milliseconds played, while playing or paused; 0 otherwise. */
	public int getCurrentPositionWhenPlaying() {
		if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) {
			return 0;
		}
		return (int) (mPositionMs + (mPlayingSince < 0 ? 0 : SystemClock.uptimeMillis() - mPlayingSince));
	}

	/** Releases the playback if this player holds it. */
	public void release() {
		if (isCurrentMediaListener()) {
			onCompletion();
		}
	}

	public static void releaseAllVideos() {
		GSYVideoPlayer player = GSYVideoManager.instance().listener();
		if (player != null) {
			player.onCompletion();
		}
	}

	/** Shows this player full window (the same view: it keeps its playback). */
	public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
		if (sFullscreenPlayer != null && sFullscreenPlayer != this) {
			sFullscreenPlayer.quitFullscreen();
		}
		sFullscreenPlayer = this;
		mIfCurrentIsFullscreen = true;
		updateUi();
		if (mVideoAllCallBack != null) {
			mVideoAllCallBack.onEnterFullscreen(mUrl, mObjects);
		}
		return this;
	}

	protected void quitFullscreen() {
		sFullscreenPlayer = null;
		mIfCurrentIsFullscreen = false;
		updateUi();
		if (mVideoAllCallBack != null) {
			mVideoAllCallBack.onQuitFullscreen(mUrl, mObjects);
		}
	}

	/** Leaves full window if a player of context's activity shows it; true when it did. */
	public static boolean backFromWindowFull(Context context) {
		if (sFullscreenPlayer == null || activityOf(sFullscreenPlayer.getContext()) != activityOf(context)) {
			return false;
		}
		sFullscreenPlayer.quitFullscreen();
		return true;
	}

	private static Context activityOf(Context context) {
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	protected boolean isCurrentMediaListener() {
		return GSYVideoManager.instance().listener() == this;
	}

	private void setState(int state) {
		mCurrentState = state;
		updateUi();
	}

	/** Shows the current state and window mode; the standard player draws its buttons here. */
	protected void updateUi() {
	}
}
