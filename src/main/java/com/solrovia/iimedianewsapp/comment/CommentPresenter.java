/*
 * Drives the comment panel of a detail page. The constructor inflates the panel layout into the
 * given container, and load or refresh start paging through the comments for newsId. Each request
 * goes through loadPage, whose callback passes the page to renderCommends; page 1 replaces the hot
 * and new lists, later pages append to the new list, and showNewCommends redraws it and reports
 * the count to the listener. A comment returned by onNewIntent is shown at once and posted, then
 * replaced with a copy carrying the server's id. The flags started, loading, hasMore and destroyed
 * are shared between UI calls and network callbacks.
 */
package com.solrovia.iimedianewsapp.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.CommendsAdapter;
import com.solrovia.iimedianewsapp.comment.listener.CommendCountListener;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.view.NewsScroll;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.CommendLev1;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.Count;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.Entity.business.NetRequest.ReqCommendList;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Entity.business.NetRequest.ReqUnReadNum;
import com.solrovia.model.Network.UrlManager;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻/视频详情页的评论面板: 热门与最新评论的加载、翻页, 发表评论与回复, 未读回复数
 */
public class CommentPresenter {
    private static final String TAG = "CommentPresenter";

    private Activity activity;
    private CommendCountListener listener;
    private View panel;
    private int newsId;
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    /**
     * Times each comment-list request: startToWatch runs in loadPage after the request is issued,
     * and endToWatch runs in either callback, marked as success or failure.
     */
    private PerformanceData performanceData = new PerformanceData();

    private TextView hotTitle, newTitle, moreView;
    private RecyclerView hotList, newList;
    private CommendsAdapter newAdapter;
    /**
     * Backing list of the new-comment adapter. Page 1 replaces the reference, so showNewCommends
     * must pass it on through setCommends each time.
     */
    private List<Commends> newCommends = new ArrayList<>();

    /**
     * Next page to request. It starts at 1 and only advances when a page comes back non-empty.
     */
    private int pageNumber = 1;
    /**
     * Set by the first loadPage. After that, refresh no longer calls load, and loadMoreWhenVisible
     * stops ignoring scrolling.
     */
    private boolean started = false;
    /**
     * Checked by the footer click and by loadMoreWhenVisible so neither starts a second page
     * request while one is in flight. Both callbacks clear it.
     */
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Set in onDestory. Every callback that would update the panel or listener checks it first.
     */
    private boolean destroyed = false;

    /**
     * 9: 点击热门评论内容, 8: 点击最新评论内容, 2: 点击楼层中的评论
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The cast runs before the switch, so any message sent to this handler must carry a
            // Commends or null as obj, whatever its what code.
            Commends commend = (Commends) msg.obj;
            switch (msg.what) {
                case 9:
                    listener.replyToCommend(commend);
                    break;
                case 8:
                    listener.onCommendClicked(commend);
                    break;
                case 2:
                    listener.replyToSubComment(commend);
                    break;
                default:
                    break;
            }
        }
    };

    public CommentPresenter(Activity activity, CommendCountListener listener, View panel, int newsId) {
        this.activity = activity;
        this.listener = listener;
        this.panel = panel;
        this.newsId = newsId;
        // Inflating against panel with attachToRoot false still applies its layout params; the
        // next line attaches the content.
        View content = activity.getLayoutInflater().inflate(R.layout.comment_panel, (ViewGroup) panel, false);
        ((ViewGroup) panel).addView(content);
        hotTitle = (TextView) content.findViewById(R.id.tvCommendPanelHot);
        newTitle = (TextView) content.findViewById(R.id.tvCommendPanelNew);
        moreView = (TextView) content.findViewById(R.id.tvCommendPanelMore);
        hotList = (RecyclerView) content.findViewById(R.id.rvCommendPanelHot);
        newList = (RecyclerView) content.findViewById(R.id.rvCommendPanelNew);
        hotList.setLayoutManager(new LinearLayoutManager(activity));
        newList.setLayoutManager(new LinearLayoutManager(activity));
        // Both lists sit inside the page's scroll view; with nested scrolling off, the outer
        // scroll moves them instead of each list scrolling on its own.
        hotList.setNestedScrollingEnabled(false);
        newList.setNestedScrollingEnabled(false);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as loadMoreWhenVisible: no request while one is loading, and none
                // after an empty page.
                if (hasMore && !loading) {
                    loadPage();
                }
            }
        });
    }

    /**
     * 加载第一页评论
     */
    public void load() {
        // Resetting to page 1 makes renderCommends replace both lists instead of appending. Unlike
        // the paging paths, this runs even while a page is loading.
        pageNumber = 1;
        hasMore = true;
        loadPage();
    }

