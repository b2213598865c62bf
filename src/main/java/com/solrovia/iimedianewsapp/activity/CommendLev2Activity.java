/*
 * Shows one first-level comment together with its news item, its hot replies and a growing list of
 * newest replies, fetched one page at a time by loadComments through CoreAction. The first
 * onResume triggers the initial load. Later pages are requested by tapping the "more" view or by
 * scrolling it into the window, gated by canLoadMore. Replies are written in
 * CommendDialogActivity, started with request code 6; onActivityResult stores the returned flag
 * and comment, and the next onResume either reloads from page one or posts the reply through
 * postReply and then reloads. pageNumber, lastLoadedCount and allComments carry the paging state
 * from one load to the next.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.CommendListAdapter;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.view.NewsScroll;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.CommendLev2;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.NetRequest.ReqCommendLev2;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 二级评论
 */
public class CommendLev2Activity extends BaseActivity2 {

    private int newsId;                 // 新闻Id
    private long parentId;              // 一级评论Id
    private String commender;           // 被评论者

    private int screenHeight;           // 窗口高度
    DisplayImageOptions displayOptions;
    private ImageView backButton;       // 返回键
    private NewsScroll commentScroll;           // 滚动框架

    private ProgressBar loadingBar;     // 更多评论进度条

    private ImageView parentAvatarView;    // 一级评论父评论者头像
    private TextView parentNameView;    // 一级评论父评论者姓名
    private TextView parentTimeView;    // 一级评论父评论者时间
    private TextView parentPraiseText;  // 一级评论父评论者点赞文本
    private ImageView parentPraiseIcon; // 一级评论父评论者点赞图标
    private TextView parentThumbText;   // 一级评论父评论者踩文本
    private TextView parentCommendText; // 一级评论父评论者文本内容

    private ImageView newsImageView;    // NT缩略图
    private TextView newsTitleView;     // NT新闻标题
    private TextView writeCommendView;  // 我要评论框
    private ListView hotCommentList;       // 最热评论list

    private ListView newCommentList;       // 最新评论list

    private TextView moreCommentsView;  // 查看更多评论
    private TextView hotCommentTitle;   // 最热评论
    private TextView newCommentTitle;   // 最新评论
    private ImageView shareIcon;  // 分享按钮

    private Context context = this;

    /**
     * After each load newComments holds the whole accumulated reply list; on page 1 both names
     * refer to the same list object, so later appends to allComments grow it.
     */
    private List<Commends> newComments = new ArrayList<>();
    private List<Commends> allComments = new ArrayList<>();

    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * pageNumber is the next page to request and starts at 1; resumeNumber counts onResume calls
     * so that only the first one does the initial load.
     */
    private int pageNumber = 1,
                cumulativeComments = 0,
                resumeNumber = 0;
    /**
     * Accumulated reply count after the previous load; fillData compares against it to detect a
     * page that added nothing.
     */
    private int lastLoadedCount = 0;
    private int savedScrollPosition = 0;

    private boolean willReloadData = false;                     // 是否重新加载数据

