/*
 * Runs a live room screen that pairs a video player with a list of room detail entries, which are
 * fetched from the server on every resume. A main-thread Handler drives the fetch: GET_ROOM_DETAIL
 * starts the request, and its callback posts GET_ROOM_DETAIL_SUCCESS or GET_ROOM_DETAIL_FAILED
 * back, which either refills the list or shows a toast. A shadow overlay stays visible until the
 * start button is tapped; that tap tells the server the session has begun and starts the
 * heartbeat. While the overlay is visible, back exits at once; after that, a confirm dialog
 * appears first.
 */
package com.obrozo.xwplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.view.LinearLayoutManagerWrapper;
import com.obrozo.commonbiz.CommentDialogActivity;
import com.obrozo.commondialog.DialogUtils;
import com.obrozo.xwmodel.Constants;
import com.obrozo.xwmodel.OKhttpHelper;
import com.obrozo.xwmodel.interfaces.ICallback;
import com.obrozo.xwmodel.interfaces.XWCallback;
import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwmodel.model.RoomInfo;
import com.obrozo.xwmodel.model.net.RespRoomDetail;
import com.obrozo.xwmodel.presenters.BaseHeartBeatHelper;
import com.obrozo.xwmodel.presenters.InitLiveHelper;
import com.obrozo.xwplayer.adapters.RichtextLiveAdapter;
import com.obrozo.xwplayer.presenters.PlayerHelper;
import com.obrozo.xwplayer.presenters.viewinterfaces.PlayerView;
import com.obrozo.xwplayer.video.LandLayoutVideo;

import java.util.ArrayList;
import java.util.List;

public class RichtextLiveActivity extends BaseActivity implements View.OnClickListener, PlayerView {

    private static final String TAG = RichtextLiveActivity.class.getSimpleName();
    private Context mContext = this;
    private Activity mActivity = this;

    private AppBarLayout mAppbar;
    private ImageView mBarBack;
    private CollapsingToolbarLayout mToolbar;
    private RecyclerView mList;
    /**
     * The overlay's visibility is the only record of whether the session has started: VISIBLE
     * before btn_start is tapped, GONE after.
     */
    private FrameLayout mShadow;
    private RichtextLiveAdapter mAdapter;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private List<RoomDetail> mDetails = new ArrayList<>();
    PlayerHelper mPlayerHelper;
    /**
     * Created in onCreate, but it only starts ticking after btn_start is tapped; it is released in
     * onDestroy.
     */
    BaseHeartBeatHelper heartBeatHelper;

    private RoomInfo mRoomInfo;
    private static final int GET_ROOM_DETAIL_SUCCESS = 1;// 获取详情 成功
    private static final int GET_ROOM_DETAIL_FAILED = 2;  // 获取详情 失败
    /**
     * Code 3 starts a fetch; codes 1 and 2 carry its result back to the handler.
     */
    private static final int GET_ROOM_DETAIL = 3;

