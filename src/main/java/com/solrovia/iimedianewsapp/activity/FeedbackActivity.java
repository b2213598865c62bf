/*
 * Shows the user's feedback thread in a pull-to-refresh list and lets them send new feedback. On
 * create it reads the stored "feedbacknums" value to choose is_answer_feedback, then loads the
 * first history page. Each non-empty page is reversed, merged in front of the records already
 * held, and shown through a freshly built adapter; pageNumber then advances and "feedbacknums" is
 * stored as 1. Sending issues the request and at once appends a provisional record to an existing
 * adapter. A successful response then passes a confirmed record to the adapter. Pull-to-refresh
 * posts a Handler message that loads the next page.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.FeedBackAdapter;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.FeedBackHistory;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.NetRequest.ReqFeedback;
import com.solrovia.model.Entity.business.NetRequest.ReqFeedbackHistory;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for submitting feedback and viewing the feedback history
 */
public class FeedbackActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {
    private EditText inputEditText;//输入框
    private ImageView sendButton;//发送按钮
    private ImageView backButton;//返回键
    private RecyclerView recyclerView;//列表
    private FeedBackAdapter adapter;//列表的适配器
    private Context context = this;
    /**
     * Taken from the application singleton when the field is initialised; both the submit and the
     * history requests go through this one instance.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private UserActionData userActionData = new UserActionData();

    /**
     * Every record merged so far. Each newly loaded page, reversed and stripped of ids already
     * held, is placed in front of it, and the result replaces this list.
     */
    private List<FeedBackHistory> feedbackHistory = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新控件
    /**
     * Starts at 1 and is incremented only after a non-empty page loads. An empty or failed
     * response leaves it unchanged, so the next refresh asks for the same page again.
     */
    private int pageNumber = 1;//页面数
    /**
     * Sent as is_answer_feedback. It is 2 until a history page has ever loaded successfully, and 0
     * after that.
     */
    private int isAnswerFeedback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        // Called for its side effect, with the result unused, before the static
        // SharedPreferencesMgr is read; the history callback does the same before it writes.
        coreAction.getSharedPreferencesSingleFileMgr();
        // A first-ever opening finds nothing stored, so the default 0 makes isAnswerFeedback 2;
        // once a page has loaded, "feedbacknums" is 1 and the value sent is 0.
        if (SharedPreferencesMgr.getInt("feedbacknums", 0)==0){
            isAnswerFeedback = 2;
        }else {
            isAnswerFeedback = 0;
        }
        loadFeedbackHistory();

    }

    private void initViews(){
        backButton=(ImageView)findViewById(R.id.imgMyCollectBack);
        inputEditText = (EditText) findViewById(R.id.edUserFeedback);//text
        sendButton = (ImageView) findViewById(R.id.imgVPlane);//send
        recyclerView = (RecyclerView) findViewById(R.id.lvfeed);//list
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.SwipeRefreshLayoutFeedback);//refresh
        swipeRefreshLayout.setColorSchemeResources(R.color.f);
        swipeRefreshLayout.setBackgroundResource(R.color.transparent);
        // Pull-to-refresh gestures reach onRefresh below, which defers the load through the
        // handler.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Theme mode 1 picks the alternate "_n" back icon; any other mode uses the default
        // selector.
        if (ThemeUtils.getThemeMode() == 1) {
            backButton.setImageResource(R.drawable.gray_back_selector_n);
        } else {
            backButton.setImageResource(R.drawable.gray_back_selector);
        }
        //返回事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });

        //发送按钮事件
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //为空时提示,否则进行请求
                if (inputEditText.getText().toString().equals("")){
                    Toast.makeText(FeedbackActivity.this,"您的反馈为空",Toast.LENGTH_SHORT).show();
                }else {
                   submitFeedback(inputEditText.getText().toString());
                }
            }
        });

        //文本更改事件,更改完后自动显示底下样式
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so the send icon tracks whether the box currently holds any
                // text.
                if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                    sendButton.setImageResource(R.mipmap.redplane);
                } else {
                    sendButton.setImageResource(R.mipmap.writeplane);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * @param msg 要提交的反馈内容
     */
    private void submitFeedback(final String msg) {
        // The feedback body is serialised to JSON and carried as the params string of a
        // ReqSeriesOfTwo envelope with action "feedback". loadFeedbackHistory builds the same
        // envelope shape.
        ReqFeedback req = new ReqFeedback();
        req.user_id = ThemeUtils.getUserId(context);
        req.content = msg;
        String param = new Gson().toJson(req);

        ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "feedback";
        reqSeriesOfTwo.params = param;
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);

        UICallbackListener onFeedbackSubmitCallback = new UICallbackListener() {
            @Override
            public void onSuccess(Object success) {
                // The response object itself is not used beyond this cast; success only triggers
                // the UI updates below.
                NullObject data = (NullObject) success;
                onSubmitSuccess(data);
            }

            public void onSubmitSuccess(NullObject nullObject) {
                Toast.makeText(FeedbackActivity.this, "反馈提交成功", Toast.LENGTH_SHORT).show();
                // Clearing the box also fires the TextWatcher, which switches the send icon back.
                inputEditText.setText("");
                // With no adapter yet, meaning no non-empty history page has loaded, the thread is
                // reloaded from the server instead of appended to.
                if (adapter != null) {
                    //将自己意见内容添加至适配器
                    FeedBackHistory newRecord = new FeedBackHistory();
                    newRecord.time = System.currentTimeMillis();
                    newRecord.content = msg;
                    if (coreAction.getSharedPreferencesFilesMgr().getUserOnland()) {
                        newRecord.userAvatarUrl = coreAction.getSharedPreferencesFilesMgr().getUserMini().avatarUrl;
                    } else if (coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                        newRecord.userAvatarUrl = coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage().avatar_url;
                    }
                    // This record is marked issubmit true, whereas the provisional one added when
                    // the request was sent is marked false.
                    newRecord.issubmit = true;
                    adapter.updateFeedBack(newRecord);
                    //刷新到最新的数据，即列表的位置显示在最后的位置
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    loadFeedbackHistory();
                }


            }

            @Override
            public void onFailure(int err, String msg) {
                // The typed text is already gone at this point, and the provisional record added
                // on send stays in the list.
                Toast.makeText(FeedbackActivity.this, "反馈提交失败", Toast.LENGTH_SHORT).show();
            }
        };
        coreAction.submitFeedBack(reqSeriesOfTwo, onFeedbackSubmitCallback);
        // Adds the message to the list as soon as the request is issued, without waiting for the
        // server's answer.
        if (adapter != null) {
            //将自己意见内容添加至适配器
            FeedBackHistory newRecord = new FeedBackHistory();
            newRecord.time = System.currentTimeMillis();
            newRecord.content = msg;
            newRecord.issubmit = false;
            // The avatar comes from whichever login state is active; if neither is logged in,
            // userAvatarUrl stays unset.
            if (coreAction.getSharedPreferencesFilesMgr().getUserOnland()) {
                newRecord.userAvatarUrl = coreAction.getSharedPreferencesFilesMgr().getUserMini().avatarUrl;
            } else if (coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                newRecord.userAvatarUrl = coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage().avatar_url;
            }
            adapter.addFeedBack(newRecord);
            //刷新到最新的数据，即列表的位置显示在最后的位置
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }

        //记录用户行为
        this.userActionData.setUserAction(context, 22);
    }

    /**
     * 获取反馈记录
     */
    private void loadFeedbackHistory() {
        // Requests the page at the current pageNumber, using isAnswerFeedback as chosen in
        // onCreate.
        ReqFeedbackHistory req = new ReqFeedbackHistory();
        req.user_id = ThemeUtils.getUserId(context);
        req.page_number = pageNumber;
        req.is_answer_feedback = isAnswerFeedback;
        req.app_id = 1;
        String param = new Gson().toJson(req);
        ReqSeriesOfTwo requestFileds = new ReqSeriesOfTwo();
        requestFileds.action = "getFeedback";
        requestFileds.params = param;
        requestFileds.uuid = DeviceInfo.getUuid();
        requestFileds.t_login = DeviceInfo.getLoginType();
        requestFileds.equip_type = 0;
        requestFileds.uid = ThemeUtils.getUserId(context);

        UICallbackListener getHistoryCallback = new UICallbackListener() {
            @Override
            public void onSuccess(Object response) {
                onHistoryLoaded((List<FeedBackHistory>) response);
            }

            public void onHistoryLoaded(List<FeedBackHistory> entity) {
                // An empty page only stops the spinner. The adapter, pageNumber and "feedbacknums"
                // all stay as they were.
                if (entity.size() == 0) {

                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // A new adapter over the whole merged list replaces any previous one on every
                // successful load.
                adapter = new FeedBackAdapter(FeedbackActivity.this, mergeHistory(entity));
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(FeedbackActivity.this));
                //初始刷新
                if (entity.size() - 1 >= 0) {
                    recyclerView.scrollToPosition(entity.size() - 1);
                }
                pageNumber++;
                swipeRefreshLayout.setRefreshing(false);
                coreAction.getSharedPreferencesSingleFileMgr();
                // From now on, later openings of this screen send is_answer_feedback 0.
                SharedPreferencesMgr.setInt("feedbacknums", 1);
            }

            @Override
            public void onFailure(int err, String msg) {
                Log.v("***feedback", "*** feedback error = " + err);
                Toast.makeText(FeedbackActivity.this, "获取反馈记录获取失败", Toast.LENGTH_SHORT).show();
                swipeRefreshLayout.setRefreshing(false);
            }
        };
        coreAction.getFeedBackHistory(requestFileds, getHistoryCallback);

    }

    /**
     * 合并网络请求所得的列表和现有的数据类表
     */
    private List<FeedBackHistory> mergeHistory(List<FeedBackHistory> data){

        //反转列表
        List<FeedBackHistory> mSDataToMergeReverlse = new ArrayList<>();
        // Reverses the page, so [A, B, C] becomes [C, B, A].
        for (int i = data.size()-1;i>=0;i--){
            mSDataToMergeReverlse.add(data.get(i));
        }

        // The first merge simply adopts the reversed page as the whole history.
        if (feedbackHistory.size() == 0){
            feedbackHistory = mSDataToMergeReverlse;
            return mSDataToMergeReverlse;
        }else {
            //找出两个列表中相同的数据,并且将重复的数据删除
            List<FeedBackHistory> mergedata = new ArrayList<>();
            // For each incoming record, j counts the held records whose id differs. Only when j
            // equals the held count (no match) is the record kept. With held ids {5, 6}, incoming
            // 6 gives j = 1 and is dropped, while incoming 4 gives j = 2 and is kept.
            for (int i= 0;i< mSDataToMergeReverlse.size();i++){
                int j = 0;
                for (int k = 0;k<feedbackHistory.size();k++){
                    if (mSDataToMergeReverlse.get(i).id != feedbackHistory.get(k).id){
                        j++;
                    }
                }
                if (j == feedbackHistory.size()){
                    mergedata.add(mSDataToMergeReverlse.get(i));
                }
            }
            // The held records follow the new unique ones, so the result is the reversed new page
            // first and then the prior history.
            for (int m = 0;m< feedbackHistory.size();m++){
                mergedata.add(feedbackHistory.get(m));
            }
            feedbackHistory = mergedata;
            return mergedata;
        }

    }

    //下拉刷新事件响应
    @Override
    public void onRefresh() {
        // Message 0 is handled by the handler below, which runs on the looper of the thread that
        // created it.
        handler.sendEmptyMessage(0);
    }

    //下拉事件响应
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 triggers a history load; any other code is ignored.
            switch (msg.what) {
                case 0:
                    loadFeedbackHistory();
                    break;

            }
            super.handleMessage(msg);
        }
    };




    @Override
    public void finish() {
        super.finish();

    }
}
