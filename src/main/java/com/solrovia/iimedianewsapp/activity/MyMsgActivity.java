/*
 * Shows one of several per-user lists in a single ListView with a load-more footer: collections,
 * read history, notifications, the user's comments or keyword search results, chosen by the
 * "option" intent extra. initViews picks the mode, title and source code and starts the first
 * request. Each load method wraps its parameters in a ReqSeriesOfTwo envelope and sends it through
 * CoreAction, except search, which goes through NetRequests. Each callback swaps in a fresh
 * adapter over the returned list, and scroll callbacks request the next page when the footer comes
 * into view. Adapters post messages to messageHandler to open news or start an APK download, and a
 * broadcast receiver re-applies the day/night theme while the activity lives.
 */
package com.solrovia.iimedianewsapp.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.view.colorUi.util.ColorUiUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.CommentListAdapter2;
import com.solrovia.iimedianewsapp.adapter.NewsListAdapter;
import com.solrovia.iimedianewsapp.adapter.NotifyListAdapter;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.service.DownloadService;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.CommendLev1ForList;
import com.solrovia.model.Entity.business.DataMD.CommendLev1List;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.NetRequest.ReqCommendLev1ForList;
import com.solrovia.model.Entity.business.NetRequest.ReqDelCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqGetCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 *我的收藏，我的阅读,我的评论 及搜索列表
 */
public class MyMsgActivity extends BaseActivity2 implements AbsListView.OnScrollListener {
    /**
     * Log tag for the collection-list logging in loadCollections and the download start in
     * onRequestPermissionsResult.
     */
    private String TAG = "MyMsgActivity";
    /**
     * 上下文
     */
    private Context context = MyMsgActivity.this;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    /**
     * 新闻列表
     */
    private ListView listView;
    /**
     * 底部加载更多视图
     */
    private View footerView;
    /**
     * 0-收藏 1-阅读 2-通知 3-评论  4-搜索
     */
    private int option;
    /**
     * 来源代号
     */
    private int sourceCode = -1;
    /**
     * Taken from the application singleton when the activity is constructed. It sends every
     * request except search, and it owns the local per-news collection-status store that
     * loadCollections, deleteSelected and onResume read and write.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    /**
     * 新闻列表数据
     */
    private List<News> newsList = new ArrayList<News>();
    /**
     * Filled only in comment mode. Each successful load replaces it with the whole returned list
     * instead of appending to it.
     */
    private List<CommendLev1ForList> commentList = new ArrayList<CommendLev1ForList>();
    /**
     * 页码
     */
    private int pageNumber = 1;
    /**
     * 最后可见项索引
     */
    private int lastVisibleIndex = 0;
    /**
     * Size of the list last shown. The loaders compare it with each new result size to tell
     * whether anything new arrived, and onScrollStateChanged compares it with lastVisibleIndex,
     * because the footer sits at position previousCount.
     */
    private int previousCount = 0;
    /**
     * Updated on every scroll and passed to setSelection after each adapter swap, so the list
     * keeps its scroll position instead of jumping back to the top when setAdapter replaces the
     * adapter.
     */
    private int firstVisibleIndex = 0;


    /**
     * The edit button's text, "编辑" or "撤销", also serves as the edit state read by
     * onScrollStateChanged and by loadCollections when no new rows arrive.
     */
    private TextView editButton, deleteButton;
    /**
     * 编辑模式切换
     */
    private boolean editMode = false;
    /**
     * 刷新状态
     */
    private boolean needRefresh = false;
    /**
     * 还有未载入的数据？
     */
    private boolean hasMore = true;

    /**
     * Rebuilt by each collection, read-history or search callback. deleteSelected reads the
     * checked ids from it.
     */
    private NewsListAdapter newsAdapter;
    /**
     * Created only in notification mode, over the initially empty newsList.
     */
    private NotifyListAdapter notifyAdapter;
    /**
     * Rebuilt on each comment page load. The theme receiver refreshes it after a theme change.
     */
    public CommentListAdapter2 commentAdapter;
    private String keyword = "";

