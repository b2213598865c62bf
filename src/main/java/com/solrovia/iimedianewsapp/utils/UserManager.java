package com.solrovia.iimedianewsapp.utils;

import android.content.Context;

import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;
import com.solrovia.model.Entity.business.DataMD.PhoneUser;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;

/**
 * The account state for the phone login and the sign-up wizard, kept in the same stores that
 * LoginActivity and ResignActivity write (UserMini4phone, UserMini4phonemessage, the user id).
 */
public class UserManager {
    private Context context;

    public UserManager(Context context) {
        this.context = context;
    }

    private SharedPreferencesTools prefs() {
        return SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr();
    }

    public String getUserId() {
        return ThemeUtils.getUserId(context);
    }

    public boolean isLoggedIn() {
        return prefs().getUserOnland() || prefs().getUserOnland4Phone();
    }

    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        info.phone = prefs().getUserMini4Phone().phone;
        return info;
    }

    /**
     * Keeps the phone a code was sent to, not yet logged in.
     */
    public void savePhone(String phone) {
        PhoneUser phoneUser = new PhoneUser();
        phoneUser.phone = phone;
        prefs().saveUserMini4Phone(phoneUser, false);
    }

    /**
     * Stores a phone login as LoginActivity does: phone and password, name and avatar, user id.
     */
    public void saveLogin(String phone, String password, PhoneUserMessage user) {
        PhoneUser phoneUser = new PhoneUser();
        phoneUser.phone = phone;
        phoneUser.password = password;
        prefs().saveUserMini4Phone(phoneUser, true);
        PhoneUserMessage message = prefs().getUserMini4PhoneMessage();
        message.nickname = user.nickname;
        message.avatar_url = user.avatar_url;
        prefs().saveUserMini4PhoneMessage(message);
        ThemeUtils.saveUid(context, AppUiUtils.useUserId() ? user.user_id : user.other_userid);
    }
}