    /**
     * The RoomInfo extra goes under the key "RoomInfo", which initData reads back with
     * getSerializableExtra.
     */
    public static Intent newIntent(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, RichtextLiveActivity.class);
        intent.putExtra("RoomInfo", roomInfo);
        return intent;
    }

    public static void intentTo(Context context, RoomInfo roomInfo) {
        context.startActivity(newIntent(context, roomInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_text_live);

        // 初始化数据
        initData(getIntent());
        // initData has to run first because PlayerHelper and setTitle both read mRoomInfo; without
        // the extra, mRoomInfo is null and a NullPointerException follows.
        mPlayerHelper = new PlayerHelper(this, this, (LandLayoutVideo) findViewById(R.id.detail_player), mRoomInfo);
        heartBeatHelper = new BaseHeartBeatHelper(mContext, new BaseHeartBeatHelper.HeartBeatTaskListener() {
            @Override
            public void onRun() {
                // Each tick sends a heartbeat with zero values and an empty string.
                RoomInfo.sendHeartBeatRichtext(mContext, 0, 0, "");
            }
        });

        findViewById(R.id.layout_comment).setOnClickListener(this);
        findViewById(R.id.btn_start).setOnClickListener(this);
        mShadow = (FrameLayout) findViewById(R.id.layout_shadow);
        mShadow.setOnClickListener(this);
        mBarBack = (ImageView) findViewById(R.id.video_back_ss);
        mBarBack.setOnClickListener(this);
        mAppbar = (AppBarLayout) findViewById(R.id.app_bar);
        mToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        mToolbar.setTitle(mRoomInfo.getTitle());
        // 通过CollapsingToolbarLayout修改字体颜色
        mToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        mToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.style_color));
        mList = (RecyclerView) findViewById(R.id.live_contents);
        mList.setLayoutManager(new LinearLayoutManagerWrapper(mActivity));
    }

    private void initData(Intent intent) {
        mRoomInfo = (RoomInfo) intent.getSerializableExtra("RoomInfo");
        InitLiveHelper.init(mContext);
        // Stores this room's id in the shared RoomInfo instance, so later static RoomInfo calls
        // act on this room.
        RoomInfo.getInstance().setRoomId(mRoomInfo.getRoomId());
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * the main thread. All list and toast updates go through here.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ROOM_DETAIL_SUCCESS:
                    List<RoomDetail> data = (List<RoomDetail>) msg.obj;
                    setLiveContents(data);
                    break;
                case GET_ROOM_DETAIL_FAILED:
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case GET_ROOM_DETAIL:
                    // The network callback posts its result back through the handler instead of
                    // touching views directly.
                    OKhttpHelper.getInstance().getRoomDetail(Constants.APP_ID, mRoomInfo.getRoomId(), new XWCallback<>(new ICallback() {
                        @Override
                        public void success(Object data) {
                            handleDetail((RespRoomDetail) data);
                        }

                        public void handleDetail(RespRoomDetail data) {
                            // A null response or null payload sends nothing, so the list keeps its
                            // old entries and no toast is shown.
                            if (data != null && data.data != null) {
                                // This local msg hides the outer handleMessage parameter of the
                                // same name.
                                Message msg = new Message();
                                msg.what = GET_ROOM_DETAIL_SUCCESS;
                                msg.obj = data.data;
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void failed(int errorNo, String errorMsg) {
                            Log.e(TAG, "** get room detail failed : " + errorNo + ", " + errorMsg);
                            handler.sendEmptyMessage(GET_ROOM_DETAIL_FAILED);
                        }
                    }));
                    break;
            }
        }
    };

    // 更新直播内容
    private boolean setLiveContents(List<RoomDetail> data) {
        // Returns false and leaves the list untouched when data is null or empty or the view is
        // missing; for example, an empty server reply keeps the previous entries on screen.
        if (data == null || data.size() <= 0 || mList == null)
            return false;
        mDetails.clear();
        mDetails.addAll(data);
        // The first successful fetch creates the adapter over mDetails. Later fetches set the same
        // adapter again so the list rebinds from the refilled mDetails.
        if (mAdapter == null) {
            mAdapter = new RichtextLiveAdapter(mActivity, mDetails, true);
            mList.setAdapter(mAdapter);
            mList.setHasFixedSize(true);
            // Nested scrolling is turned off, so this list does not feed scroll events to the app
            // bar.
            mList.setNestedScrollingEnabled(false);
        } else {
            mList.setAdapter(mAdapter);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_back_ss) {
            // A visible overlay means the session never started, so the screen closes without
            // asking.
            if (mShadow.getVisibility() == View.VISIBLE)
                finish();
            else
                showExitDialog(mContext);

        } else if (v.getId() == R.id.layout_comment) {
            CommentDialogActivity.intentTo(mContext, mRoomInfo);
        } else if (v.getId() == R.id.btn_start) {
            // Order: hide the overlay, tell the server the session has begun, then start the
            // heartbeat.
            mShadow.setVisibility(View.GONE);
            RoomInfo.notifyServerBeginRichtext(mContext);
            if (heartBeatHelper != null)
                heartBeatHelper.startHeartBeat();
        }
    }

    @Override
    public void onBackPressed() {
        // The player sees the back press first; after that, the same overlay rule as the back
        // arrow decides between finishing and confirming.
        mPlayerHelper.onBackPressed();
        if (mShadow.getVisibility() == View.VISIBLE)
            super.onBackPressed();
        else
            showExitDialog(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerHelper.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 视频暂停恢复
        mPlayerHelper.onResume();
        // 获取直播详情
        handler.sendEmptyMessage(GET_ROOM_DETAIL);
    }


    @Override
    protected void onDestroy() {
        mPlayerHelper.onDestory();
        // Sent on every destroy, whether or not btn_start was ever tapped.
        RoomInfo.notifyServerEndRichtext(mContext);
        if (heartBeatHelper != null)
            heartBeatHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * 监听屏幕旋转
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPlayerHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPlayerPrepared() {
        // While the player is prepared or resumed, the app bar is pinned; once it stops, the app
        // bar may collapse again.
        setAppbarScrollFlag(false);
    }

    @Override
    public void onPlayerResume() {
        setAppbarScrollFlag(false);
    }

    @Override
    public void onPlayerStop() {
        setAppbarScrollFlag(true);
    }

    @SuppressLint("RestrictedApi")
    private void setAppbarScrollFlag(boolean enable) {
        // Flag 0 keeps the app bar's first child fixed. SCROLL together with EXIT_UNTIL_COLLAPSED
        // lets it scroll away down to its collapsed height. setLayoutParams reapplies the params
        // so the change takes effect.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mAppbar.getChildAt(0).getLayoutParams();
        if (enable)
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        else
            params.setScrollFlags(0);
        mAppbar.getChildAt(0).setLayoutParams(params);
    }

    private void showExitDialog(Context context) {
        // Confirming finishes the activity; cancelling only closes the dialog.
        DialogUtils.showDialog(context, "是否退出图文直播", "确定", "取消", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                finish();
            }

            @Override
            public void onNegativeCLicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
}