    /**
     * Set by openNews to the last opened news id. onResume checks that item's stored collection
     * status to decide whether to reload.
     */
    private int lastNewsId = 0;

    /**
     * Requested before DownloadService is started for an APK link posted with message code 3.
     */
    private String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    //安装包下载地址
    private String apkUrl = null;

    /**
     * Created and registered in onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the activity.
     */
    private BroadcastReceiver themeReceiver = null;


    /**
     * Sets the layout, builds the views and starts the mode's first load, then listens for the
     * theme-change broadcast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.activity_my_collection);
        //初始化视图
        initViews();
        themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // This action string must match the one added to the filter below, or theme
                // changes will not reach this screen.
                if("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT".equals(intent.getAction())){
                    applyTheme();
                    if (commentAdapter != null) {
                        commentAdapter.notifyDataSetChanged();
                    }
                    if (newsAdapter != null) {
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solrovia.iimedianewsapp.NEWSPAGERADAPETR_REFRESH_NIGHT");
        // Registered on the activity context. The matching unregisterReceiver in onDestroy
        // prevents a leaked receiver.
        registerReceiver(themeReceiver, filter);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // A missing extra defaults to 0, so the screen then opens as the collections list.
        option = getIntent().getIntExtra("option", 0);
        titleView = (TextView) findViewById(R.id.tvMyZoomTitle);
        String t = "";
        // Notification mode sets no source code, so sourceCode stays -1 there.
        switch (option) {
            case 0:
                t = "我的收藏";
                sourceCode = 10004;
                break;
            case 1:
                t = "我的阅读";
                sourceCode = 10003;
                break;
            case 2:
                t = "我的通知";
                break;
            case 3:
                t = "我的评论";
                sourceCode = 10005;
                break;
            case 4:
                t = "搜索列表";
                // The keyword is read only in search mode. Every other mode keeps the empty
                // default.
                keyword = getIntent().getStringExtra("keys");
                sourceCode = 10006;
                break;
        }
        titleView.setText(t);
        listView = (ListView) findViewById(R.id.mzListView);
        editButton = (TextView) findViewById(R.id.tvEditCollect);
        deleteButton = (TextView) findViewById(R.id.tvDelect);
        backButton = (ImageView) findViewById(R.id.imgMyCollectBack);
        backButton.setImageResource(ThemeUtils.getBackIconRes(ThemeUtils.getThemeType()));
        // The footer is added before any adapter is set, and it stays in the list. With N data
        // rows its position is N, which is what the load-more check in onScrollStateChanged relies
        // on.
        footerView = getLayoutInflater().inflate(R.layout.below_load, null);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);

        // Every mode except notifications starts loading page 1 here. The notification adapter is
        // set over the empty newsList and no request is sent.
        switch (option) {
            case 0:
                editButton.setVisibility(View.VISIBLE);
                loadCollections(false);
                // Every load callback dismisses the dialog, whether it succeeds or fails.
                showLoadingDialog("正在加载...");
                break;
            case 1:
                loadReadHistory();
                showLoadingDialog("正在加载...");
                break;
            case 2:
                notifyAdapter = new NotifyListAdapter(MyMsgActivity.this,
                        newsList, R.layout.notifies_list_item, messageHandler);
                listView.setAdapter(notifyAdapter);
                break;
            case 3:
                loadComments();
                showLoadingDialog("正在加载...");
                break;
            case 4:
                searchNews();
                showLoadingDialog("正在加载...");
                break;
        }

        //新闻列表点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (option) {
                    case 3:// 我的评论
                        CommendLev1ForList comment = (CommendLev1ForList) parent
                                .getItemAtPosition(position);
                        // Only comment rows whose comment and linked news both exist, and whose
                        // news id is not 1, open the second-level comment screen. The screen gets
                        // the news id, the comment id as parent and the commenter's nickname.
                        if (comment != null && comment.news != null && comment.news.news_id != 1) {
                            Intent i = new Intent(MyMsgActivity.this,
                                    CommendLev2Activity4Mine.class);
                            i.putExtra("newsId", comment.news.news_id);
                            i.putExtra("parentId", comment.comment_id);
                            i.putExtra("commender", comment.nickname);
                            MyMsgActivity.this.startActivity(i);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // The back button only finishes the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling reloads the collections from the current pageNumber. Leaving edit mode
                // hides delete and loads a non-editable adapter. Entering it shows delete and
                // loads with isEdit true, so the adapter can report selected ids.
                if (editMode) {
                    deleteButton.setVisibility(View.GONE);
                    editButton.setText("编辑");
                    loadCollections(false);
                    editMode = false;
                } else {
                    editMode = true;
                    deleteButton.setVisibility(View.VISIBLE);
                    editButton.setText("撤销");
                    loadCollections(true);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasMore is re-enabled so paging can resume after the deletion reloads the list.
                hasMore = true;
                deleteSelected();
            }
        });
    }

    /**
     * 打开评论所属的新闻
     *
     * @param msg
     */
    private void openCommentNews(Message msg) {
        // Handles message code 2. msg.obj must be a CommendLev1ForList whose news is not null,
        // because its fields are read without checks.
        CommendLev1ForList comment = (CommendLev1ForList) msg.obj;
        // skip_way 1 opens the video screen and 2 opens the photo screen. Any other value opens
        // the article screen, which also receives the comment count, ugc id and share data.
        if (comment.news.skip_way == 1) {
            VideoActivity.launch(this, comment.news.news_id, comment.news.target_url,
                    comment.news.url, comment.news.title, comment.news.body,
                    comment.news.video_pic_url, comment.news.browse_count,
                    comment.news.channel_id, comment.news.labels, sourceCode, comment.news.sn, comment.news.getImportTime(), comment.news.media_name);
        } else if (comment.news.skip_way == 2) {
            PhotoNewsContentActivity.start(this, comment.news.news_id,
                    comment.news.title, comment.news.summary, comment.news.image, comment.news.like_count,
                    comment.news.dislike_count, comment.news.channel_id, comment.news.labels, sourceCode, comment.news.sn, comment.news.domain, comment.news.share_url);
        } else {
            NewsContectActivity.startNewsActivity(this, comment.news.news_id,
                    comment.news.title, comment.news.summary, comment.news.image, comment.news.like_count,
                    comment.news.dislike_count, comment.news.channel_id, comment.news.labels, sourceCode, comment.news.sn, comment.comment_count, comment.news.ugc_id, comment.news.domain, comment.news.share_url);
        }
    }