    /**
     * Handed to both list adapters; the switch has no cases, so every message goes straight to the
     * base Handler.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Load gate: cleared before a scroll-triggered load and by finish, and set again by fillData
     * when more replies may exist and by onFailure.
     */
    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commend_lev2);
        initViews();
    }

    /**
     * 获取窗口焦点的时候才可以获取窗口高度
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Until the window first gains focus screenHeight is 0, so the scroll check below then
        // fires only for a more-comments view at or above the window's top.
        if (hasFocus)
            screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
    }

    private void initViews() {

        // Initialize controls
        backButton = (ImageView) findViewById(R.id.imgCommendLev2Back);
        parentAvatarView = (ImageView) findViewById(R.id.imgVCommendLev2ParentAvatar);
        parentNameView = (TextView) findViewById(R.id.tvCommendLev2ParentName);
        parentTimeView = (TextView) findViewById(R.id.tvCommendLev2ParentTime);
        parentPraiseText = (TextView) findViewById(R.id.tvCommendLev2ParentPap);
        parentPraiseIcon = (ImageView) findViewById(R.id.imgVCommendLev2ParentPap);
        parentThumbText = (TextView) findViewById(R.id.tvCommendLev2ParentThumb);
        parentCommendText = (TextView) findViewById(R.id.tvCommendLev2ParentCommend);

        newsImageView = (ImageView) findViewById(R.id.imgVCommendLev2NewsPt);
        newsTitleView = (TextView) findViewById(R.id.tvCommendLev2NewsCt);
        writeCommendView = (TextView) findViewById(R.id.tvCommendLev2WriteCommend);
        hotCommentList = (ListView) findViewById(R.id.lvCommendLev2HotCommends);
        newCommentList = (ListView) findViewById(R.id.lvCommendLev2NewCommends);
        moreCommentsView = (TextView) findViewById(R.id.tvCommendLev2MoreCommends);

        hotCommentTitle = (TextView) findViewById(R.id.tvCommendLev2HotCommend);
        newCommentTitle = (TextView) findViewById(R.id.tvCommendLev2NewCommend);

        shareIcon = (ImageView) findViewById(R.id.imgVopenSocialShare);

        commentScroll = (NewsScroll) findViewById(R.id.sclCommendContent);
        loadingBar = (ProgressBar) findViewById(R.id.barMyCCommend);

        // First hide
        hotCommentTitle.setVisibility(View.GONE);
        moreCommentsView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        newCommentTitle.setVisibility(View.GONE);

        // Get intent
        newsId = getIntent().getIntExtra("newsId", 0);
        parentId = getIntent().getLongExtra("parentId", 0);
        commender = getIntent().getStringExtra("commender");

        // Theme type 1 selects the alternate back-arrow drawable.
        if (ThemeUtils.getThemeType() == 1)
            backButton.setImageResource(R.drawable.gray_back_selector_n);
        else
            backButton.setImageResource(R.drawable.gray_back_selector);

        // Set write commend click
        writeCommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either account login or phone login lets the user write; otherwise the login
                // screen opens and no result comes back.
                if(coreAction.getSharedPreferencesFilesMgr().getUserOnland()||coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                    // available
                    Intent intent = new Intent(CommendLev2Activity.this, CommendDialogActivity.class);
                    intent.putExtra("newsId", newsId);
                    // A reply from this box targets the first-level comment named in this screen's
                    // own intent.
                    intent.putExtra("parentId", parentId);
                    intent.putExtra("commender", commender);
                    intent.putExtra("option", "NewsContectActivity");
                    startActivityForResult(intent, 6);

                }else
                    // not available
                {
                    Intent intent = new Intent(CommendLev2Activity.this,LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        // Set more comment click
        moreCommentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments();
            }
        });

        // Set back click
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set share click
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommendLev2Activity.this,SocialShareActivity.class);
                startActivity(intent);
            }
        });

        // Set list item click
        newCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Commends commends = (Commends) parent.getItemAtPosition(position);
                // If user clicked him himself, do nothing
                if (!TextUtils.equals(commends.user_id, ThemeUtils.getUserId(context))) {
                    Intent intent = new Intent(CommendLev2Activity.this, CommendDialogActivity.class);
                    intent.putExtra("newsId", newsId);
                    // Replying to a listed reply makes that reply's comment_id the parent and its
                    // nickname the dialog hint.
                    intent.putExtra("parentId", commends.comment_id);
                    intent.putExtra("commender", commends.nickname);
                    intent.putExtra("option", "NewsContectActivity");
                    startActivityForResult(intent, 6);
                }
            }
        });

        // Set scroll listener
        commentScroll.setOnScrollListener(new NewsScroll.ScrollListener() {
            @Override
            public void onScroll(int x, int y, int axisX, int axisY) {
                // getLocationInWindow puts the view's top y in window coordinates into element 1;
                // top <= screenHeight means the more-comments view has scrolled into the window.
                if (commentScroll.getVisibility() == View.VISIBLE) {
                    int[] localLocation = new int[2];
                    moreCommentsView.getLocationInWindow(localLocation);
                    final int top = localLocation[1];

                    if (top <= screenHeight) {
                        // Each qualifying scroll event schedules its own one-shot Timer. After
                        // 1500 ms the task cancels its timer and, if canLoadMore is still true,
                        // clears it before loading, so only the first of several pending tasks
                        // starts a request. The task runs on the Timer's thread, and the recheck
                        // uses the top captured at scroll time.
                        final Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                timer.cancel();
                                if (top <= screenHeight && canLoadMore) {
                                    canLoadMore = false;
                                    loadComments();
                                }
                            }
                        }, 1500);
                    }
                }
            }
        });
    }

    /**
     * 加载二级评论
     */
    private void loadComments() {
        // The paging parameters are serialized by Gson into a JSON string with comment_id and
        // page_number fields, carried inside the request envelope.
        ReqSeriesOfTwo requestData = new ReqSeriesOfTwo();
        requestData.action = "getChildComments";

        ReqCommendLev2 params = new ReqCommendLev2();
        params.comment_id = parentId;
        params.page_number = pageNumber;
        requestData.params = new Gson().toJson(params);

        // The envelope also identifies the device, the login type and the user; equip_type is
        // fixed at 0.
        requestData.uuid = DeviceInfo.getUuid();
        requestData.t_login = DeviceInfo.getLoginType();
        requestData.equip_type = 0;
        requestData.uid = ThemeUtils.getUserId(context);

        UICallbackListener listener = new UICallbackListener() {

            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to CommendLev2 without a type check.
                fillData((CommendLev2) data);
            }

            public void fillData(CommendLev2 data) {

                // The parent comment and the news header are rewritten on every page, not just on
                // the first.
                newComments = data.new_comment;
                // Add commends levelOne

                imageLoader.displayImage(data.avatar_url, parentAvatarView, displayOptions);
                parentNameView.setText(data.nickname);
                parentTimeView.setText(SettleTimeTools.getMarginTimeWithinDay(data.create_time));
                parentCommendText.setText(data.content);

                // Add news
                if (!data.news.image.equals(""))
                    imageLoader.displayImage(data.news.image, newsImageView, displayOptions);
                else
                    newsImageView.setVisibility(View.GONE);
                newsTitleView.setText(data.news.title);

                // Add commends levelTwo
                if (pageNumber == 1) {
                    allComments = newComments;
                } else {
                    for (int i = 0; i < newComments.size(); i ++)
                        allComments.add(newComments.get(i));
                    newComments = allComments;
                }

                // Both adapters are rebuilt on every load, and each ListView is sized to all of
                // its rows before the adapter is set.
                CommendListAdapter commHostAdapter = new CommendListAdapter(CommendLev2Activity.this,
                                                                            data.host_comment,
                                                                            R.layout.commend_list_item,
                                                                            data.news.news_id,
                                                                            0,
                                                                            messageHandler);
                setListViewHeight(hotCommentList, commHostAdapter);
                hotCommentList.setAdapter(commHostAdapter);
                CommendListAdapter commNewAdapter = new CommendListAdapter(CommendLev2Activity.this,
                                                                           newComments,
                                                                           R.layout.commend_list_item,
                                                                           data.news.news_id,
                                                                           0,
                                                                           messageHandler);
                setListViewHeight(newCommentList, commNewAdapter);
                newCommentList.setAdapter(commNewAdapter);

                // Every section is shown first and the empty ones are hidden below, so a section
                // that becomes empty on a later load is hidden again.
                hotCommentTitle.setVisibility(View.VISIBLE);
                newCommentTitle.setVisibility(View.VISIBLE);
                moreCommentsView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                hotCommentList.setVisibility(View.VISIBLE);
                newCommentList.setVisibility(View.VISIBLE);

                if (data.host_comment.size() == 0) {
                    hotCommentTitle.setVisibility(View.GONE);
                    hotCommentList.setVisibility(View.GONE);
                }

                // newComments is the accumulated list at this point, so this branch means there
                // are no replies at all.
                if (newComments.size() == 0) {
                    newCommentTitle.setVisibility(View.GONE);
                    newCommentList.setVisibility(View.GONE);
                    moreCommentsView.setText("暂无评论");
                    loadingBar.setVisibility(View.GONE);
                    canLoadMore = false;
                } else {
                    moreCommentsView.setText("正在加载更多评论...");
                    canLoadMore = true;

                    // There are two stop conditions: the accumulated count did not grow since the
                    // previous load, or the first page held fewer than 10. Trace: page 1 returns
                    // 10 (10 rows, lastLoadedCount 0), keeps loading and moves to page 2; page 2
                    // returns 3 (13 rows), keeps loading and moves to page 3; page 3 returns 0, 13
                    // equals lastLoadedCount, and loading stops. lastLoadedCount is not reset when
                    // paging restarts at page 1.
                    if (lastLoadedCount == newComments.size()
                        || (pageNumber == 1 && newComments.size() < 10)) {
                        moreCommentsView.setText("已没有更多评论");
                        loadingBar.setVisibility(View.GONE);
                        canLoadMore = false;
                    }

                    // The page advances whenever the accumulated count is at least 10, even in the
                    // stop case above, and never while the first page holds fewer than 10.
                    if (newComments.size() >= 10)
                        pageNumber ++;

                    lastLoadedCount = newComments.size();

                    // After the increment pageNumber stays 1 only when the first page held fewer
                    // than 10 replies, so any longer list is scrolled to savedScrollPosition.
                    if (pageNumber != 1)
                        newCommentList.setSelection(savedScrollPosition);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(CommendLev2Activity.this,
                        ErrorMessages.getMessage(errorCode,msg),
                        Toast.LENGTH_SHORT).show();
                // Reopening the gate lets the next scroll or tap retry the same page, since
                // pageNumber was not advanced.
                canLoadMore = true;
            }
        };

        coreAction.getCommendsLev2(requestData, listener);
    }

    /**
     * 定义公共方法，根据ListView子项的数目，设置ListView的高度，便于为ScrollView嵌套
     * @param listView  ListView组件
     * @param adapter   ListView适配器 ( 业务具体的适配器 )
     */
    public static void setListViewHeight(ListView listView, CommendListAdapter adapter) {
        if (adapter == null) return;
        int totalHeight = 0;
        // Each row is inflated through the adapter and measured with measure(0, 0), an unspecified
        // spec, and the heights are summed; dividers are then added between rows. Example: 3 rows
        // of 100 px with a 2 px divider give 300 + 2 × 2 = 304. With no rows the result is minus
        // one divider height, but fillData hides an empty list.
        for (int i = 0, len = adapter.getCount(); i < len; i ++) {
            View listItem = adapter.getView(i, null, listView);  // 计算子项View 的宽高
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 is handled, and the result code is not checked; this runs before
        // onResume, which consumes what is stored here.
        if (requestCode == 6 && data != null) {
            willReloadData = data.getBooleanExtra("fresh", false);
            pendingReply = (Commends) data.getSerializableExtra("mcommend");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes act on the dialog result: the fresh flag reloads from page 1, otherwise a
        // returned comment with content is posted. A cancelled dialog returns null content and is
        // ignored. CommendDialogActivity sends fresh as false, so a written reply takes the
        // postReply branch. pendingReply is cleared either way, so it is posted at most once.
        if (resumeNumber != 0) {
            if (willReloadData) {
                willReloadData = false;
                canLoadMore = true;
                pageNumber = 1;
                loadComments();
            } else if (pendingReply != null && !TextUtils.isEmpty(pendingReply.content)) {
                postReply(pendingReply);
            }
            pendingReply = null;
        } else
            if (resumeNumber == 0)
            loadComments();
        // Counting every resume is what makes the branch above skip the initial load after the
        // first time.
        resumeNumber ++;
    }

    /**
     * Reply handed back by the dialog; written by onActivityResult, then read and cleared in
     * onResume.
     */
    private Commends pendingReply;

    /**
     * 发表对话框返回的回复, 成功后从第一页重新加载
     */
    private void postReply(Commends commend) {
        // On success paging restarts at page 1 so the new reply shows in the reloaded list; on
        // failure the reply is not kept for a retry, because onResume has already cleared
        // pendingReply.
        NetRequests.postComment(this, newsId, commend, new UICallbackListener<CommentId>() {
            @Override
            public void onSuccess(CommentId data) {
                canLoadMore = true;
                pageNumber = 1;
                loadComments();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(CommendLev2Activity.this, ErrorMessages.getMessage(errorCode, msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void finish() {
        // Resetting pageNumber and canLoadMore after closing keeps a Timer task still pending from
        // the scroll listener from starting another load.
        super.finish();
        pageNumber = 0;
        canLoadMore = false;
    }
}
