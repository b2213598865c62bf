/*
 * Manages the news channel list with two grids: the user's chosen channels in a DragGrid and the
 * remaining channels in an OtherGridView, both loaded from the LiteOrm manager. In edit mode,
 * tapping a channel moves it to the other grid behind a snapshot animation. In normal mode,
 * tapping a user channel closes the screen and returns its position. Every close goes through
 * saveChannelSettings and saveChannelOrder, which send the order to the server, store it as JSON
 * in shared preferences and write it back to LiteOrm. The screen also loads a UGC channel pager
 * and repaints itself when a night-mode broadcast arrives.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.ScreenUtils;
import com.elrinix.appbase.view.colorUi.util.ColorUiUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.DragGridAdapter;
import com.solrovia.iimedianewsapp.adapter.OtherChannelAdapter;
import com.solrovia.iimedianewsapp.adapter.UgcPagerAdapter;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.iimedianewsapp.requests.ChannelRequests;
import com.solrovia.iimedianewsapp.view.DragGrid;
import com.solrovia.iimedianewsapp.view.OtherGridView;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;
import com.solrovia.model.Entity.business.DataMD.ChannelList;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.Entity.business.NetRequest.ReqSetChannel;
import com.solrovia.model.utils.EncryptUtil;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private String logTag = "ChannelActivity";
    private Context activityContext = this;
    /**
     * Taken from the application singleton when the activity object is constructed, so the
     * application must exist before this screen is created.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    private BaseActivity activity = this;
    private DragGrid userGridView;
    private OtherGridView otherGridView;
    private ImageView backButton;

    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver themeReceiver = null;

    private TextView  actionButton;
    private TextView  categoryTipText;

    /**
     * The mode flag is passed to userAdapter each time it changes, and onItemClick reads it to
     * choose between selecting and moving. MODE_NORMAL is 1 and MODE_EDIT is 0.
     */
    private int mode = MODE_NORMAL;
    public static int MODE_NORMAL = 1;
    public static int MODE_EDIT = 0;

    ArrayList<ChannelItemModel> otherChannels = new ArrayList<>();
    ArrayList<ChannelItemModel> userChannels = new ArrayList<>();
    DragGridAdapter userAdapter;
    OtherChannelAdapter otherAdapter;
    /**
     * Set to true when a move animation starts and back to false when it ends. onItemClick ignores
     * taps while it is true, so two moves cannot run at once.
     */
    boolean animating = false;
    private TextView moreButton;
    private TextView favorButton;
    private ProgressBar progressBar;
    private FrameLayout channelContainer;
    private ViewPager channelPager;
    private UgcPagerAdapter channelPagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        // bindViews must run first because setupGrids sets adapters on the grid views it looks up.
        // bindViews also starts the UGC channel request.
        bindViews();
        setupGrids();

        // On the night-refresh action, theme mode 1 switches to theme_2, adds the shade view and
        // uses the dark bar color; any other mode goes back to theme_1. ColorUiUtils then recolors
        // the views. The adapters are refreshed only when the pager adapter also exists, which is
        // not until the UGC request has succeeded.
        themeReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(),
                        "com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT")) {
                    if (ThemeUtils.getThemeMode() == 1) {
                        setTheme(R.style.theme_2);
                        addShadeView();
                        if (channelContainer != null){
                            channelContainer.setBackgroundColor(getResources().getColor(R.color.jijian_bar_bg_2));
                        }
                    } else {
                        setTheme(R.style.theme_1);
                        removeShadeView();
                        if (channelContainer != null){
                            channelContainer.setBackgroundColor(getResources().getColor(R.color.ugc_channel_bar));
                        }
                    }
                    ColorUiUtils.changeTheme(activity);
                    if ((channelPagerAdapter != null) && (userAdapter != null) && (otherAdapter != null)) {
                        channelPagerAdapter.notifyDataSetChanged();
                        userAdapter.notifyDataSetChanged();
                        otherAdapter.notifyDataSetChanged();
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
        registerReceiver(themeReceiver, intentFilter);
    }

    private void setupGrids() {
        // The casts need the manager to return ArrayList instances, and the adapters below work on
        // these same list objects.
        userChannels = (ArrayList<ChannelItemModel>) coreAction.getLiteOrmManage().getUserList();
        otherChannels = (ArrayList<ChannelItemModel>) coreAction.getLiteOrmManage().getOtherList();

        userAdapter = new DragGridAdapter(this, userChannels);
        userGridView.setAdapter(userAdapter);
        otherAdapter = new OtherChannelAdapter(this, otherChannels);
        otherGridView.setAdapter(otherAdapter);
        //设置GRIDVIEW的ITEM的点击监听
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
    }

    private void bindViews() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        categoryTipText = (TextView) findViewById(R.id.my_category_tip_text);
        actionButton = (TextView) findViewById(R.id.channel_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap switches between normal and edit mode, updates the button text and the
                // tip line, and redraws the user grid in the new mode.
                if (mode == MODE_NORMAL) {
                    mode = MODE_EDIT;
                    actionButton.setText("完成");
                    categoryTipText.setVisibility(View.VISIBLE);
                } else {
                    mode = MODE_NORMAL;
                    actionButton.setText("编辑");
                    categoryTipText.setVisibility(View.INVISIBLE);
                }
                userAdapter.setMode(mode);
                userAdapter.notifyDataSetChanged();
            }
        });
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moreButton = (TextView) findViewById(R.id.ugc_more);
        favorButton = (TextView) findViewById(R.id.ugc_favor);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick screens out repeated taps, so only one activity is opened per
                // burst of clicks.
                if (!ScreenUtils.isFastDoubleClick()) {
                    Intent moreIntent = new Intent(activity, MoreUGCActivity.class);
                    startActivity(moreIntent);
                }
            }
        });

        favorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenUtils.isFastDoubleClick()) {
                    Intent favorIntent = new Intent(activity, MyCollectionUGCActivity.class);
                    startActivity(favorIntent);
                }
            }
        });

        channelContainer = (FrameLayout) findViewById(R.id.ugc_channel);
        channelPager = (ViewPager) findViewById(R.id.ugc_channel_pager);
        // Theme mode 1 gets the dark bar color, matching the choice the broadcast receiver makes
        // when the theme changes later.
        if (ThemeUtils.getThemeMode() == 1){
            channelContainer.setBackgroundColor(getResources().getColor(R.color.jijian_bar_bg_2));
        }
        else{
            channelContainer.setBackgroundColor(getResources().getColor(R.color.ugc_channel_bar));
        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        loadUgcChannels();
    }

    private void loadUgcChannels() {
        UgcRequests.fetchUgcChannelList(activity, 0, 1, 0, 0, new UICallbackListener() {
            @Override
            public void onSuccess(Object o) {
                showChannels((List<UgcChannelInfo>) o);
            }

            public void showChannels(List<UgcChannelInfo> channels) {

                progressBar.setVisibility(View.GONE);

                // Once the activity is finishing, the UGC area is hidden and no pager adapter is
                // built, so no fragments are added to a closing screen.
                if (activity == null || activity.isFinishing()) {
                    channelContainer.setVisibility(View.GONE);
                    channelPager.setVisibility(View.GONE);
                    return;
                }

                // The pager adapter uses the support fragment manager; channelPagerAdapter staying
                // null until here is what the theme receiver checks before refreshing.
                channelPagerAdapter = new UgcPagerAdapter(
                        activity.getSupportFragmentManager(),
                        channels);
                channelPager.setAdapter(channelPagerAdapter);
            }

            @Override
            public void onFailure(int errCd, String msg) {
                // On failure the whole UGC area is hidden along with the spinner, so the screen
                // shows only the channel grids.
                channelContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                channelPager.setVisibility(View.GONE);
                Log.e(logTag, "** 获取UGC频道列表失败");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // In normal mode, tapping the user grid finishes with result code 11 and the tapped
        // position. In edit mode, position 0 of the user grid cannot be moved. A move first adds
        // the channel to the target adapter with its last cell hidden. After 50 ms the target grid
        // has laid out the new cell, so the last visible child gives the end point of the
        // animation. If that lookup throws, the added channel is taken out again and the cell
        // shown, which leaves both lists as they were.
        if(animating)  return;
        switch (parent.getId()) {
            case R.id.userGridView:
                //非编辑状态：选中频道并返回
                if (mode == MODE_NORMAL) {
                    finishWithResult(11, position);
                } else {
                    //点击的是常用频道
                    if (position != 0) {
                        final ImageView moveImageView = captureViewImage(view);
                        if (moveImageView != null) {
                            TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                            final int[] startLocation = new int[2];
                            newTextView.getLocationInWindow(startLocation);
                            final ChannelItemModel channel = ((DragGridAdapter) parent.getAdapter()).getChannel(position);
                            otherAdapter.setLastItemVisible(false);
                            otherAdapter.addChannel(channel);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        int[] endLocation = new int[2];
                                        otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                        animateMove(moveImageView, startLocation, endLocation, channel, userGridView);
                                        // The remove position is stored now, but
                                        // userAdapter.remove() in onAnimationEnd is what actually
                                        // drops the channel once the animation is over.
                                        userAdapter.setRemovePosition(position);
                                    } catch (Exception localException) {
                                        otherAdapter.getChannelList().remove(channel);
                                        otherAdapter.setLastItemVisible(true);
                                        otherAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, 50L);
                        }
                    }
                }
                break;
            case R.id.otherGridView:
                // Same sequence in the other direction. Every position in this grid can be moved.
                final ImageView moveImageView = captureViewImage(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItemModel channel = ((OtherChannelAdapter) parent.getAdapter()).getChannel(position);
                    userAdapter.setLastItemVisible(false);
                    userAdapter.addChannel(channel);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                animateMove(moveImageView, startLocation, endLocation, channel, otherGridView);
                                otherAdapter.setRemovePosition(position);
                            } catch (Exception localException) {
                                userAdapter.getChannelList().remove(channel);
                                userAdapter.setLastItemVisible(true);
                                userAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 50L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The snapshot is placed on a full-window overlay attached to the decor view, so it can travel
     * across both grids. It then slides for 300 ms from the tapped cell's window position to the
     * new cell's. fillAfter is false because the snapshot is removed as soon as the move ends.
     */
    private void animateMove(final View moveImageView, int[] startLocation, int[] endLocation, final ChannelItemModel moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        moveImageView.getLocationInWindow(initLocation);
        final ViewGroup moveLayout = createOverlayLayer();
        final View moveView = placeViewAt(moveLayout, moveImageView, initLocation);
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0],  endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        final AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        moveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation arg0) {
                animating = true;
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                moveLayout.removeView(moveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveLayout);
                // A DragGrid source means the channel left the user grid. In that case the new
                // cell in the other grid is revealed and the user adapter removes the item at its
                // stored remove position; otherwise the roles are swapped.
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setLastItemVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setLastItemVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                animating = false;
            }
        });
    }

    /**
     * The LinearLayout margins place the view at the given window coordinates inside the overlay.
     */
    private View placeViewAt(ViewGroup viewGroup, final View view, int[] location) {
        int x = location[0];
        int y = location[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    private ViewGroup createOverlayLayer() {
        ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
        LinearLayout linearLayout = new LinearLayout(this);
        // -1 is MATCH_PARENT in both directions, so the overlay covers the whole decor view.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        decorView.addView(linearLayout);
        return linearLayout;
    }

    /**
     * 获取点击的Item的对应View的截图
     *
     * @param view 被点击的Item
     * @return 显示截图的ImageView
     */
    private ImageView captureViewImage(View view) {
        // The old drawing cache is cleared first so the snapshot shows the item as it looks now.
        // The bitmap is copied before the cache is disabled, because disabling releases the cached
        // bitmap.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * 保存频道设置到LiteOrm
     */
    private void saveChannelOrder() {
        // The user's channels are marked selected (1) and the others unselected (0), each numbered
        // from 1 in grid order. For example, user channels [A, B, C] get orderIds 1, 2 and 3. Both
        // lists are then written and the manager's lists reloaded.
        for (int i = 0, size = userAdapter.getChannelList().size(); i < size; i++) {
            ((ChannelItemModel) userAdapter.getChannelList().get(i)).setSelected(1);
            ((ChannelItemModel) userAdapter.getChannelList().get(i)).setOrderId(i + 1);
        }

        for (int i = 0, size = otherAdapter.getChannelList().size(); i < size; i++) {
            ((ChannelItemModel) otherAdapter.getChannelList().get(i)).setSelected(0);
            ((ChannelItemModel) otherAdapter.getChannelList().get(i)).setOrderId(i + 1);
        }

        coreAction.getLiteOrmManage().writerData(userAdapter.getChannelList(), otherAdapter.getChannelList());
        coreAction.getLiteOrmManage().updateLists();
        Log.d(logTag, "** 频道列表更新完成");
    }

    /**
     * The fast-double-click guard stops a second back press from calling finish, and so saving,
     * twice.
     */
    public void onBackPressed() {
        if (!ScreenUtils.isFastDoubleClick()) {
            finish();
        }
    }

    /**
     * super.finish() is called directly because this class's finish() would save a second time and
     * replace result code 11 with 10.
     */
    private void finishWithResult(int resultCode, int position){
        saveChannelSettings();

        saveChannelOrder();

        Intent mIntent = new Intent();
        mIntent.putExtra("CHANNEL_POSITION", position);
        setResult(resultCode, mIntent);
        super.finish();
    }

    /**
     * Every close other than selecting a channel saves the lists and returns result code 10 with
     * no data.
     */
    public void finish() {
        saveChannelSettings();

        saveChannelOrder();

        setResult(10);
        super.finish();
    }

    protected void onDestroy() {
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }

    private void saveChannelSettings() {
        List<ChannelItemModel> userChannelList = userAdapter.getChannelList();
        List<ChannelItemModel> otherChannelList = otherAdapter.getChannelList();

        // The JSON copy of both lists is stored only when the user id from ThemeUtils equals the
        // stored IM user id.
        if (TextUtils.equals(ThemeUtils.getUserId(activityContext), coreAction.getSharedPreferencesFilesMgr().getIMUserId())) {
            Gson gson = new Gson();
            ChannelList channelList  = new ChannelList();
            channelList .channel_list = gson.toJson(userChannelList);
            channelList .others = gson.toJson(otherChannelList);

            coreAction.getSharedPreferencesFilesMgr().saveChannelIM(String.valueOf(channelList.channel_list));
            coreAction.getSharedPreferencesFilesMgr().saveOtherChannelIM(String.valueOf(channelList.others));
        }

        String channelIds = null;
        // The user channel ids are joined in grid order. Ids 3, 7 and 12 give "3,7,12"; an empty
        // list leaves channelIds null.
        for (int i = 0; i < userChannelList.size(); i++) {
            if (i == 0) {
                channelIds = String.valueOf(userChannelList.get(i).getId());
            } else {
                channelIds += "," + userChannelList.get(i).getId();
            }
        }

        String uniqId = null;
        int loginType = 0;   // 登录标识
        // With neither login flag set the user counts as a guest, and the stored "device" value is
        // used with login type 0. With only the phone flag set, the MD5 of the stored phone
        // password is used with type 1. When getUserOnland is true, the third-party platform uid
        // is used with type 2, whatever the phone flag says.
        if (!coreAction.getSharedPreferencesFilesMgr().getUserOnland() && !coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
            // 游客
            uniqId = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        }
        else if (!coreAction.getSharedPreferencesFilesMgr().getUserOnland()) {
            // 手机号登录
            uniqId = EncryptUtil.makeMD5(coreAction.getSharedPreferencesFilesMgr().getUserMini4Phone().password);
            loginType = 1;
        }
        else {
            // 第三方登录
            uniqId = coreAction.getSharedPreferencesFilesMgr().getUserMini().platformUid;
            loginType = 2;
        }

        // The request carries the user id, a timestamp, the joined ids, the identity value and
        // login type chosen above, and an empty token.
        ReqSetChannel reqSetChannel = new ReqSetChannel();
        reqSetChannel.uid = ThemeUtils.getUserId(activityContext);
        reqSetChannel.timestamp = SettleTimeTools.getTimeStamp();
        reqSetChannel.channel_list = channelIds;
        reqSetChannel.uniq_id = uniqId;
        reqSetChannel.t_login = loginType;
        reqSetChannel.token = "";

        // 发起请求
        ChannelRequests.setChannel(reqSetChannel);
        Log.d(logTag, "** 请求设置频道列表");
    }
}
