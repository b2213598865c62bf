/*
 * Shows a small comment-entry screen, reads the reply target from the launching Intent, and hands
 * the written comment back to the caller as an activity result instead of sending it anywhere
 * itself. The submit listener checks the text and builds a Commends object in submitComment. It
 * passes that object to returnResult, which sets result code 6 and finishes. The overridden finish
 * handles every other exit: unless commentSubmitted was set first, it returns a Commends with only
 * parent_id and null content, so the caller can tell nothing was written. Both result paths run
 * only when the "option" extra is "NewsContectActivity".
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.UserActionData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.ScreenUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.User;

import java.util.ArrayList;

/**
 * <p/>
 * ******  评论弹窗  ******
 * <p/>
 */

public class CommendDialogActivity extends BaseActivity {
    private static String TAG = "CommendDialogActivity";

    private Context context = this;
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    private int newsId;
    private long parentId;
    private String commenderName;

    private TextView chooseCommendText;
    private EditText commentInput;
    private TextView submitButton;

    /**
     * Sent back as the "fresh" extra on both result paths; every assignment in this class sets it
     * to false.
     */
    private boolean fresh = false;
    /**
     * Set only by submitComment just before returnResult; finish checks it so that the placeholder
     * result does not replace the real comment.
     */
    private boolean commentSubmitted = false;
    /**
     * Caller tag from the "option" extra; a result is set only when it equals
     * "NewsContectActivity", otherwise the dialog just closes with no data.
     */
    private String option;

    private UserActionData userActionData = new UserActionData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commend_dialog);
        initViews();
    }

    private void initViews() {
        chooseCommendText = (TextView) findViewById(R.id.tvChooseCommend);
        commentInput = (EditText) findViewById(R.id.etCommendContent);
        submitButton = (TextView) findViewById(R.id.tvSubmit);

        // Missing extras fall back to newsId 1, parentId 0 and null strings; parentId becomes the
        // parent_id of the returned comment.
        newsId = getIntent().getIntExtra("newsId", 1);
        parentId = getIntent().getLongExtra("parentId", 0);
        commenderName = getIntent().getStringExtra("commender");
        option = getIntent().getStringExtra("option");
        Log.v(TAG, "option ----->" + option );

        // The string "null" is excluded as well as a real null, so the hint never reads "回复：null".
        if (commenderName != null && !commenderName.equals("null"))
            commentInput.setHint("回复：" + commenderName);
        chooseCommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through this view leaves commentSubmitted false, so finish sends back
                // the empty-content result.
                fresh = false;
                commentSubmitted = false;
                finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first check catches "", the second catches whitespace-only input such as "
                // "; both show the same empty-comment toast.
                if (TextUtils.isEmpty(commentInput.getText().toString()))
                    Toast.makeText(CommendDialogActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                else if (commentInput.getText().toString().trim().isEmpty())
                    Toast.makeText(CommendDialogActivity.this,"评论不能为空",Toast.LENGTH_SHORT).show();
                else if (!ScreenUtils.isFastClick()) {
                    // Submission runs only when ScreenUtils.isFastClick reports false, which keeps
                    // rapid repeated taps from submitting again; the user action is recorded after
                    // the result has been handed back.
                    submitComment();
                    userActionData.setUserAction(context, 55);
                }
            }
        });
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Swaps the submit background on every edit: red while any text exists, even only
                // spaces, and the normal background when the field is empty.
                if (!TextUtils.isEmpty(commentInput.getText().toString())) {
                    submitButton.setBackgroundResource(R.mipmap.submit_bg_red);
                } else {
                    submitButton.setBackgroundResource(R.mipmap.submit_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        fresh = false;                 // 请求刷新评论
        Commends commends = new Commends();
        commends.parent_id = parentId;
        commends.content = commentInput.getText().toString();
        // create_time is the local clock in milliseconds at the moment of submission.
        commends.create_time = System.currentTimeMillis();
        // Avatar and nickname come from whichever login the shared preferences report, with
        // account login checked before phone login; with neither set they stay at the Commends
        // defaults.
        if(coreAction.getSharedPreferencesFilesMgr().getUserOnland()) {
            User user = coreAction.getSharedPreferencesFilesMgr().getUserMini();
            commends.avatar_url = user.avatarUrl;
            commends.nickname = user.nickname;
        }else if(coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
            PhoneUserMessage user =coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage();
              commends.avatar_url = user.avatar_url;
              commends.nickname = user.nickname;
        }
        commends.user_id = ThemeUtils.getUserId(context);
        commends.istrue = false;
        commends.comment_id = -1;
        commends.parentsComment = new ArrayList<>();

        // Must be set before returnResult, because returnResult calls finish, and finish would
        // otherwise overwrite the result with the empty placeholder.
        commentSubmitted = true;
        returnResult(commends);
    }

    private void returnResult(final Commends commends) {
        if(option!= null && option.equals("NewsContectActivity")){
            Intent intent = new Intent();
            intent.putExtra("fresh", fresh);
            intent.putExtra("mcommend",commends);
            setResult(6, intent);
        }
        finish();
    }

    @Override
    public void finish() {
        // Reached by back presses and the close view; the placeholder carries null content, which
        // the caller treats as nothing to post.
        if(!commentSubmitted){
            if(option!= null && option.equals("NewsContectActivity")){
                Intent intent = new Intent();
                intent.putExtra("fresh", fresh);
                Commends commends = new Commends();
                commends.parent_id = parentId;
                commends.content = null;
                intent.putExtra("mcommend",commends);
                setResult(6, intent);
            }
        }
        super.finish();
    }


}
