package com.solrovia.iimedianewsapp.util;

import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;

import java.util.UUID;

/**
 * The uuid and t_login fields that every request carries.
 */
public class DeviceInfo {

    /**
     * One id for this install, made on first use and kept in the preferences under "uuid".
     */
    public static String getUuid() {
        SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesSingleFileMgr();
        String uuid = SharedPreferencesMgr.getString("uuid", "");
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesMgr.setString("uuid", uuid);
        }
        return uuid;
    }

    /**
     * t_login: 0 not logged in, 2 logged in (third-party or phone account).
     */
    public static int getLoginType() {
        SharedPreferencesTools prefs = SampleApplicationLike.getInstance().getCoreAction().getSharedPreferencesFilesMgr();
        if (prefs.getUserOnland() || prefs.getUserOnland4Phone()) {
            return 2;
        }
        return 0;
    }
}
