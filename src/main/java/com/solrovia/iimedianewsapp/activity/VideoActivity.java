/*
 * Shows a video detail screen that plays one video and lists its comments and a reading list. It
 * is opened through one of four static factories, which all pack the video data into a "NEWS_INFO"
 * bundle that readArguments unpacks, using defaults for keys the factory left out. onCreate stops
 * other audio, builds the VideoHelper player, CommentPresenter and ReadingListHelper, and
 * registers a receiver that keeps the favored flag and the collection icon in sync. If the video
 * path is missing, onCreate returns early and leaves the helpers null, so the lifecycle methods
 * null-check them before forwarding pause, resume, configuration and destroy events. The player
 * callbacks switch the app bar between pinned while playing and collapsible once stopped.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.ToastUtils;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.comment.CommentPresenter;
import com.solrovia.iimedianewsapp.comment.ReadingListHelper;
import com.solrovia.iimedianewsapp.comment.listener.CommendCountListener;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.util.ImageUrlUtils;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.obrozo.xwplayer.presenters.VideoHelper;
import com.obrozo.xwplayer.presenters.viewinterfaces.PlayerView;
import com.obrozo.xwplayer.video.LandLayoutVideo;

/**
 *
 * 视频详情的Activity class
 *
 */
public class VideoActivity extends BaseActivity2 implements OnClickListener, OnScrollListener, CommendCountListener,
	PlayerView {
	public static String ENABLE_VIDEO_NO_WIFI_TIP = "ENABLE_VIDEO_NO_WIFI_TIP"; 				// 非WiFi网络环境下的，自动播放提醒
	public static String USER_CONFIRMED_TO_PLAY_DIRECTLY = "USER_CONFIRMED_TO_PLAY_DIRECTLY";

	public static int STATE_FIRST = 1;
	public static int STATE_SECOND = 2;
	public static int STATE_THIRD = 3;
	private Context context;
	private Activity activity;
	private CoreAction coreAction;
	private boolean collectionClicked;
	/**
	 * Starts from the stored collection info in onCreate and is then changed only by
	 * favorReceiver. It chooses the collection icon and the second argument passed to
	 * UgcFavorActivity.start.
	 */
	private boolean favored;  // 是否已收藏
	private TextView titleText;
	private TextView playNumText;
	PerformanceData performanceData;  // 性能数据统计
	private NestedScrollView contentScrollView;
	private ReadingListHelper readingListHelper;
	private BroadcastReceiver favorReceiver ;
	private boolean paused;  // 当前activity是否在Pause状态

	VideoHelper videoHelper;

	private int newsId;
	private String videoPath;
	private String shareUrl;
	private String videoTitle;
	private String summary;
	private String imageUrl;
	/**
	 * Defaults to 300000 when the bundle lacks it, for example when the screen is opened through
	 * createShortIntent.
	 */
	private double playNum;
	private int likeCount;
	private int dislikeCount;
	private int channelId;
	private String labelId;
	private String sn;

	private CommentPresenter commentHelper;
	private ImageView backButton;
	private ImageView commentButton;
	private ImageView shareButton;
	private ImageView collectionButton;
	private AppBarLayout appBarLayout;
	private CollapsingToolbarLayout collapsingToolbar;

	// 新闻导入时间
	private long importTime;

	// 媒体名称
	private String mediaName;
	/**
	 * The page size passed to readingListHelper.loadList.
	 */
	private int pageSize = 16;
	/**
	 * The start position handed to VideoHelper. It is 0 unless the screen was launched through
	 * launchWithCurrentTime.
	 */
	private int currentTime;

	// 打开WiFi设置
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only message 15 does anything: it opens the system Wi-Fi settings screen. Every
			// other message is ignored. Pending messages are cleared in onDestroy.
			switch (msg.what) {
			case 15:
				Intent intent = new Intent("android.settings.WIFI_SETTINGS");
				startActivity(intent);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Filled from "op_from" and passed on to recordBrowseBehavior. It stays -1 when the key is
	 * absent.
	 */
	private int opFrom = -1;

	/**
	 * Leaves out the like counts and the current time, so readArguments falls back to 0 for all
	 * three.
	 */
	public static Intent createIntent(Context context, int newsId,
			String videoPath, String shareUrl, String title, String summary, String imageUrl,
			double playNum, int channelId, String labelId, int op_from, String mSn,
			long importTime, String mediaName) {
		Intent intent = AppUiUtils.createIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("videoId", newsId);
		bundle.putString("videoPath", videoPath);
		bundle.putString("videoShareUrl", shareUrl);
		bundle.putString("videoTitle", title);
		bundle.putString("videoSummary", summary);
		bundle.putString("videoImage", imageUrl);
		bundle.putDouble("videoPlayNum", playNum);
		bundle.putInt("videoChannelId", channelId);
		bundle.putString("videoLabelId", labelId);
		bundle.putInt("op_from", op_from);
		bundle.putString("sn", mSn);
		bundle.putLong("import_time", importTime);
		bundle.putString("media_name", mediaName);
		intent.putExtra("NEWS_INFO", bundle);
		return intent;
	}

	/**
	 * Same bundle as createIntent, plus "videoLikeCnt" and "videoDislikeCnt".
	 */
	public static Intent createIntentWithLikes(Context context, int newsId,
			String videoPath, String shareUrl, String title, String summary, String imageUrl,
			double playNum, int likeCount, int dislikeCount, int channelId, String labelId, int op_from,
			String mSn, long importTime, String mediaName) {
		Intent intent = AppUiUtils.createIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("videoId", newsId);
		bundle.putString("videoPath", videoPath);
		bundle.putString("videoShareUrl", shareUrl);
		bundle.putString("videoTitle", title);
		bundle.putString("videoSummary", summary);
		bundle.putString("videoImage", imageUrl);
		bundle.putDouble("videoPlayNum", playNum);
		bundle.putInt("videoLikeCnt", likeCount);
		bundle.putInt("videoDislikeCnt", dislikeCount);
		bundle.putInt("videoChannelId", channelId);
		bundle.putString("videoLabelId", labelId);
		bundle.putInt("op_from", op_from);
		bundle.putString("sn", mSn);
		bundle.putLong("import_time", importTime);
		bundle.putString("media_name", mediaName);
		intent.putExtra("NEWS_INFO", bundle);
		return intent;
	}

	/**
	 * Adds "videoCurrentTime" on top of createIntentWithLikes, so VideoHelper starts at that
	 * position instead of 0.
	 */
	public static Intent createIntentWithCurrentTime(Context context, int newsId,
													 String videoPath, String shareUrl, String title, String summary, String imageUrl,
													 double playNum, int likeCount, int dislikeCount, int channelId, String labelId,
													 int currentTime, int op_from,
													 String mSn, long importTime, String mediaName) {
		Intent intent = AppUiUtils.createIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("videoId", newsId);
		bundle.putString("videoPath", videoPath);
		bundle.putString("videoShareUrl", shareUrl);
		bundle.putString("videoTitle", title);
		bundle.putString("videoSummary", summary);
		bundle.putString("videoImage", imageUrl);
		bundle.putDouble("videoPlayNum", playNum);
		bundle.putInt("videoLikeCnt", likeCount);
		bundle.putInt("videoDislikeCnt", dislikeCount);
		bundle.putInt("videoChannelId", channelId);
		bundle.putString("videoLabelId", labelId);
		bundle.putInt("videoCurrentTime", currentTime);
		bundle.putInt("op_from", op_from);
		bundle.putString("sn", mSn);
		bundle.putLong("import_time", importTime);
		bundle.putString("media_name", mediaName);
		intent.putExtra("NEWS_INFO", bundle);
		return intent;
	}

	/**
	 * Carries only id, path, share URL, title, summary, image and op_from. readArguments then sets
	 * playNum to 300000, channelId to 0, importTime to the current time, and replaces the missing
	 * sn with the fixed fallback.
	 */
	public static Intent createShortIntent(Context context, int newsId,
			String videoPath, String shareUrl, String title, String summary, String imageUrl, int opFrom) {
		Intent intent = AppUiUtils.createIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("videoId", newsId);
		bundle.putString("videoPath", videoPath);
		bundle.putString("videoShareUrl", shareUrl);
		bundle.putString("videoTitle", title);
		bundle.putString("videoSummary", summary);
		bundle.putString("videoImage", imageUrl);
		bundle.putInt("op_from", opFrom);
		intent.putExtra("NEWS_INFO", bundle);
		return intent;
	}

	public VideoActivity() {
		context = this;
		activity = this;
		// CoreAction is fetched while the activity object is being constructed, before onCreate,
		// so the application instance must already exist by then.
		coreAction = SampleApplicationLike.getInstance().getCoreAction();
		collectionClicked = false;
		favored = false;
		performanceData = new PerformanceData();
		favorReceiver = null;
		paused = false;
	}

	/**
	 * Each launch method starts the matching factory's intent on the given context.
	 */
	public static void launch(Context context, int newsId, String videoPath,
			String shareUrl, String title, String summary, String imageUrl, double playNum, int channelId,
			String labelId, int op_from, String mSn, long importTime, String mediaName) {
		context.startActivity(createIntent(context, newsId, videoPath, shareUrl, title,
				summary, imageUrl, playNum, channelId, labelId, op_from, mSn, importTime, mediaName));
	}

	public static void launchWithLikes(Context context, int newsId, String videoPath,
			String shareUrl, String title, String summary, String imageUrl, double playNum, int likeCount,
			int dislikeCount, int channelId, String labelId, int op_from, String mSn, long importTime, String mediaName) {
		context.startActivity(createIntentWithLikes(context, newsId, videoPath, shareUrl, title,
				summary, imageUrl, playNum, likeCount, dislikeCount, channelId, labelId, op_from, mSn, importTime,
				mediaName));
	}

	public static void launchWithCurrentTime(Context context, int newsId, String videoPath,
											 String shareUrl, String title, String summary, String imageUrl, double playNum, int likeCount,
											 int dislikeCount, int channelId, String labelId, int videoCurrentTime, int op_from, String mSn, long importTime, String mediaName) {
		context.startActivity(createIntentWithCurrentTime(context, newsId, videoPath, shareUrl, title,
				summary, imageUrl, playNum, likeCount, dislikeCount, channelId, labelId, videoCurrentTime, op_from, mSn, importTime,
				mediaName));
	}

	public static void launchShort(Context context, int newsId, String videoPath,
			String shareUrl, String title, String summary, String imageUrl, int opFrom) {
		context.startActivity(createShortIntent(context, newsId, videoPath, shareUrl, title,
				summary, imageUrl, opFrom));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail);

		// The flag keeps the screen from dimming while this window is showing, whether or not the
		// video is playing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 关闭电台
		Intent requstIntent = new Intent();
		// Both broadcasts go out before readArguments runs, so other audio stops even if the video
		// path turns out to be missing.
		requstIntent.setAction("com.solrovia.iimedianewsapp.STOP_REDIO");
		sendBroadcast(requstIntent);

		// 关闭音频的后台播放
		sendBroadcast(new Intent("com.solrovia.iimedianewsapp.BackgroundPlayerService.PAUSE"));

		// The NEWS_INFO bundle must be present, because readArguments reads from it without a null
		// check.
		readArguments(getIntent().getBundleExtra("NEWS_INFO"));
		// readArguments has already called finish() in this case. Returning here skips all view
		// and helper setup, so the player, helpers and receiver stay null.
		if (videoPath == null) {
			return;
		}

		// Only a stored value of 1 makes the screen start as favored.
		if (1 == coreAction.getSharedPreferencesFilesMgr().getUserCollectionInfo(newsId)) {
			favored = true;
		}
		// Passes this activity as the PlayerView, so the onPlayerPrepared, onPlayerResume and
		// onPlayerStop callbacks come back here.
		videoHelper = new VideoHelper(this, this,
				(LandLayoutVideo) findViewById(R.id.detail_player), videoPath, videoTitle, imageUrl, currentTime);
		contentScrollView = (NestedScrollView) findViewById(R.id.sclVedioContent);

		backButton = (ImageView) findViewById(R.id.video_back_ss);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 记录浏览行为
		NetRequests.recordBrowseBehavior(context, newsId, channelId, labelId, opFrom, sn);
		titleText = (TextView) findViewById(R.id.tvVideoTitle);
		playNumText = (TextView) findViewById(R.id.tvVideoPlayNum);
		appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
		// The app bar stays pinned until onPlayerStop makes it collapsible.
		setAppBarScrollable(false);

		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
		collapsingToolbar.setTitle(videoTitle);
		// A transparent expanded title means the title appears only in the collapsed toolbar,
		// while tvVideoTitle shows it in the body.
		collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
		collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.a));

		titleText.setText(videoTitle);
		playNumText.setText(ImageUrlUtils.toTenThousand(playNum) + "万播放");
		// Passes this activity as the CommendCountListener, which the replyToCommend,
		// replyToSubComment and onCommendClicked callbacks below implement.
		commentHelper = new CommentPresenter(activity, this, findViewById(R.id.rlyCommend), newsId);
		commentButton = (ImageView) findViewById(R.id.imgVvedioWriteCommend);
		commentButton.setOnClickListener(new OnClickListener() {  // 评论编辑
			@Override
			public void onClick(View v) {
				// The user counts as logged in if either of the two stored login flags is set.
				// Otherwise LoginActivity opens instead of the dialog.
				if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() ||
						coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
					Intent outIntent = new Intent(VideoActivity.this,
							CommendDialogActivity.class);
					outIntent.putExtra("newsId", newsId);
					// The cast makes parentId a long extra, the same key that the reply paths fill
					// with comment_id.
					outIntent.putExtra("parentId", (long) 0);
					outIntent.putExtra("commender", "null");
					outIntent.putExtra("option", "NewsContectActivity");
					// Request code 6 makes onActivityResult hand the returned data to
					// commentHelper.onNewIntent.
					startActivityForResult(outIntent, 6);
				} else {
					Intent intent = new Intent(VideoActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});

		shareButton = (ImageView) findViewById(R.id.imgVvideoSocialShare);
		shareButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到分享页面
                SocialShareActivity.startShare(VideoActivity.this, shareUrl, videoTitle, summary, imageUrl, newsId);
			}
		});

		collectionButton = (ImageView) findViewById(R.id.imgVvideoAddCollection);
		//已收藏则原始UI就要是已收藏的样子
		if (favored) {
			// Theme mode 1 selects the night variant of the pressed icon.
			if (ThemeUtils.getThemeMode() == 1) {
				collectionButton.setImageResource(R.mipmap.text_content_private_press3_night);
			} else {
				collectionButton.setImageResource(R.mipmap.text_content_private_press3);
			}
		}
		collectionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The favored flag is not changed here. It changes only when the
				// collection-refresh broadcast comes back for this newsId.
				collectionClicked = true;
				if (favored) {
					UgcFavorActivity.start(activity, newsId, 1);
				} else {
					UgcFavorActivity.start(activity, newsId, 0);
				}
			}
		});
		contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				// Every scroll change asks the presenter to load more comments if the comment area
				// is in view.
				commentHelper.loadMoreWhenVisible(contentScrollView);
			}
		});

		favorReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH".equals(intent.getAction())) {
					// FAVOR_ACTION 0 marks the video as favored and 1 marks it as not favored. Any
					// other value, including the -1 default, changes nothing. For example, ID
					// equal to newsId with FAVOR_ACTION 0 shows the pressed icon and sets favored
					// to true.
					int status = intent.getIntExtra("FAVOR_ACTION", -1);
					int id = intent.getIntExtra("ID", -1);
					if (id == newsId) {
						if (status == 0) {
							if (ThemeUtils.getThemeMode() == 1) {
								collectionButton.setImageResource(R.mipmap.text_content_private_press3_night);
							} else {
								collectionButton.setImageResource(R.mipmap.text_content_private_press3);
							}
							favored = true;
						} else if (status == 1) {
							if (ThemeUtils.getThemeMode() == 1) {
								collectionButton.setImageResource(R.mipmap.text_content_private3_night);
							} else {
								collectionButton.setImageResource(R.mipmap.text_content_private3);
							}
							favored = false;
						}
					}
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH");
		// Registered only after a successful setup. After the early return, favorReceiver stays
		// null and onDestroy skips unregistering it.
		registerReceiver(favorReceiver, intentFilter);


		readingListHelper = new ReadingListHelper(this, findViewById(R.id.video_reading_list));
		// Requests the first 16 entries for this newsId.
		readingListHelper.loadList(newsId,pageSize);

		//夜间模式
		applyNightTheme();
	}

	/**
	 * The flags go on the app bar's first child. True gives SCROLL|EXIT_UNTIL_COLLAPSED, so the
	 * bar collapses on scroll and stops at its collapsed height. False clears the flags and pins
	 * the bar. Setting the layout params back makes the bar pick up the new flags.
	 */
	private void setAppBarScrollable(boolean scrollable) {
		AppBarLayout.LayoutParams params =
				(AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();

		if (scrollable) {
			params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
					AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
		} else {
			params.setScrollFlags(0);
		}

		appBarLayout.getChildAt(0).setLayoutParams(params);
	}

	private void applyNightTheme() {
		// Only theme mode 1 changes anything. In the other modes the layout icons stay, and the
		// favored icon is the one set in onCreate.
		if (ThemeUtils.getThemeMode() == 1) {
			commentButton.setImageResource(R.mipmap.text_content_comment3_night);
			shareButton.setImageResource(R.mipmap.text_content_return3_night);
			if (favored) {
				collectionButton.setImageResource(R.mipmap.text_content_private_press3_night);
			} else {
				collectionButton.setImageResource(R.mipmap.text_content_private3_night);
			}

			readingListHelper.switchToNightMode();
		}
	}

	private void readArguments(Bundle bundle) {
		// newsId falls back to 0 when "videoId" is absent.
		newsId = 0;
		newsId = bundle.getInt("videoId", newsId);
		videoPath = bundle.getString("videoPath");
		// A missing path shows a toast and finishes the screen, and the remaining fields keep
		// their defaults.
		if (videoPath == null) {
			ToastUtils.showToastAtTop(activity, "视频链接解析异常", Toast.LENGTH_SHORT);
			finish();
		} else {
			shareUrl = bundle.getString("videoShareUrl");
			videoTitle = bundle.getString("videoTitle");
			summary = bundle.getString("videoSummary");
			imageUrl = bundle.getString("videoImage");
			playNum = bundle.getDouble("videoPlayNum", 300000);
			likeCount = bundle.getInt("videoLikeCnt", 0);
			dislikeCount = bundle.getInt("videoDislikeCnt", 0);
			channelId = bundle.getInt("videoChannelId", 0);
			labelId = bundle.getString("videoLabelId");
			currentTime = bundle.getInt("videoCurrentTime", 0);
			opFrom = bundle.getInt("op_from", -1);
			sn = bundle.getString("sn");
			// A missing import time is replaced by the current time at the moment the screen
			// opens.
			importTime = bundle.getLong("import_time", System.currentTimeMillis());
			mediaName = bundle.getString("media_name", "鲜闻");

    	    // A missing sn is replaced by a fixed token, so the share URL always gets an sn
    	    // parameter.
    	    if(sn == null)
    	    {
    	    	sn = "2D879AE7DAAB0E06210EEE2FE7D04B1CCDA4A914209DBF7203F03A7C48FA1773A6E1C60A17CD9A653CF438F9D75CCB82";
    	    }
			// The parameter is appended with "&", so the share URL is expected to already carry a
			// query string.
			shareUrl += "&sn=" +sn;
		}
	}

	@Override
	public void onBackPressed() {
		if (videoHelper != null) {
			// Back first leaves the player's full screen; only then does it close the screen.
			if (videoHelper.onBackPressed()) {
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Releases the helpers, unregisters the receiver and drops pending handler messages, so a
		// queued message 15 cannot open Wi-Fi settings after the screen is gone.
		if (videoHelper != null) {
			videoHelper.onDestory();
			// Setting the field to null, here and in finish, makes sure onDestory runs only once,
			// whichever of the two runs first.
			videoHelper = null;
		}
		if (commentHelper != null) {
			commentHelper.onDestory();
		}
		if (readingListHelper != null) {
			readingListHelper.onDestory();
		}
		if (favorReceiver != null) {
			unregisterReceiver(favorReceiver);
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this only for the configuration changes the activity declares it handles.
		// For other changes the activity is recreated instead.
		if (videoHelper != null) {
			videoHelper.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only the comment dialog's request code 6 is handled.
		case 6:
			commentHelper.onNewIntent(data);
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (videoHelper != null) {
			videoHelper.onResume();
		}
		if (commentHelper != null) {
			// Comments are refreshed on every resume, so the list picks up new comments when the
			// user comes back.
			commentHelper.refresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void finish() {
		// 清理播放器
		if (videoHelper != null) {
			videoHelper.onDestory();
			videoHelper = null;
		}
		// 如果是从推送启动的界面，则切换到主界面
    	boolean hasStartedFromPushReceiver = coreAction.getSharedPreferencesFilesMgr().getHasStartedFromPushReceiver();
    	if (hasStartedFromPushReceiver) {
    		// The flag is cleared before MainActivity starts, so later finishes of this or other
    		// screens do not start it again.
    		coreAction.getSharedPreferencesFilesMgr().saveHasStartedFromPushReceiver(false);
    		Log.v("VideoActivity", "has started from PushReceiver, so start MainActivity");
        	startActivity(new Intent(this, MainActivity.class));
    	}

		super.finish();
	}

	@Override
	protected void onStart() {
		// The paused flag is set here and in onPause, but nothing shown in this class reads it.
		paused = false;

		super.onStart();
		// startPlayLogic is called on every start, including each return from another screen.
		if (videoHelper != null) {
			// Starts unless the player already holds a playback (returning from another screen).
			videoHelper.startPlayLogic();
		}
	}

	@Override
	protected void onPause() {
		paused = true;

		super.onPause();
		if (videoHelper != null) {
			// The player is paused on every onPause, so playback stops whenever the screen leaves
			// the foreground.
			videoHelper.onPause();
		}
	}

	@Override
	public void onClick(View v) {

	}


	/////////////// interface //////////////////

	@Override
	public void onPlayerPrepared() {
		// The app bar stays pinned while the player is prepared or resumed, so the player view
		// cannot scroll out of sight during playback.
		setAppBarScrollable(false);
	}

	@Override
	public void onPlayerResume() {
		setAppBarScrollable(false);
	}

	@Override
	public void onPlayerStop() {
		// Once playback stops, scrolling can collapse the app bar.
		setAppBarScrollable(true);
	}

	@Override
	public void showStickyCommend(int... ids) {

	}

	@Override
	public void showUnreadCount(int id) {

	}

	@Override
	public void replyToCommend(Commends commends) {
		// A logged-in user only gets the dialog when the comment is non-null and istrue is set,
		// and otherwise nothing happens. A user who is not logged in is sent to LoginActivity.
		boolean onLand = coreAction.getSharedPreferencesFilesMgr()
				.getUserOnland()
				|| coreAction.getSharedPreferencesFilesMgr()
				.getUserOnland4Phone();
		if (onLand) {
			if (commends != null && commends.istrue) {
				Intent outIntent = new Intent(VideoActivity.this,
						CommendDialogActivity.class);
				outIntent.putExtra("newsId", newsId);
				outIntent.putExtra("parentId", commends.comment_id);
				outIntent.putExtra("commender", commends.nickname);
				outIntent.putExtra("option", "NewsContectActivity");
				startActivityForResult(outIntent, 6);
			}
		} else {
			Intent intent = new Intent(activity,
					LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void replyToSubComment(Commends commends) {
		if (coreAction.getSharedPreferencesFilesMgr().getUserOnland() ||
				coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
			// No null check here, so callers must pass a non-null comment. onCommendClicked guards
			// this before calling.
			if (commends.istrue) {
				// Fills parentId and commender from the comment, unlike the compose button, which
				// passes 0 and "null".
				Intent outIntent = new Intent(VideoActivity.this,
						CommendDialogActivity.class);
				outIntent.putExtra("newsId", newsId);
				outIntent.putExtra("parentId", commends.comment_id);
				outIntent.putExtra("commender", commends.nickname);
				outIntent.putExtra("option", "NewsContectActivity");
				startActivityForResult(outIntent, 6);
			}
		} else {
			Intent intent = new Intent(VideoActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onCommendClicked(Commends commends) {
		// A null comment is dropped here, so replyToSubComment never receives null along this
		// path.
		if (commends != null) {
			replyToSubComment(commends);
		}
	}
}