    /**
     * 打开新闻
     *
     * @param msg
     */
    private void openNews(Message msg) {
        // Handles message code 1. msg.obj must be a News object, and it is cast before the mode is
        // checked.
        News news = (News) msg.obj;
        switch (option) {
            case 0:
            case 1:
            case 4:
                // Only collections, read history and search open news, and they remember the id
                // for the collection check in onResume. Other modes ignore the message.
                lastNewsId = news.news_id;
                if (news.skip_way == 1) {
                    VideoActivity.launch(this, news.news_id, news.target_url,
                            news.url, news.title, news.body, news.video_pic_url,
                            news.browse_count, news.channel_id, news.labels, sourceCode, news.sn, news.getImportTime(), news.media_name);
                } else if (news.skip_way == 2) {
                    PhotoNewsContentActivity.start(this, news.news_id,
                            news.title, news.summary, news.image, news.like_count,
                            news.dislike_count, news.channel_id, news.labels, sourceCode, news.sn, news.domain, news.share_url);
                } else {
                    NewsContectActivity.startNewsActivity(this, news.news_id,
                            news.title, news.summary, news.image, news.like_count,
                            news.dislike_count, news.channel_id, news.labels, sourceCode, news.sn, news.comment_count, news.ugc_id, news.domain, news.share_url);
                }
                break;
        }
    }