    public void reload() {
        load();
    }

    /**
     * 页面回到前台: 未加载过则加载第一页, 并查询未读回复数
     */
    public void refresh() {
        if (!started) {
            load();
        }
        // The unread count is queried on every refresh, not only the first one.
        fetchUnreadCount();
    }

    /**
     * 评论列表底部滚动到可见时加载下一页
     */
    public void loadMoreWhenVisible(View scroll) {
        // The footer text doubles as the trigger. For example, with footer top at 1800, scrollY
        // 1000 and height 900, 1800 < 1900 holds, so the next page loads.
        if (started && hasMore && !loading && ViewUtils.isViewVisible(scroll, moreView)) {
            loadPage();
        }
    }

    public void scrollToComments(NewsScroll scroll) {
        // The target is the panel's top summed through its parents, so the comments start at the
        // top edge of the scroll.
        scroll.smoothScrollTo(0, ViewUtils.getTopInScroll(scroll, panel));
    }

    /**
     * CommendDialogActivity 的返回: fresh 为 true 时重新加载, 否则发表返回的评论
     */
    public void onNewIntent(Intent data) {
        if (data == null) {
            return;
        }
        if (data.getBooleanExtra("fresh", false)) {
            load();
            return;
        }
        Commends commend = (Commends) data.getSerializableExtra("mcommend");
        // A missing comment, or one with empty text, is dropped without posting.
        if (commend == null || TextUtils.isEmpty(commend.content)) {
            return;
        }
        // Replies (non-zero parent_id) are not inserted locally; they are posted, and the list is
        // reloaded when the post succeeds.
        if (commend.parent_id == 0) {
            // 一级评论先显示在最新评论的最前面, 发送成功后更新
            newCommends.add(0, commend);
            showNewCommends();
        }
        postCommend(commend);
    }

