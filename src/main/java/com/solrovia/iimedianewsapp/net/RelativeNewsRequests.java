/*
 * Requests a page of news related to one article. It builds a ReqSeriesOfTwo envelope with action
 * getNewsReadingList and the news id and page number as Gson params. It adds user and device
 * identity, an identifier cached under the "device" preference key, a fixed market_channel string,
 * the app version and the device model and maker. The envelope then goes to CoreAction, whose
 * listener receives the NewsList.
 */
package com.solrovia.iimedianewsapp.net;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.AppUtils;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqRelativeNews;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

public class RelativeNewsRequests {
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    /**
     * 获取相关推荐列表
     * @param newsId: 新闻id
     * @param pageNumber：要获取第几页
     */
    public static void fetchRelativeNews(final Context context, int newsId, int pageNumber, UICallbackListener<NewsList> listener) {
        // pageNumber goes into params as page_number; the envelope itself carries no paging field.
        ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "getNewsReadingList";
        ReqRelativeNews reqRelativeNews = new ReqRelativeNews();
        reqRelativeNews.news_id = newsId;
        reqRelativeNews.page_number = pageNumber;
        String params = new Gson().toJson(reqRelativeNews);
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
        //首次使用时生成设备标识并保存，之后读取已保存的标识
        if (coreAction.getSharedPreferencesSingleFileMgr().getString("device", "").equals("")) {
            String imei = AppUtils.getAndroidId();
            coreAction.getSharedPreferencesSingleFileMgr().setString("device", imei);
            reqSeriesOfTwo.imei = imei;
        } else {
            // Reads the value stored on an earlier call. UgcRequests reads and writes the same
            // "device" key through the same CoreAction preference manager.
            reqSeriesOfTwo.imei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        }
        reqSeriesOfTwo.market_channel = "xiaomi";
        try {
            reqSeriesOfTwo.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            // A failed version lookup only prints the trace, and the request is still sent.
            e.printStackTrace();
        }
        reqSeriesOfTwo.device_info = Build.MODEL; //设备型号
        reqSeriesOfTwo.device_manufacturer = Build.MANUFACTURER; //设备厂商
        coreAction.getRaletiveNewsList(reqSeriesOfTwo, listener);
    }
}