    /**
     * 删除所选的收藏
     */
    private void deleteSelected() {
        // Does nothing in modes that have no news adapter.
        if (newsAdapter != null) {
            ArrayList<Integer> ids = newsAdapter.getSelectedIds();
            if (ids.size() == 0) {
                Toast.makeText(this, "请选择要删除的对象", Toast.LENGTH_SHORT).show();
            } else {
                // Joins the selected ids into a comma-separated string. For example, ids [5, 9,
                // 12] give "5,9,12": every id except the last gets a trailing comma.
                String ids_json = "";
                for (int i = 0; i < ids.size(); i++) {
                    if (i == ids.size() - 1) {
                        ids_json += ids.get(i);
                    } else {
                        ids_json += ids.get(i) + ",";
                    }
                    // Each id's local collection entry is removed before the server answers, and
                    // it is not restored if the request fails.
                    coreAction.getSharedPreferencesFilesMgr().removeUserCollectionInfo(ids.get(i));
                }
                // Makes the next loadCollections call restart from page 1.
                needRefresh = true;
                ReqDelCollections req = new ReqDelCollections();
                req.user_id = ThemeUtils.getUserId(context);
                req.news_ids = ids_json;

                Gson gson = new Gson();
                String params = gson.toJson(req);

                // All requests share this envelope: an action name, the request serialized with
                // Gson as params, the device uuid and login type, equip_type 0 and the user id.
                ReqSeriesOfTwo req_SeriesOfTwo = new ReqSeriesOfTwo();
                req_SeriesOfTwo.action = "removeCollecte";
                req_SeriesOfTwo.params = params;
                req_SeriesOfTwo.uuid = DeviceInfo.getUuid();
                req_SeriesOfTwo.t_login = DeviceInfo.getLoginType();
                req_SeriesOfTwo.equip_type = 0;
                req_SeriesOfTwo.uid = ThemeUtils.getUserId(context);

                UICallbackListener<NullObject> callbackListener = new UICallbackListener<NullObject>() {
                    public void onSuccess(NullObject data) {
                        handleDeleteResult(data);
                    }

                    public void handleDeleteResult(NullObject data) {
                        // On success, leaves edit mode and reloads a non-editable list. Because
                        // needRefresh was set, that reload starts from page 1.
                        deleteButton.setVisibility(View.GONE);
                        editButton.setText("编辑");
                        loadCollections(false);
                        editMode = false;
                    }

                    // On failure, only a toast is shown. Edit mode, the delete button and the
                    // local store changes all stay as they are.
                    public void onFailure(int errorEvent, String message) {
                        Toast.makeText(MyMsgActivity.this, ErrorMessages.getMessage(errorEvent, message),
                                Toast.LENGTH_SHORT).show();
                    }
                };
                coreAction.getDelCollectStatus(req_SeriesOfTwo, callbackListener);
            }
        }
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        // Comment requests put the user id and page number in params, and also copy the page
        // number into the envelope's option.
        ReqSeriesOfTwo req = new ReqSeriesOfTwo();
        req.action = "getUserCommentsList";
        ReqCommendLev1ForList r = new ReqCommendLev1ForList();
        r.user_id = ThemeUtils.getUserId(context);
        r.page_number = pageNumber;
        req.params = new Gson().toJson(r);
        req.option = pageNumber;
        req.uuid = DeviceInfo.getUuid();
        req.t_login = DeviceInfo.getLoginType();
        req.equip_type = 0;
        req.uid = ThemeUtils.getUserId(context);

        UICallbackListener<CommendLev1List> callbackListener = new UICallbackListener<CommendLev1List>() {
            public void onSuccess(CommendLev1List data) {
                handleCommentList(data);
            }

            public void handleCommentList(CommendLev1List data) {
                // A result whose size differs from previousCount counts as new data. For example,
                // with 20 rows shown, a 35-row result sets previousCount to 35 and moves
                // pageNumber from 2 to 3. A result of the same size ends paging, because hasMore
                // becomes false.
                if (data.result.size() != previousCount) {
                    pageNumber = pageNumber + 1;
                    // The returned list replaces what was shown, and the new adapter is bound with
                    // layout commendlev1for_list_item.
                    commentList = data.result;
                    commentAdapter = new CommentListAdapter2(
                            MyMsgActivity.this, commentList,
                            R.layout.commendlev1for_list_item, messageHandler);
                    listView.setAdapter(commentAdapter);
                    previousCount = commentList.size();
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleIndex);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleIndex);
                    // 0 here is the value of Toast.LENGTH_SHORT.
                    Toast.makeText(MyMsgActivity.this, "暂没有更多评论", 0).show();
                    hasMore = false;
                }
                dismissLoadingDialog();
            }

