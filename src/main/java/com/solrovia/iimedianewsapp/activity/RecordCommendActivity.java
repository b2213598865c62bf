/*
 * Shows the user's name and one text field filled with the first stored record. Leaving the screen
 * through finish saves the edited text locally and uploads it as a top-level comment. If there are
 * stored records and the text differs, record 0 is overwritten; if there are none and the text is
 * non-empty, a new record is saved. The input is visible only to logged-in users, while others see
 * a hint view. A Handler sends messages 2 and 8 to the comment-click handlers, which open the
 * login screen, CommendLev2Activity or CommendDialogActivity.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.entity.RecordItem;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.Entity.business.NetRequest.ReqCommend;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordCommendActivity extends BaseActivity2 {

    private String logTag = "RecordCommendActivity";

    private Context context = this;

    /**
     * Not reassigned in this class, so every upload and every opened comment screen uses news id
     * 1.
     */
    private int newsId = 1;
    private int channelId = 1;
    private int pageIndex = 0;
    private boolean enabled = true;
    private boolean sendEnabled = false;
    /**
     * Set from the "fresh" extra returned for request code 6.
     */
    private boolean freshResult = false;
    private int pendingCount = 0;

    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private PerformanceData performanceData = new PerformanceData();

    private TextView userNameView;
    private EditText commendInput;
    private TextView recordHintView;

    private static int maxRecords = 5;
    private List<RecordItem> records;
    /**
     * Text of record 0 at load time. finish compares the field's text with it to detect an edit.
     */
    private String lastRecordContent;

    /**
     * Intent push helper
     */
    public static void start(Context context){
        context.startActivity(createIntent(context));
    }

    public static Intent createIntent(Context context){
        Intent intent = new Intent(context, RecordCommendActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_commend);
        //activity切换动画
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        userNameView = (TextView) findViewById(R.id.user_name);
        // The nickname comes from whichever login type is active; with neither, a question mark is
        // shown.
        if( coreAction.getSharedPreferencesFilesMgr().getUserOnland()) {
            User copy = coreAction.getSharedPreferencesFilesMgr().getUserMini();
            userNameView.setText(" -- " + copy.nickname);
        }else if( coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
            PhoneUserMessage copy = coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage();
            userNameView.setText(" -- " + copy.nickname);
        }else{
            userNameView.setText(" -- ？");
        }
        commendInput = (EditText) findViewById(R.id.et_record);
        recordHintView = (TextView) findViewById(R.id.tv_record);

        // A tap on this view calls finish, which also saves and uploads any edit.
        findViewById(R.id.nullplace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        records = RecordItem.queryAll();
        if(records.size() > 0) {
            // Record 0 is the one shown and later overwritten; the cursor is placed after its last
            // character.
            lastRecordContent = records.get(0).getContent();
            commendInput.setText(lastRecordContent);
            commendInput.setSelection(lastRecordContent.length());
        }

        // Only the visibility changes for logged-out users; finish still reads the hidden field's
        // text.
        if( coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                || coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
            commendInput.setVisibility(View.VISIBLE);
            recordHintView.setVisibility(View.GONE);
        }else {
            commendInput.setVisibility(View.GONE);
            recordHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code 6 used by the comment handlers.
        if(requestCode == 6 && data != null) {
            freshResult = data.getBooleanExtra("fresh", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Example: record 0 holds "abc" and the field now holds "abcd", so record 0 gets "abcd"
        // and the current time, and "abcd" is uploaded. Unchanged text skips both steps.
        if(records.size() > 0 && !lastRecordContent.equals(commendInput.getText().toString())) {
            RecordItem recent = records.get(0);
            //覆盖第一个
            recent.update(commendInput.getText().toString(), System.currentTimeMillis());
            uploadComment(commendInput.getText().toString());
        }else if (records.size() <= 0 && !TextUtils.isEmpty(commendInput.getText())) {
            //没有记录时新建一条
            RecordItem.save(new RecordItem(commendInput.getText().toString(), System.currentTimeMillis()));
            uploadComment(commendInput.getText().toString());
        }
        //activity关闭动画
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a Commends for both handled codes, or the cast throws
            // ClassCastException; other codes are ignored.
            switch (msg.what) {
                case 2:
                    onCommentClicked((Commends) msg.obj);
                    break;
                case 8:
                    onCommentReplyClicked((Commends) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void onCommentClicked(Commends commend) {

        // Neither login flag set: the login screen opens and the comment is not acted on.
        if( !coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                && !coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }else {
            // 非自己评论的跳转到回复页面
            if (TextUtils.equals(commend.user_id, ThemeUtils.getUserId(context))) {
                // The comment's author is the current user: CommendLev2Activity opens and no
                // result is awaited.
                Intent intent = new Intent(context, CommendLev2Activity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("parentId", commend.comment_id);
                intent.putExtra("commender", commend.nickname);
                startActivity(intent);
            } else {
                // Another user's comment: the reply dialog opens with the comment as parent, and
                // its result comes back under request code 6.
                Intent intent = new Intent(context, CommendDialogActivity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("parentId", commend.comment_id);
                intent.putExtra("commender", commend.nickname);
                intent.putExtra("option", "NewsContectActivity");
                startActivityForResult(intent, 6);
            }
        }
    }

    /**回复评论
     *
     * */
    private void onCommentReplyClicked(Commends commend) {

        // Uses the same login check and the same branching on the comment's author as
        // onCommentClicked.
        if( !coreAction.getSharedPreferencesFilesMgr().getUserOnland()
                && !coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }else {
            // 非自己评论的跳转到回复页面
            if (TextUtils.equals(commend.user_id, ThemeUtils.getUserId(context))) {
                Intent intent = new Intent(context, CommendLev2Activity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("parentId", commend.comment_id);
                intent.putExtra("commender", commend.nickname);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, CommendDialogActivity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("parentId", commend.comment_id);
                intent.putExtra("commender", commend.nickname);
                intent.putExtra("option", "NewsContectActivity");
                startActivityForResult(intent, 6);
            }
        }
    }

    /**上传评论
     *
     * */
    private void uploadComment(String content) {
        // Builds a top-level comment for newsId and wraps it, serialised with Gson, in a request
        // whose action is "comment". The device uuid, login type, equip_type 0 and user id go in
        // with it.
        ReqCommend comment = new ReqCommend();
        comment.content = content;
        // Uses the device's default time zone and locale, in the form year-month-day
        // hour:minute:second.
        comment.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        comment.news_id = newsId;
        comment.parent_id = 0l;                     //发表评论时父评论ID为0
        comment.user_id = ThemeUtils.getUserId(context);
        Gson gson = new Gson();
        String json = gson.toJson(comment);
        ReqSeriesOfTwo two = new ReqSeriesOfTwo();
        two.action = "comment";
        // The comment is carried as a JSON string inside the request, not as a nested object.
        two.params = json;
        two.uuid = DeviceInfo.getUuid();
        two.t_login = DeviceInfo.getLoginType();
        two.equip_type = 0;
        two.uid = ThemeUtils.getUserId(context);
        // Raw listener: onSuccess casts the result to CommentId. Both outcomes are only logged,
        // and the user gets no feedback.
        UICallbackListener listener = new UICallbackListener() {
            @Override
            public void onSuccess(Object o) {
                CommentId commentId = (CommentId)o;
                onCommentUploaded(commentId);
            }

            private void onCommentUploaded(CommentId commentId) {
                Log.d(logTag, "** 记事上传成功");
            }

            @Override
            public void onFailure(int judge, String message) {
                Log.d(logTag, "** 记事上传失败");
            }
        };

        // Sent through the shared core action; a failure does not undo the local record saved in
        // finish.
        coreAction.getComment(two, listener);
    }

}
