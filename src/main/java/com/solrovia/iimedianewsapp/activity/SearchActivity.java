/*
 * Searches news by keyword and shows the results in a list with a loading footer. A search starts
 * from the search button, the keyboard's search action or a scroll to the footer, and all three go
 * through search(). search() requests the current page, and on a response whose size differs from
 * the last one it replaces the adapter and advances the page. The fields page, listSize, hasMore
 * and canLoad are shared by these paths, and a new keyword search resets the first three. Tapping
 * a result reaches the handler, which opens a video, photo or article screen according to the
 * item's skip_way.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.utils.NetworkUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.NewsListAdapter;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity2 implements AbsListView.OnScrollListener {
    private Context context = this;
    private TextView searchButton;
    private EditText searchInput;
    private ImageView backButton;
    private ListView listView;
    private NewsListAdapter adapter;
    private List<News> newsList = new ArrayList<>();
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private View footerView;
    /**
     * Next page to request. It is reset to 1 on a new search and incremented after each response
     * that changed the result count.
     */
    private int page = 1;
    /**
     * Set by onScroll. A value equal to listSize means the footer is the last visible row.
     */
    private int lastVisibleItem = 0;
    /**
     * Size of the list currently shown. A response with exactly this many items counts as bringing
     * no new results.
     */
    private int listSize = 0;
    /**
     * Set by onScroll and reused by setSelection to keep the scroll position after the adapter is
     * replaced.
     */
    private int firstVisibleItem = 0;
    /**
     * Passed unchanged to every detail screen opened from this list.
     */
    private int opFrom = 10006;
    /**
     * Cleared once a response brings no change. Scrolling to the footer then stops requesting
     * until a new search resets it.
     */
    private boolean hasMore = true;
    /**
     * Cleared while a button-started search is in flight and restored by either callback, so
     * repeated button taps issue one request. The keyboard action and scroll paths do not check
     * it.
     */
    private boolean canLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    private void initViews() {
        searchButton = (TextView) findViewById(R.id.tvSearch);
        searchInput = (EditText) findViewById(R.id.edSearch);
        backButton = (ImageView) findViewById(R.id.tvSearchback);
        listView = (ListView) findViewById(R.id.msListView);
        // The footer is a list row after the results, so with n results it sits at position n, the
        // index the scroll check compares against.
        footerView = getLayoutInflater().inflate(R.layout.below_load, null);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(SearchActivity.this)) {
                    Toast.makeText(SearchActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Whitespace-only input is rejected by the trim check.
                if (searchInput.getText().toString().trim().isEmpty()
                        || TextUtils.isEmpty(searchInput.getText().toString())) {
                    Toast.makeText(SearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new search resets paging. The previous list stays visible until the first
                // response replaces the adapter.
                page = 1;
                listSize = 0;
                hasMore = true;
                if (canLoad) {
                    canLoad = false;
                    search();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    if (!NetworkUtils.isNetworkAvailable(SearchActivity.this)) {
                        Toast.makeText(SearchActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
                        // Returning false on the error paths leaves the action to default
                        // handling. Returning true after starting a search marks it consumed.
                        return false;
                    }
                    if (searchInput.getText().toString().trim().isEmpty()
                            || TextUtils.isEmpty(searchInput.getText().toString())) {
                        Toast.makeText(SearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    page = 1;
                    listSize = 0;
                    hasMore = true;
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reads the keyword from the field at call time, so a scroll-triggered load uses whatever text
     * is currently in the box.
     */
    private void search() {
        showLoadingDialog("正在加载...");
        final String keyword = searchInput.getText().toString();

        NetRequests.searchNews(context, keyword, page, new UICallbackListener() {
            @Override
            public void onSuccess(Object obj) {
                NewsList result = (NewsList) obj;
                // Example: the first search returns 20 items while listSize is 0, so page becomes
                // 2 and listSize 20. If the next request also returns 20 items, the sizes match,
                // the "no other results" toast shows and hasMore turns false.
                if (result.result.size() != listSize) {
                    page++;
                    newsList = result.result;
                    // The list and adapter are replaced by the response rather than appended to.
                    // The keyword is handed to the new adapter along with the handler.
                    adapter = new NewsListAdapter(SearchActivity.this, newsList, handler,
                            (short) 0, keyword);
                    listView.setAdapter(adapter);
                    listSize = newsList.size();
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleItem);
                } else {
                    footerView.setVisibility(View.GONE);
                    listView.setSelection(firstVisibleItem);
                    Toast.makeText(SearchActivity.this, "没有搜到其他相关结果", Toast.LENGTH_SHORT).show();
                    hasMore = false;
                }
                canLoad = true;
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMeg) {
                // On failure page and hasMore stay unchanged, so the next scroll to the footer
                // requests the same page again.
                footerView.setVisibility(View.GONE);
                Toast.makeText(SearchActivity.this, ErrorMessages.getMessage(errorCode, errorMeg), Toast.LENGTH_SHORT).show();
                canLoad = true;
                dismissLoadingDialog();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 carries the tapped News in obj; other values fall through and are ignored.
            switch (msg.what) {
                case 1: {
                    openNewsDetail(msg);
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void openNewsDetail(Message msg) {
        News news = (News) msg.obj;
        // skip_way 1 opens the video screen, 2 the photo screen, and any other value the article
        // screen.
        if (news.skip_way == 1) {
            VideoActivity.launch(this, news.news_id, news.target_url, news.url, news.title,
                    news.body, news.video_pic_url, news.browse_count, news.channel_id, news.labels, opFrom, news.sn, news.getImportTime().longValue(), news.media_name);
        } else if (news.skip_way == 2) {
            PhotoNewsContentActivity.start(this, news.news_id, news.title, news.summary, news.image,
                    news.like_count, news.dislike_count, news.channel_id, news.labels, opFrom, news.sn, news.domain, news.share_url);
        } else {
            NewsContectActivity.startNewsActivity(this, news.news_id, news.title, news.summary, news.image,
                    news.like_count, news.dislike_count, news.channel_id, news.labels, opFrom, news.sn, news.comment_count, news.ugc_id, news.domain, news.share_url);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the footer as the last visible row,
        // and only while hasMore is still true.
        if (lastVisibleItem == listSize && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (hasMore) {
                footerView.setVisibility(View.VISIBLE);
                search();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Example: firstVisibleItem 12 with 9 visible rows gives lastVisibleItem 20, the footer
        // position for 20 results.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }
}
