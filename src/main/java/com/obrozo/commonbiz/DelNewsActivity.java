/*
 * A dialog-style activity, started for a result, lets the user dismiss a news item and optionally
 * pick dislike reasons first. intentToForResult packs the News and uid extras and hands the launch
 * to TransitionHelper. onCreate reads those extras, then builds the views, then creates the
 * TransitionHelper around the container. Tapping reason labels toggles them in mChooseList, a list
 * the adapter also reads. Submit sends the joined reason ids through delNews. The callback posts a
 * message to the handler, which on success returns DEL_NEWS_RESULT with the news id and on failure
 * shows a toast.
 */
package com.obrozo.commonbiz;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.view.flowlayout.LabelFlowLayout;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.Reason;
import com.obrozo.commonbiz.adapters.LabelAdapter;
import com.obrozo.xwmodel.Constants;
import com.obrozo.xwmodel.OKhttpHelper;
import com.obrozo.xwmodel.TransitionHelper;
import com.obrozo.xwmodel.interfaces.ICallback;
import com.obrozo.xwmodel.interfaces.XWCallback;

import java.util.ArrayList;
import java.util.List;

public class DelNewsActivity extends AppCompatActivity implements View.OnClickListener, LabelFlowLayout.OnLabelItemClickListener {


    /**
     * Kept as a field so the handler and the callbacks can reach the activity as a Context.
     */
    private Activity mActivity = DelNewsActivity.this;
    private FrameLayout mBackground;
    private RelativeLayout mContainer;

    private News mNews;
    private String mUid;
    private LinearLayout mReasonLayout;
    private LabelFlowLayout mReasonList;
    private Button mSubmit;
    private List<Reason> mDataList = new ArrayList<>();
    /**
     * Holds the reasons the user has picked; the same list object is passed to LabelAdapter and to
     * updateData, so both sides share one selection.
     */
    private List<Reason> mChooseList = new ArrayList<>();
    private LabelAdapter mLabelAdapter;
    public static final int DEL_NEWS_REQUEST = 111;
    /**
     * Result code set only after a successful delete, together with a NEWS_ID extra.
     */
    public static final int DEL_NEWS_RESULT = 1110;
    /**
     * DEL_NEWS_SUCCESS and DEL_NEWS_FAILED are the message codes the network callback posts to the
     * handler.
     */
    public static final int DEL_NEWS_SUCCESS = 1;
    public static final int DEL_NEWS_FAILED = 2;

    /**
     * The caller passes its own request code, which comes back to the caller together with the
     * result.
     */
    public static void intentToForResult(Activity activity, View view, News news, String uid, int request) {
        Intent intent = new Intent(activity, DelNewsActivity.class);
        intent.putExtra("NEWS", news);
        intent.putExtra("UID", uid);
        TransitionHelper.intentToForResult(activity, intent, view, request);
    }

    TransitionHelper transitionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_del_news_dialog);


        // Must run before initView, which reads mNews to decide whether to show the reason list.
        initData(getIntent());

        initView();
        // Created after initView because it needs the mContainer view found there.
        transitionHelper = new TransitionHelper(mActivity, getIntent(), mContainer);
    }

    private void initData(Intent intent) {
        mNews = (News) intent.getSerializableExtra("NEWS");
        mUid = intent.getStringExtra("UID");
    }


    private void initView() {

        mBackground = (FrameLayout) findViewById(R.id.background);
        mContainer = (RelativeLayout) findViewById(R.id.layout_container);
        mContainer.setBackgroundResource(ThemeUtils.getThemeBackgroundRes(ThemeUtils.getCurrentTheme()));

        mReasonLayout = (LinearLayout) findViewById(R.id.layout_reason);
        mSubmit = (Button) findViewById(R.id.btn_submit);

        mBackground.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);


        mReasonList = (LabelFlowLayout) findViewById(R.id.list_reason);
        mReasonList.setOnLabelItemClickListener(this);
        //有不感兴趣的原因时显示原因列表，否则隐藏
        if (mNews != null && mNews.dislike_reason != null && mNews.dislike_reason.size() > 0) {

            // The list is cleared before filling, and mChooseList is cleared too, so the adapter
            // starts with no labels selected.
            mDataList.clear();
            mDataList.addAll(mNews.dislike_reason);
            mChooseList.clear();
            mLabelAdapter = new LabelAdapter(this, mDataList, mChooseList);
            mReasonList.setAdapter(mLabelAdapter);

        } else {
            // The spacer and the cancel button are hidden along with the reasons, which leaves
            // only the submit button.
            mReasonLayout.setVisibility(View.GONE);
            findViewById(R.id.space).setVisibility(View.GONE);
            findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uses the same two-way exit as the background and cancel taps: the framework back path when
     * TransitionHelper reports a transition on API 21 or above, and TransitionHelper's own path
     * otherwise.
     */
    @Override
    public void onBackPressed() {
        if (transitionHelper.isTransition() && Build.VERSION.SDK_INT >= 21) {
            super.onBackPressed();
        } else {
            transitionHelper.onBackPressedOld();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.background || v.getId() == R.id.btn_cancel) {
            if (transitionHelper.isTransition() && Build.VERSION.SDK_INT >= 21) {
                super.onBackPressed();
            } else {
                transitionHelper.onBackPressedOld();
            }
        } else if (v.getId() == R.id.btn_submit) {

            // Picked ids are concatenated, each followed by a comma. For example, ids 3 and 7 give
            // "3,7,", and no selection gives an empty string.
            String reason = "";

            for (Reason data : mChooseList
                    ) {
                reason += data.id + ",";
            }

            // The current time in milliseconds is sent as a string, alongside the news id and sn
            // from the News extra.
            OKhttpHelper.getInstance().delNews(mUid, reason, String.valueOf(mNews.news_id), mNews.sn, String.valueOf(System.currentTimeMillis()), Constants.APP_ID, new XWCallback<>(new ICallback() {

                @Override
                public void success(Object data) {
                    handleSuccess((String) data);

                }

                // The response data is ignored; only the fact of success is posted.
                public void handleSuccess(String data) {
                    handler.sendEmptyMessage(DEL_NEWS_SUCCESS);
                }

                @Override
                public void failed(int code, String msg) {
                    handler.sendEmptyMessage(DEL_NEWS_FAILED);
                }
            }));
        }
    }

    @Override
    public void onLabelItemClick(int parentId, View view, int position) {
        if (parentId == R.id.list_reason) {

            Reason reason = (Reason) mLabelAdapter.getItem(position);

            // Membership is tested with List.contains, so Reason's equals decides whether a tap
            // selects or deselects.
            if (mChooseList.contains(reason)) {

                mChooseList.remove(reason);

            } else {

                mChooseList.add(reason);

            }


            // Passes the same list back so the adapter redraws each label's selected state.
            mLabelAdapter.updateData(mChooseList);

            // The button reads "确定" while at least one reason is picked, and "不感兴趣" once the
            // selection is empty again.
            if (mChooseList.size() > 0) {
                mSubmit.setText("确定");

            } else {
                mSubmit.setText("不感兴趣");

            }

        }
    }

    /**
     * Created when the activity is constructed, so it handles messages on the main thread, where
     * setResult, finish and Toast run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEL_NEWS_SUCCESS:
                    Intent reulst = new Intent();
                    // Tells the caller which news item to remove.
                    reulst.putExtra("NEWS_ID", mNews.news_id);
                    setResult(DEL_NEWS_RESULT, reulst);
                    finish();
                    break;
                case DEL_NEWS_FAILED:
                    Toast.makeText(mActivity, "网络异常", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