    public void onDestory() {
        destroyed = true;
        // In-flight requests still complete; their callbacks see destroyed and skip the panel.
        // Queued click messages are discarded.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Wraps any params object in the common request envelope: params as a Gson JSON string, plus
     * device uuid, login type, equip_type 0 and the current user id.
     */
    private ReqSeriesOfTwo buildRequest(String action, Object params) {
        ReqSeriesOfTwo reqBody = new ReqSeriesOfTwo();
        reqBody.action = action;
        reqBody.params = new Gson().toJson(params);
        reqBody.uuid = DeviceInfo.getUuid();
        reqBody.t_login = DeviceInfo.getLoginType();
        reqBody.equip_type = 0;
        reqBody.uid = ThemeUtils.getUserId(activity);
        return reqBody;
    }

    private void loadPage() {
        started = true;
        loading = true;
        // The page number is captured so the callback renders the page it asked for, even if
        // pageNumber changes meanwhile.
        final int page = pageNumber;
        ReqCommendList reqCommendList = new ReqCommendList();
        reqCommendList.page_number = page;
        reqCommendList.news_id = newsId;
        coreAction.getCommendsList(buildRequest(UrlManager.getNewsCommentsAction(), reqCommendList), new UICallbackListener<CommendLev1>() {
            @Override
            public void onSuccess(CommendLev1 data) {
                loading = false;
                performanceData.endToWatch(activity, PerformanceData.NEWS_COMMENT, true);
                // loading is cleared even after destroy; only rendering is skipped.
                if (!destroyed) {
                    renderCommends(page, data);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                loading = false;
                performanceData.endToWatch(activity, PerformanceData.NEWS_COMMENT, false);
                Log.e(TAG, "获取评论列表失败: " + ErrorMessages.getMessage(errorEvent, message));
            }
        });
        performanceData.startToWatch(PerformanceData.NEWS_COMMENT);
    }

    private void renderCommends(int page, CommendLev1 commendLev1) {
        // A null new_comment is treated as an empty page, which also ends paging.
        List<Commends> pageCommends = commendLev1.new_comment == null ? new ArrayList<Commends>() : commendLev1.new_comment;
        if (page == 1) {
            // Page 1 copies the response list, so later appends do not touch the response object.
            newCommends = new ArrayList<>(pageCommends);
            List<Commends> hotCommends = commendLev1.host_comment == null ? new ArrayList<Commends>() : commendLev1.host_comment;
            // The hot list gets a new adapter only on a first-page load; later pages leave it
            // alone.
            hotList.setAdapter(new CommendsAdapter(activity, hotCommends, R.layout.commend_list_item, newsId, 0, handler));
            hotTitle.setVisibility(hotCommends.isEmpty() ? View.GONE : View.VISIBLE);
            hotList.setVisibility(hotCommends.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            newCommends.addAll(pageCommends);
        }
        // An empty page is the only end signal. For example, if page 3 returns nothing, pageNumber
        // stays at 3 and hasMore goes false; a non-empty page 3 moves pageNumber to 4, even if it
        // was the last page.
        hasMore = !pageCommends.isEmpty();
        if (hasMore) {
            pageNumber = page + 1;
        }
        showNewCommends();
    }

    private void showNewCommends() {
        // The adapter is created once and reused; later calls only hand it the current list.
        if (newAdapter == null) {
            newAdapter = new CommendsAdapter(activity, newCommends, R.layout.commend_list_item, newsId, 1, handler);
            newList.setAdapter(newAdapter);
        } else {
            newAdapter.setCommends(newCommends);
        }
        boolean empty = newCommends.isEmpty();
        newTitle.setVisibility(empty ? View.GONE : View.VISIBLE);
        newList.setVisibility(empty ? View.GONE : View.VISIBLE);
        moreView.setVisibility(View.VISIBLE);
        // Three footer states: no-comments text when the list is empty, otherwise load-more or
        // no-more depending on hasMore.
        moreView.setText(empty ? "暂无评论" : (hasMore ? "加载更多评论" : "已没有更多评论"));
        // The count is reported only when non-empty, so the listener is not told when the list is
        // empty.
        if (!empty) {
            listener.showStickyCommend(newCommends.size());
        }
    }

    private void postCommend(final Commends commend) {
        NetRequests.postComment(activity, newsId, commend, new UICallbackListener<CommentId>() {
            @Override
            public void onSuccess(CommentId data) {
                if (destroyed) {
                    return;
                }
                if (commend.parent_id == 0) {
                    // 用服务器返回的评论ID更新刚才添加的评论
                    int index = newCommends.indexOf(commend);
                    // The index is -1 when the list no longer holds a matching entry, for example
                    // after a reload; then nothing is replaced.
                    if (index >= 0) {
                        newCommends.set(index, postedCommend(commend, data));
                        newAdapter.notifyItemChanged(index);
                    }
                } else {
                    // Replies reload from page 1 so the new reply appears in its thread.
                    load();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                if (!destroyed) {
                    Toast.makeText(activity, ErrorMessages.getMessage(errorEvent, message), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a display copy from local state: content and parent come from the sent comment, the
     * time is now, and the author is taken from whichever login is active, regular user first,
     * then phone.
     */
    private Commends postedCommend(Commends commend, CommentId commentId) {
        Commends posted = new Commends();
        posted.parent_id = commend.parent_id;
        posted.content = commend.content;
        posted.create_time = System.currentTimeMillis();
        if (coreAction.getSharedPreferencesFilesMgr().getUserOnland()) {
            User user = coreAction.getSharedPreferencesFilesMgr().getUserMini();
            posted.avatar_url = user.avatarUrl;
            posted.nickname = user.nickname;
        } else if (coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
            PhoneUserMessage phoneUserMessage = coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage();
            posted.avatar_url = phoneUserMessage.avatar_url;
            posted.nickname = phoneUserMessage.nickname;
        }
        posted.user_id = ThemeUtils.getUserId(activity);
        posted.istrue = true;
        // Long.parseLong throws NumberFormatException if the server's comment_id is null or not
        // numeric.
        posted.comment_id = Long.parseLong(commentId.comment_id);
        posted.parentsComment = new ArrayList<>();
        return posted;
    }

    /**
     * 登录用户的未读回复数, 大于 0 时通知页面
     */
    private void fetchUnreadCount() {
        String userId = ThemeUtils.getUserId(activity);
        // A user id of "0" counts as not logged in, same as an empty one.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "0")) {
            return;
        }
        ReqUnReadNum reqUnReadNum = new ReqUnReadNum();
        reqUnReadNum.user_id = userId;
        coreAction.getUnReadNum(buildRequest("getUnReadNum", reqUnReadNum), new UICallbackListener<Count>() {
            @Override
            public void onSuccess(Count data) {
                // Counts of zero or less never reach the listener, so it is not told when unread
                // replies drop to zero.
                if (!destroyed && data.count > 0) {
                    listener.showUnreadCount(data.count);
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                Log.e(TAG, "获取未读回复数失败: " + ErrorMessages.getMessage(errorEvent, message));
            }
        });
    }
}
