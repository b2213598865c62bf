/*
 * Shows the signed-in user's avatar and nickname, read from whichever stored user is active, and a
 * tap on either opens its editor screen. When an editor returns result code 3 or 4, the new value
 * is written into that same stored user and both views are reloaded from storage.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elrinix.appbase.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.view.CircleSImageView;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.User;

/**
 * The signed-in user's avatar and nickname, opened from the avatar of "我的". The avatar changes
 * through UserHeadActivity (result code 3, "iconUrl") and the nickname through EnterDialogActivity
 * (result code 4, "mNickname"); each is kept in the stored user that "我的" reads.
 */
public class UploadAvatarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One store holds both the third-party user and the phone user; getUserOnland decides which of
     * them is read and written here.
     */
    private SharedPreferencesTools userStore = SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr();
    private CircleSImageView avatarImage;
    private TextView nicknameText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UploadAvatarActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_avatar);
        avatarImage = (CircleSImageView) findViewById(R.id.imgVUploadAvatar);
        nicknameText = (TextView) findViewById(R.id.tvUploadNickname);
        avatarImage.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        showUser();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgVUploadAvatar) {
            // onActivityResult tells the two editors apart by result code alone, never by this
            // request code.
            UserHeadActivity.startForResult(this, 3, 0);
        } else if (v.getId() == R.id.tvUploadNickname) {
            EnterDialogActivity.startForResult(this, 4);
        }
    }

    /** Read as the header of "我的" reads it: a third-party login first, then a phone login. */
    private void showUser() {
        // Both branches fill the same two locals, so a single image load and setText serve either
        // kind of login.
        String avatarUrl, nickname;
        if (userStore.getUserOnland()) {
            User user = userStore.getUserMini();
            avatarUrl = user.avatarUrl;
            nickname = user.nickname;
        } else {
            PhoneUserMessage phoneUserMessage = userStore.getUserMini4PhoneMessage();
            avatarUrl = phoneUserMessage.avatar_url;
            nickname = phoneUserMessage.nickname;
        }
        // ImageLoader loads the URL in the background and puts it into the circle view with the
        // avatar display options.
        ImageLoader.getInstance().displayImage(avatarUrl, avatarImage, ImageOptionsFactory.getAvatarOptions());
        nicknameText.setText(nickname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel with code 0, returns here before data is touched.
        if (resultCode != 3 && resultCode != 4) {
            return;
        }
        // The user to edit is chosen the same way showUser chooses it, so the saved value is the
        // one shown afterwards.
        if (userStore.getUserOnland()) {
            User user = userStore.getUserMini();
            if (resultCode == 3) {
                user.avatarUrl = data.getStringExtra("iconUrl");
            } else {
                user.nickname = data.getStringExtra("mNickname");
            }
            userStore.saveUserMini(user, true);
        } else {
            PhoneUserMessage phoneUserMessage = userStore.getUserMini4PhoneMessage();
            if (resultCode == 3) {
                phoneUserMessage.avatar_url = data.getStringExtra("iconUrl");
            } else {
                phoneUserMessage.nickname = data.getStringExtra("mNickname");
            }
            userStore.saveUserMini4PhoneMessage(phoneUserMessage);
        }
        // The views are reloaded from storage rather than set directly, so the screen shows
        // exactly what was saved.
        showUser();
    }
}
