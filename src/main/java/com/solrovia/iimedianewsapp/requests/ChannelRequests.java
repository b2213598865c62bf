/*
 * Sends the user's channel order to the server through the core action. Nothing is returned to the
 * caller.
 */
package com.solrovia.iimedianewsapp.requests;

import android.util.Log;

import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.NetRequest.ReqSetChannel;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

public class ChannelRequests {
    private static String TAG = "ChannelRequests";

    /**
     * Saves the user's channel order on the server. The reply only gets logged.
     */
    public static void setChannel(ReqSetChannel req) {
        // The outcome only reaches the log. A failed save is neither retried nor reported to the
        // user or the caller.
        SampleApplicationLike.getInstance().getCoreAction().setChannel(req, new UICallbackListener<NullObject>() {
            @Override
            public void onSuccess(NullObject o) {
                Log.d(TAG, "** 设置频道列表成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "** 设置频道列表失败：" + code + ", " + msg);
            }
        });
    }
}
