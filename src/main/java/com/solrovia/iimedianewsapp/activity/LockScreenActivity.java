/*
 * Shows a screen over the lock screen for one of two modes, news or voice, chosen by the "TYPE"
 * extra that newIntent puts in the Intent and readIntent reads back. onCreate must run readIntent,
 * then initViews, then loadData: the mode decides which layout is visible and which buttons are
 * wired, and loadData writes into views that initViews has already looked up. The item list comes
 * from the RedioList held in CoreAction's memo, and currentIndex points into both that list and
 * the parallel likedFlags list. In voice mode, one MusicPlayer at a time is bound to the seek bar
 * and play button; it is replaced on "next" and released in onDestroy.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.music.MusicPlayer;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.Redio;
import com.solrovia.model.Entity.business.DataMD.RedioList;
import com.solrovia.model.Entity.business.NetRequest.ReqHighPraiseOrBadReview;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Network.RequestURL;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LockScreenActivity extends BaseActivity2 {
    /**
     * Mode codes passed as the "TYPE" extra; any value other than these two shows neither layout's
     * content switched and wires no buttons.
     */
    public static int TYPE_NEWS = 0;
    public static int TYPE_VOICE = 1;

    private int type;
    private Context context;
    private Activity activity;
    private CoreAction coreAction;

    private LinearLayout newsLayout;
    private LinearLayout voiceLayout;

    private ImageView likeButton;
    private ImageView nextButton;
    private ImageView playButton;
    private ImageView shareButton;
    private ImageView closeButton;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView avatarView;
    private SeekBar seekBar;

    private String logTag;
    private List<Redio> redioList;
    private int currentIndex;
    /**
     * Moves 0 to 1, 1 to 2 and 2 back to 1 on each tap, so after the first tap it only alternates
     * between liked and disliked; it is reset to STATE_NONE when moving to the next item.
     */
    private int likeState;      //0: none, 1: liked, 2: disliked

    private final int STATE_NONE = 0;
    private final int STATE_LIKE = 1;
    private final int STATE_DISLIKE = 2;

    private MusicPlayer player;
    protected ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    /**
     * Holds one entry per item in redioList, filled in loadData, so it can be indexed by
     * currentIndex; entries are not reset by "next".
     */
    private ArrayList<Boolean> likedFlags; //whether a review was already sent for each item

    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        // NEW_TASK is needed because start may be called with a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TYPE", type);
        return intent;
    }

    public static void start(Context context, int type) {
        context.startActivity(newIntent(context, type));
    }

    /**
     * Fields are set here rather than in onCreate; coreAction is taken from the application
     * singleton when the object is built, and both context and activity simply refer to this
     * instance.
     */
    public LockScreenActivity() {
        logTag = "LockScreenActivity";
        context = this;
        activity = this;
        coreAction = SampleApplicationLike.getInstance().getCoreAction();
        redioList = new ArrayList<>();
        type = TYPE_NEWS;
        currentIndex = 0;
        likeState = STATE_NONE;
        player = null;
        imageLoader = ImageLoader.getInstance();
        imageOptions = ImageOptionsFactory.createDefaultOptions();
        likedFlags = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These window flags let the page show above the keyguard, wake the screen and dismiss a
        // non-secure keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen);
        readIntent(getIntent());
        initViews();
        loadData();
    }

    private void readIntent(Intent intent) {
        // A missing extra falls back to news mode.
        type = intent.getIntExtra("TYPE", TYPE_NEWS);
    }

    private void loadData() {
        // The page closes immediately when the memo holds no RedioList or its result is null or
        // empty, since there is nothing to show.
        if(coreAction.getMemo().get(RedioList.class) == null || coreAction.getMemo().get(RedioList.class).result == null || coreAction.getMemo().get(RedioList.class).result.isEmpty()){
            finish();
            return;
        }
        // The memo is read again instead of being cached; the list from it is shared, not copied
        // here.
        redioList = coreAction.getMemo().get(RedioList.class).result;
        titleView.setText("\u6668\u95f4\u5999\u6587 " + SettleTimeTools.getDayValue() + "/" + SettleTimeTools.getMonthValue());
        // The subtitle always uses item 0, and the avatar on the next line uses currentIndex,
        // which is still 0 from the constructor at this point.
        subtitleView.setText("\u4e3b\u64ad|" + redioList.get(0).nickname);
        imageLoader.displayImage(redioList.get(currentIndex).avatar_url, avatarView, imageOptions);
        currentIndex = 0;
        // Rebuilds likedFlags to exactly one false per item, e.g. three items give [false, false,
        // false], so later get and set calls at currentIndex stay in range.
        likedFlags.clear();
        for(int i = 0; i < redioList.size(); ++ i){
            likedFlags.add(false);
        }
    }

    private void initViews() {
        newsLayout = (LinearLayout) findViewById(R.id.layout_news);
        voiceLayout = (LinearLayout) findViewById(R.id.layout_voice);
        // loadData fills these in both modes
        titleView = (TextView) findViewById(R.id.voice_title);
        subtitleView = (TextView) findViewById(R.id.voice_subtitle);
        avatarView = (ImageView) findViewById(R.id.voice_avatar);
        // In news mode only the title, subtitle and avatar views are found; the buttons, seek bar
        // and player stay null.
        if (type == TYPE_NEWS) {
            newsLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.INVISIBLE);
        } else if (type == TYPE_VOICE) {
            newsLayout.setVisibility(View.INVISIBLE);
            voiceLayout.setVisibility(View.VISIBLE);
            likeButton = (ImageView) findViewById(R.id.voice_click);
            nextButton = (ImageView) findViewById(R.id.voice_next);
            playButton = (ImageView) findViewById(R.id.voice_play);
            shareButton = (ImageView) findViewById(R.id.voice_share);
            closeButton = (ImageView) findViewById(R.id.voice_close);
            seekBar = (SeekBar) findViewById(R.id.voice_seekbar);
            seekBar.setOnSeekBarChangeListener(new SeekListener());

            // The player is created up front so the play and seek listeners always have one to
            // call.
            if(player == null){
                player = new MusicPlayer(seekBar, playButton);
            }

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Advances only while a next item exists, e.g. with 3 items, index 2 gives
                    // nextIndex 3, which fails the size check and shows the toast instead of
                    // moving.
                    int nextIndex = currentIndex + 1;
                    if(redioList.size() > nextIndex){
                        titleView.setText("\u6668\u95f4\u5999\u6587 " + SettleTimeTools.getDayValue() + "/" + SettleTimeTools.getMonthValue());
                        subtitleView.setText("\u4e3b\u64ad|" + redioList.get(nextIndex).nickname);
                        imageLoader.displayImage(redioList.get(nextIndex).avatar_url, avatarView, imageOptions);
                        currentIndex = nextIndex;
                        // The old player is released before the new one is made so its media
                        // resources are freed, and the new player starts in the not-started state,
                        // so the next play tap loads the new item's URL.
                        player.release();
                        player = new MusicPlayer(seekBar, playButton);
                        likeState = STATE_NONE;
                        likeButton.setImageResource(R.mipmap.redio_null);
                    } else {
                        Toast.makeText(context, "\u6ca1\u6709\u4e0b\u4e00\u9996", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // play state: 0 not started, 1 playing, 2 paused
                    if (player.getPlayState() == 0) {
                        // Only the first tap loads the current item's target_url; later taps pause
                        // or resume the same stream.
                        player.playUrl(redioList.get(currentIndex).target_url);
                    } else if (player.getPlayState() == 1) {
                        player.pause();
                    } else if (player.getPlayState() == 2) {
                        player.play();
                    }
                }
            });
            likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (likeState) {

                        case 0:
                            likeButton.setImageResource(R.mipmap.redio_like);
                            likeState = STATE_LIKE;
                            break;
                        case 1:
                            likeButton.setImageResource(R.mipmap.redio_broken);
                            likeState = STATE_DISLIKE;
                            break;
                        case 2:
                            likeButton.setImageResource(R.mipmap.redio_like);
                            likeState = STATE_LIKE;
                            break;
                        default:
                            break;
                    }
                    // The review request goes out only on the first tap for each item, whatever
                    // state the icon moves to; later taps on that item only change the icon and
                    // likeState.
                    if(!likedFlags.get(currentIndex)){
                        likedFlags.set(currentIndex, true);
                        sendReview("like");
                    }
                }
            });
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the share link from the base URL and the item's news_id and passes
                    // the current item's title, summary, avatar and id to the share screen.
                    SocialShareActivity.startShare(activity,
                            RequestURL.base("http://api.newsapp.example") + "/24/" + "shareArticle.action?news_id=" + redioList.get(currentIndex).news_id,
                            redioList.get(currentIndex).title,
                            redioList.get(currentIndex).summary,
                            redioList.get(currentIndex).avatar_url,
                            redioList.get(currentIndex).news_id);
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Wraps a JSON string of news_id and user_id as the params field of an outer request that also
     * carries device uuid, login type and user id, then sends it through CoreAction, choosing the
     * praise call for "like" and the bad-review call for any other action.
     */
    private void sendReview(String action) {
        ReqSeriesOfTwo reqData = new ReqSeriesOfTwo();
        ReqHighPraiseOrBadReview reqHighPraiseOrBadReview = new ReqHighPraiseOrBadReview();
        reqData.action = action;
        reqHighPraiseOrBadReview.news_id = redioList.get(currentIndex).news_id;
        reqHighPraiseOrBadReview.user_id = ThemeUtils.getUserId(context);
        reqData.params = new Gson().toJson(reqHighPraiseOrBadReview);
        reqData.uuid = DeviceInfo.getUuid();
        reqData.t_login = DeviceInfo.getLoginType();
        reqData.equip_type = 0;
        reqData.uid = ThemeUtils.getUserId(context);

        // Success needs no UI change; failures are only logged, with errorEvent 1 given a
        // different message from every other code.
        UICallbackListener callback = new UICallbackListener<NullObject>() {
            @Override
            public void onSuccess(NullObject result) {

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                if (errorEvent == 1) {
                    Log.e(logTag, "errorEvent = " + errorEvent + "\uff1a\u60a8\u5df2\u70b9\u8bc4\u8fc7\uff1a" + message);
                } else {
                    Log.e(logTag, "errorEvent = " + errorEvent + "\uff1a\u70b9\u8bc4\u5931\u8d25\uff1a" + message);
                }
            }
        };

        if (action.equals("like")) {
            coreAction.getHighPraiseReview(reqData, callback);
        } else {
            coreAction.getBadReview(reqData, callback);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing here stops playback when the page closes, and nulling the field keeps a second
        // onDestroy path from releasing the same player twice.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();

    }

    /**
     * Converts seek bar progress into a media position and applies it only when the user lets go,
     * so dragging does not seek on every step.
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        int pendingSeek;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The position is computed in integer milliseconds, multiplying before dividing, e.g.
            // duration 180000, progress 50, max 100 gives 90000; it also updates on non-user
            // progress changes, but nothing is sought until a touch ends.
            pendingSeek = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the last position computed during the drag.
            player.mediaPlayer.seekTo(pendingSeek);
        }
    }
}
