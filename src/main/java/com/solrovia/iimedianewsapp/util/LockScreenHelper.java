/*
 * Builds a getaudiolist request for the voice list and sends it through the core action. The
 * lock-screen player opens only when the request succeeds. On failure, the code only logs, and no
 * screen opens.
 */
package com.solrovia.iimedianewsapp.util;

import android.content.Context;
import android.util.Log;

import com.elrinix.appbase.helper.ThemeUtils;
import com.google.gson.Gson;
import com.solrovia.iimedianewsapp.activity.LockScreenActivity;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.RedioList;
import com.solrovia.model.Entity.business.NetRequest.ReqMusicList;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

/**
 * Opens the lock-screen voice player: the voice list is fetched into the memo, which
 * LockScreenActivity reads, then the player is shown.
 */
public class LockScreenHelper {

    public static void start(final Context context, CoreAction coreAction) {
        ReqSeriesOfTwo request = new ReqSeriesOfTwo();
        request.action = "getaudiolist";
        // params carries the inner request as a JSON string inside the outer request.
        request.params = new Gson().toJson(new ReqMusicList());
        // Like other requests, it carries the install id, the login type (0 or 2) and the stored
        // user id.
        request.uuid = DeviceInfo.getUuid();
        request.t_login = DeviceInfo.getLoginType();
        request.uid = ThemeUtils.getUserId(context);
        coreAction.getRedio(request, new UICallbackListener<RedioList>() {
            @Override
            public void onSuccess(RedioList output) {
                // The returned list is not used here. The screen is opened with TYPE_VOICE from
                // the captured context.
                LockScreenActivity.start(context, LockScreenActivity.TYPE_VOICE);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.e("LockScreenHelper", "** voice list failed: " + errorCode + " " + errorMsg);
            }
        });
    }
}