            public void onFailure(int errorEvent, String message) {
                footerView.setVisibility(View.GONE);
                dismissLoadingDialog();
                Toast.makeText(MyMsgActivity.this, ErrorMessages.getMessage(errorEvent, message), Toast.LENGTH_SHORT).show();
            }
        };
        coreAction.getCommendsLev1ForList(req, callbackListener);
    }

    /**
     * 加载收藏文章列表
     *
     * @param isEdit
     */
    private void loadCollections(final boolean isEdit) {
        ReqGetCollections req = new ReqGetCollections();
        req.user_id = ThemeUtils.getUserId(context);
        // needRefresh, set by deleteSelected, rewinds paging to page 1 once and is then cleared.
        if (needRefresh) {
            pageNumber = 1;
        }
        needRefresh = false;
        req.page_number = pageNumber;
        Gson gson = new Gson();
        String params = gson.toJson(req);

        ReqSeriesOfTwo req_SeriesOfTwo = new ReqSeriesOfTwo();
        req_SeriesOfTwo.action = "getCollections";
        req_SeriesOfTwo.params = params;
        req_SeriesOfTwo.option = pageNumber;
        req_SeriesOfTwo.uuid = DeviceInfo.getUuid();
        req_SeriesOfTwo.t_login = DeviceInfo.getLoginType();
        req_SeriesOfTwo.equip_type = 0;
        req_SeriesOfTwo.uid = ThemeUtils.getUserId(context);

        UICallbackListener<NewsList> callbackListener = new UICallbackListener<NewsList>() {
            public void onSuccess(NewsList data) {
                handleCollectionList(data);
            }

            public void handleCollectionList(NewsList data) {
                // Uses the same size-change rule as the comment loader. The adapter takes the
                // isEdit flag passed to this call, so edit and normal views can both page.
                if (data.result.size() != previousCount) {
                    pageNumber = pageNumber + 1;
                    newsList = data.result;
                    newsAdapter = new NewsListAdapter(
                            MyMsgActivity.this, newsList, messageHandler, isEdit, (short) -1);
                    listView.setAdapter(newsAdapter);
                    previousCount = newsList.size();
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleIndex);
                    Log.v(TAG, "现在新闻数-----<<" + newsList.size());
                    // Rebuilds the local collection store from the returned list: it clears all
                    // entries and then marks each non-null news id with 1. onResume relies on this
                    // store.
                    coreAction.getSharedPreferencesFilesMgr().clearUserCollectionInfo();
                    //重新设置收藏状态
                    for (int i = 0; i < newsList.size(); i++) {
                        if (newsList.get(i) == null) {
                            continue;
                        }
                        coreAction.getSharedPreferencesFilesMgr().saveUserCollectionInfo(newsList.get(i).news_id, 1);
                    }
                } else {
                    // No new rows arrived. Outside edit mode, while the button does not read "编辑",
                    // paging stops. Otherwise the same newsList is rebound with the requested
                    // isEdit flag, so an edit-mode toggle still changes the adapter.
                    if (!isEdit && !editButton.getText().equals("编辑")) {
                        Toast.makeText(MyMsgActivity.this, "暂没有更多收藏", 0).show();
                        hasMore = false;
                    } else {
                        // Rebinding here, even without new data, is what switches the existing
                        // list into or out of edit mode.
                        newsAdapter = new NewsListAdapter(
                                MyMsgActivity.this, newsList, messageHandler, isEdit, (short) -1);
                        listView.setAdapter(newsAdapter);
                        Log.v(TAG, "现在新闻数-----》" + newsList.size());
                    }
                    Toast.makeText(MyMsgActivity.this, "暂没有更多收藏", 0).show();
                    hasMore = false;
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleIndex);
                }
                dismissLoadingDialog();
            }


            public void onFailure(int errorEvent, String message) {
                footerView.setVisibility(View.GONE);
                Toast.makeText(MyMsgActivity.this, ErrorMessages.getMessage(errorEvent, message), Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        };
        coreAction.getCollectionList(req_SeriesOfTwo, callbackListener);
    }

    /**
     * 加载阅读历史
     */
    private void loadReadHistory() {
        // Read history reuses the collections request type, with only the envelope action changed.
        ReqGetCollections req = new ReqGetCollections();
        req.user_id = ThemeUtils.getUserId(context);
        req.page_number = pageNumber;
        Gson gson = new Gson();
        String params = gson.toJson(req);

        ReqSeriesOfTwo req_SeriesOfTwo = new ReqSeriesOfTwo();
        req_SeriesOfTwo.action = "getUserBowersList";
        req_SeriesOfTwo.params = params;
        req_SeriesOfTwo.option = pageNumber;
        req_SeriesOfTwo.uuid = DeviceInfo.getUuid();
        req_SeriesOfTwo.t_login = DeviceInfo.getLoginType();
        req_SeriesOfTwo.equip_type = 0;
        req_SeriesOfTwo.uid = ThemeUtils.getUserId(context);

        UICallbackListener<NewsList> callbackListener = new UICallbackListener<NewsList>() {
            public void onSuccess(NewsList data) {
                handleReadList(data);
            }

            public void handleReadList(NewsList data) {
                if (data.result.size() != previousCount) {
                    pageNumber = pageNumber + 1;
                    newsList = data.result;
                    newsAdapter = new NewsListAdapter(
                            MyMsgActivity.this, newsList, messageHandler, (short) -2);
                    listView.setAdapter(newsAdapter);
                    previousCount = newsList.size();
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleIndex);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleIndex);
                    Toast.makeText(MyMsgActivity.this, "暂没有更多已读", 0).show();
                    hasMore = false;
                }
                dismissLoadingDialog();
            }


            public void onFailure(int errorEvent, String message) {
                footerView.setVisibility(View.GONE);
                Toast.makeText(MyMsgActivity.this, ErrorMessages.getMessage(errorEvent, message), Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        };
        coreAction.getReadList(req_SeriesOfTwo, callbackListener);
    }

    /**
     * 搜索关键字文章
     */
    private void searchNews() {
        // Search goes through NetRequests with the keyword and current page instead of building an
        // envelope here. Its callback follows the same size-change paging rule.
        NetRequests.searchNews(context, keyword, pageNumber, new UICallbackListener<NewsList>() {
            public void onSuccess(NewsList data) {
                handleSearchResult(data);
            }

            public void handleSearchResult(NewsList data) {
                if (data.result.size() != previousCount) {
                    pageNumber = pageNumber + 1;
                    newsList = data.result;
                    newsAdapter = new NewsListAdapter(
                            MyMsgActivity.this, newsList, messageHandler, (short) 0, keyword);
                    listView.setAdapter(newsAdapter);
                    previousCount = newsList.size();
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleIndex);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleIndex);
                    Toast.makeText(MyMsgActivity.this, "没有搜到相关结果", 0).show();
                    hasMore = false;
                }
                dismissLoadingDialog();
            }


            public void onFailure(int errorEvent, String message) {
                footerView.setVisibility(View.GONE);
                Toast.makeText(MyMsgActivity.this, ErrorMessages.getMessage(errorEvent, message), Toast.LENGTH_SHORT).show();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Resets pageNumber after finishing.
        pageNumber = 1;
    }


    /**
     * Requests the next page only when the scroll stops with the footer as the last visible row,
     * and only while hasMore is set. For example, 20 rows put the footer at position 20, so
     * scrolling until lastVisibleIndex is 20 triggers a load. Notification mode has no case, so it
     * never pages.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //有更多的时候候才触发
        if (lastVisibleIndex == previousCount
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && hasMore) {
            footerView.setVisibility(View.VISIBLE);
            switch (option) {
                case 0:
                    // The button text decides whether the next collections page loads as editable.
                    if (editButton.getText().equals("编辑")) {
                        loadCollections(false);
                    } else {
                        loadCollections(true);
                    }
                    break;
                case 1:
                    loadReadHistory();
                    break;
                case 3:
                    loadComments();
                    break;
                case 4:
                    searchNews();
                    break;
            }

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        firstVisibleIndex = firstVisibleItem;
        // Counts the footer as a row. For example, firstVisibleItem 12 with 9 visible rows gives
        // 20, which equals previousCount when 20 data rows are shown.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * 收藏页面任务处理
     */
    Handler messageHandler = new Handler() {
        // The adapters post here. Code 1 opens a news item, 2 opens a comment's news, and 3
        // carries an APK URL. Any other code is only passed on to the base handler.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    openNews(msg);
                    break;
                case 2:
                    // 打开评论所属的新闻
                    openCommentNews(msg);
                    break;
                case 3://下载apk

                    String url = (String) msg.obj;
                    if (url != null) {
                        apkUrl = url;
                        // A non-null URL is stored and the storage permission is requested. The
                        // download itself starts in onRequestPermissionsResult, which checks the
                        // same request code.
                        ActivityCompat.requestPermissions(MyMsgActivity.this, storagePermissions, 0x00000011);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // In collection mode, after a news item has been opened, its stored status is checked. A
        // value other than 1 means it was uncollected elsewhere, so the list reloads from page 1.
        if (option == 0 && lastNewsId != 0) {
            //收藏状态有变化时重新获取收藏列表
            int collection = coreAction.getSharedPreferencesFilesMgr().getUserCollectionInfo(lastNewsId);
            if (collection != 1) {
                pageNumber = 1;
                loadCollections(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x00000011) {
            // The download starts only when the first permission is granted and a URL is pending.
            // A denial or an empty result shows a toast instead.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && apkUrl != null) {
                Log.i(TAG, "** 启动下载服务...");
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("APK_URL", apkUrl);
                startService(intent);
            } else {
                Toast.makeText(getApplicationContext(), "PERMISSION_DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Theme type 1 selects theme_2 plus the shade view. Any other value selects theme_1 and
     * removes the shade.
     */
    public void applyTheme() {
        if (ThemeUtils.getThemeType() == 1) {
            setTheme(R.style.theme_2);
            addShadeView();
        } else {
            setTheme(R.style.theme_1);
            removeShadeView();
        }
        //头部
        backButton.setImageResource(ThemeUtils.getBackIconRes(ThemeUtils.getThemeType()));
        // On API 14 and above, a snapshot of the window is laid over the content and faded out, so
        // the theme switch happens under a cross-fade.
        final View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache(true);
            final Bitmap drawingCache = decorView.getDrawingCache();
            // The snapshot is copied because the drawing cache is disabled right after. If no
            // cache could be made, no overlay is added and the theme is not re-colored in this
            // branch.
            final Bitmap bitmap = drawingCache == null ? null : Bitmap.createBitmap(drawingCache);
            decorView.setDrawingCacheEnabled(false);
            if (null != bitmap && decorView instanceof ViewGroup) {
                final View tempView = new View(getApplicationContext());
                tempView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
                ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) decorView).addView(tempView, layoutParam);
                // The fade takes 400 ms. The theme is applied to the decor view when the fade
                // starts, so the new colors show through as the overlay vanishes.
                tempView.animate().alpha(0f).setDuration(400).setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {

                        ColorUiUtils.changeTheme(decorView, getTheme());
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        ((ViewGroup) decorView).removeView(tempView);
                        // The overlay is removed before its bitmap is recycled, so the view never
                        // draws a recycled bitmap.
                        bitmap.recycle();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }
                }).start();
            }
        } else {//对于不支持缓存的api14以下，直接切换
            // Below API 14, the theme is applied directly without a transition.
            ColorUiUtils.changeTheme(decorView, getTheme());
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }
}
