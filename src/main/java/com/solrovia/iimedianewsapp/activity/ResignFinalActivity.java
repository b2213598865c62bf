/*
 * Last screen of the registration or password-reset flow. createIntent packs a title and a
 * doFindPassword flag under the keys "Title" and "doFindpassword", and readIntent reads the same
 * keys back in onCreate before the views are filled. When the flag is set the result text is
 * replaced with an update-success message. Back, finish and next clicks go to separate listener
 * classes that receive this activity.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.R;
import com.elrinix.appbase.activity.BaseActivity;

public class ResignFinalActivity extends BaseActivity {

    private TextView titleText;
    private String title;
    private ImageView backImage;
    private TextView resultText;
    private TextView nextText;
    private TextView finishText;
    private boolean doFindPassword = false;

    /**
     * Other screens use the same two extra keys, so a key changed here must also change in
     * readIntent.
     */
    public static Intent createIntent(Context context, String title, boolean doFindPassword) {
        Intent intent = new Intent(context, ResignFinalActivity.class);
        // This assigns the parameter, not the field, since the method is static; a null title
        // becomes "" before it is stored.
        title = title == null ? "" : title;
        intent.putExtra("Title", title);
        intent.putExtra("doFindpassword", doFindPassword);
        return intent;
    }

    public static void start(Activity activity, String title, boolean doFindPassword) {
        activity.startActivity(createIntent(activity, title, doFindPassword));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resign_final);
        // Must run before the views are filled because title and doFindPassword are read from the
        // intent here.
        readIntent(getIntent());
        titleText = (TextView) findViewById(R.id.tvResignFinalTitle);
        titleText.setText(title);
        resultText = (TextView) findViewById(R.id.tvResignFinalResult);
        // Without the flag the layout's own result text stays as it is.
        if (doFindPassword) {
            resultText.setText("更新成功");
        }
        nextText = (TextView) findViewById(R.id.tvResignFinalNext);
        finishText = (TextView) findViewById(R.id.tvResignFinalFinish);
        backImage = (ImageView) findViewById(R.id.imgResignFinalBack);
        backImage.setOnClickListener(new ResignFinalBackListener(this));
        finishText.setOnClickListener(new ResignFinalFinishListener(this));
        nextText.setOnClickListener(new ResignFinalNextListener(this));
    }

    private void readIntent(Intent intent) {
        title = intent.getStringExtra("Title");
        // A missing flag defaults to false, which keeps the registration wording.
        doFindPassword = intent.getBooleanExtra("doFindpassword", false);
    }
}
