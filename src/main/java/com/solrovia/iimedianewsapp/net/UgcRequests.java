/*
 * Builds UGC requests: the detail of one item, the favourite, created or searched lists, the lists
 * around one news item, creating an item, adding or removing news in one, and collecting or
 * deleting one. Every method stamps the same identity block on its request: user id, uuid, login
 * type, equip_type 0, the identifier cached under the "device" preference key, a fixed
 * market_channel string, version, model and maker. Detail and list calls set their fields directly
 * on ReqUgcDetail or ReqUgcCommon. Write calls serialize an inner object with Gson into a
 * ReqSeriesOfTwo envelope. All calls go through one shared CoreAction and report through
 * UICallbackListener.
 */
package com.solrovia.iimedianewsapp.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.AppUtils;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.Entity.business.DataMD.UgcDetailInfo;
import com.solrovia.model.Entity.business.NetRequest.ReqAddNews2UGC;
import com.solrovia.model.Entity.business.NetRequest.ReqAddUGCItem;
import com.solrovia.model.Entity.business.NetRequest.ReqDelNewsOfUGCList;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Entity.business.NetRequest.ReqUgcCommon;
import com.solrovia.model.Entity.business.NetRequest.ReqUgcDetail;
import com.solrovia.model.Entity.business.NetRequest.ReqUserCollectOrDelUGCItem;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.util.List;

public class UgcRequests {
    /**
     * Read when the class loads, so the application must have created its CoreAction first.
     */
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    /**
     * Action names that callers pass as the action argument of the list methods below; they go out
     * unchanged in ReqUgcCommon.action.
     */
    public static String FAVOR_LIST_ACTION = "getmyfavorugclist";
    public static String CREATE_LIST_ACTION = "getmycreateugclist";
    public static String SEARCH_LIST_ACTION = "searchugclist";

    /**
     * @param ugcId     : id
     * @param listener:返回操作的结果
     */
    public static void fetchUgcDetail(final Context context, int ugcId, int curNum, UICallbackListener<UgcDetailInfo> listener) {
        // Sets ReqUgcDetail fields directly, with no params JSON. curNum is sent as cur_num next
        // to the UGC id, and the listener gets the parsed UgcDetailInfo or an error code and
        // message.
        ReqUgcDetail reqUgcDetail = new ReqUgcDetail();
        reqUgcDetail.uid = ThemeUtils.getUserId(context);
        reqUgcDetail.ugcid = ugcId;
        reqUgcDetail.cur_num = curNum;
        reqUgcDetail.uuid = DeviceInfo.getUuid();
        reqUgcDetail.t_login = DeviceInfo.getLoginType();
        reqUgcDetail.equip_type = 0;
        //首次使用时生成设备标识并保存，之后读取已保存的标识
        if (coreAction.getSharedPreferencesSingleFileMgr().getString("device", "").equals("")) {
            String imei = AppUtils.getAndroidId();
            coreAction.getSharedPreferencesSingleFileMgr().setString("device", imei);
            reqUgcDetail.imei = imei;
        } else {
            reqUgcDetail.imei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        }
        reqUgcDetail.market_channel = "xiaomi";
        try {
            reqUgcDetail.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqUgcDetail.device_info = Build.MODEL; //设备型号
        reqUgcDetail.device_manufacturer = Build.MANUFACTURER; //设备厂商

        coreAction.getUgcDetail(reqUgcDetail, listener);
    }

    /**
     * 获取专题列表
     * @param action: "getmyfavorugclist", "getmycreateugclist", "searchugclist"
     * @param curNum: 当前已加载到第几条
     * @param pageNumber: 要获取第几页
     * @param listener:返回操作的结果
     */
    public static void fetchUgcListWithPage(final Context context, String action, int curNum, int pageNumber, UICallbackListener<List<UgcChannelInfo>> listener) {
        // Paged load after items already shown: keyword is empty and num is 0, so only curNum and
        // pageNumber change between pages.
        requestUgcCommon(context, action, curNum, "", 0, pageNumber, listener);
    }

    public static void fetchUgcListFirstPage(final Context context, String action, int pageNumber, UICallbackListener<List<UgcChannelInfo>> listener) {
        // The same request with cur_num fixed at 0. For example, passing FAVOR_LIST_ACTION and
        // page 1 sends action getmyfavorugclist, cur_num 0 and page_number 1.
        requestUgcCommon(context, action, 0, "", 0, pageNumber, listener);
    }

    public static void searchUgcList(final Context context, String action, String keyword, int num, int pageNumber, UICallbackListener<List<UgcChannelInfo>> listener) {
        // Search resets cur_num to 0 and sends the keyword and num. The action still comes from
        // the caller unchanged.
        requestUgcCommon(context, action, 0, keyword, num, pageNumber, listener);
    }


    /**
     * Shared body of the three list calls above, so a change to the identity block here affects
     * all three.
     */
    private static void requestUgcCommon(final Context context, String action, int curNum, String keyword, int num, int pageNumber, UICallbackListener<List<UgcChannelInfo>> listener) {
        // A null context skips the whole request: the listener is never called, and the caller
        // must not wait for it.
        if (context != null) {
            ReqUgcCommon reqUgcCommon = new ReqUgcCommon();
            // Unlike the envelope calls below, action travels on ReqUgcCommon itself, next to the
            // paging fields.
            reqUgcCommon.action = action;
            reqUgcCommon.cur_num = curNum;
            reqUgcCommon.keyword = keyword;
            reqUgcCommon.num = num;
            reqUgcCommon.page_number = pageNumber;
            reqUgcCommon.uid = ThemeUtils.getUserId(context);
            reqUgcCommon.uuid = DeviceInfo.getUuid();
            reqUgcCommon.t_login = DeviceInfo.getLoginType();
            reqUgcCommon.equip_type = 0;
            //首次使用时生成设备标识并保存，之后读取已保存的标识
            if (coreAction.getSharedPreferencesSingleFileMgr().getString("device", "").equals("")) {
                String imei = AppUtils.getAndroidId();
                coreAction.getSharedPreferencesSingleFileMgr().setString("device", imei);
                reqUgcCommon.imei = imei;
            } else {
                reqUgcCommon.imei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
            }
            reqUgcCommon.market_channel = "xiaomi";
            try {
                reqUgcCommon.version = AppVersionUtils.getVersionName(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            reqUgcCommon.device_info = Build.MODEL; //设备型号
            reqUgcCommon.device_manufacturer = Build.MANUFACTURER; //设备厂商

            coreAction.getUgcCommon(reqUgcCommon, listener);
        }
    }

    /**
     * @param news_id:新闻ID
     * @param listener:返回操作的结果
     */
    public static void fetchUgcChannelList(final Context context, int mode, int type, int op, int news_id, UICallbackListener<List<UgcChannelInfo>> listener) {
        // Reuses ReqUgcCommon with mode, type, op and news_id instead of paging fields, leaves
        // action unset, and calls a separate CoreAction method. Unlike requestUgcCommon, it has no
        // null-context guard.
        ReqUgcCommon reqUgcCommon = new ReqUgcCommon();
        reqUgcCommon.mode = mode;
        reqUgcCommon.type = type;
        reqUgcCommon.uid = ThemeUtils.getUserId(context);
        reqUgcCommon.op = op;
        reqUgcCommon.news_id = news_id;

        reqUgcCommon.uuid = DeviceInfo.getUuid();
        reqUgcCommon.t_login = DeviceInfo.getLoginType();
        reqUgcCommon.equip_type = 0;
        //首次使用时生成设备标识并保存，之后读取已保存的标识
        if (coreAction.getSharedPreferencesSingleFileMgr().getString("device", "").equals("")) {
            String imei = AppUtils.getAndroidId();
            coreAction.getSharedPreferencesSingleFileMgr().setString("device", imei);
            reqUgcCommon.imei = imei;
        } else {
            reqUgcCommon.imei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        }
        reqUgcCommon.market_channel = "xiaomi";
        try {
            reqUgcCommon.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqUgcCommon.device_info = Build.MODEL; //设备型号
        reqUgcCommon.device_manufacturer = Build.MANUFACTURER; //设备厂商

        coreAction.getUgcChannelList(reqUgcCommon, listener);
    }

    /**
     * @param image:图片路径
     * @param labels:标签
     * @param listener:返回操作的结果
     */
    public static void addUgcItem(final Context context, String UGCname, String UGCDesc, String image, String labels, UICallbackListener<Integer> listener) {
        // Creates a UGC item under action UGC from a name, description, image path and labels. The
        // listener receives an Integer result.
        ReqAddUGCItem reqAddUGCItem = new ReqAddUGCItem();
        reqAddUGCItem.user_id = ThemeUtils.getUserId(context);
        reqAddUGCItem.UGCname = UGCname;
        reqAddUGCItem.UGCDesc = UGCDesc;
        reqAddUGCItem.image = image;
        reqAddUGCItem.labels = labels;

        // params holds the inner request as a JSON string, so the server receives JSON nested
        // inside the envelope's params field. The user id appears both inside it as user_id and on
        // the envelope as uid.
        String params = new Gson().toJson(reqAddUGCItem);
        final ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "UGC";
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        //首次使用时生成设备标识并保存，之后读取已保存的标识
        if (coreAction.getSharedPreferencesSingleFileMgr().getString("device", "").equals("")) {
            String imei = AppUtils.getAndroidId();
            coreAction.getSharedPreferencesSingleFileMgr().setString("device", imei);
            reqSeriesOfTwo.imei = imei;
        } else {
            reqSeriesOfTwo.imei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        }
        reqSeriesOfTwo.market_channel = "xiaomi";
        try {
            reqSeriesOfTwo.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqSeriesOfTwo.device_info = Build.MODEL; //设备型号
        reqSeriesOfTwo.device_manufacturer = Build.MANUFACTURER; //设备厂商

        coreAction.addUGCItem(reqSeriesOfTwo, listener);
    }

    /**
     * Adds one news id to one UGC under action UGCNewsList. Success yields only a NullObject.
     */
    public static void addNewsToUgc(final Context context, int news_id, int ugc_id, UICallbackListener<NullObject> listener) {
        ReqAddNews2UGC reqAddNews2UGC = new ReqAddNews2UGC();
        reqAddNews2UGC.user_id = ThemeUtils.getUserId(context);
        reqAddNews2UGC.news_id = news_id;
        reqAddNews2UGC.ugc_id = ugc_id;
        String params = new Gson().toJson(reqAddNews2UGC);
        final ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "UGCNewsList";
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        //首次使用时生成设备标识并保存，之后读取已保存的标识
        if (coreAction.getSharedPreferencesSingleFileMgr().getString("device", "").equals("")) {
            String imei = AppUtils.getAndroidId();
            coreAction.getSharedPreferencesSingleFileMgr().setString("device", imei);
            reqSeriesOfTwo.imei = imei;
        } else {
            reqSeriesOfTwo.imei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        }
        reqSeriesOfTwo.market_channel = "xiaomi";
        try {
            reqSeriesOfTwo.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqSeriesOfTwo.device_info = Build.MODEL; //设备型号
        reqSeriesOfTwo.device_manufacturer = Build.MANUFACTURER; //设备厂商

        coreAction.addNews2UGC(reqSeriesOfTwo, listener);
    }

    /**
     * Removal takes news_ids and ugc_id as strings and passes them through as given, so the caller
     * formats any list of several ids. The action is UGCNewsDel.
     */
    public static void deleteNewsFromUgc(final Context context, String news_ids, String ugc_id, UICallbackListener<NullObject> listener) {
        ReqDelNewsOfUGCList reqDelNewsOfUGCList = new ReqDelNewsOfUGCList();
        reqDelNewsOfUGCList.user_id = ThemeUtils.getUserId(context);
        reqDelNewsOfUGCList.news_ids = news_ids;
        reqDelNewsOfUGCList.ugc_id = ugc_id;
        String params = new Gson().toJson(reqDelNewsOfUGCList);
        final ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "UGCNewsDel";
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        //首次使用时生成设备标识并保存，之后读取已保存的标识
        if (coreAction.getSharedPreferencesSingleFileMgr().getString("device", "").equals("")) {
            String imei = AppUtils.getAndroidId();
            coreAction.getSharedPreferencesSingleFileMgr().setString("device", imei);
            reqSeriesOfTwo.imei = imei;
        } else {
            reqSeriesOfTwo.imei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        }
        reqSeriesOfTwo.market_channel = "xiaomi";
        try {
            reqSeriesOfTwo.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqSeriesOfTwo.device_info = Build.MODEL; //设备型号
        reqSeriesOfTwo.device_manufacturer = Build.MANUFACTURER; //设备厂商

        coreAction.delNewsOfUGCList(reqSeriesOfTwo, listener);
    }

    /**
     * 收藏或删除UGC
     * @param ugc_id: UGC的ID
     */
    public static void collectOrDeleteUgc(final Context context, int ugc_id, int do_type, final UICallbackListener<NullObject> listener) {
        // do_type is forwarded untouched to choose between collecting and deleting. The caller's
        // listener is wrapped so that each result is also logged under the tag UgcUtils.
        ReqUserCollectOrDelUGCItem reqUserCollectOrDelUGCItem = new ReqUserCollectOrDelUGCItem();
        reqUserCollectOrDelUGCItem.user_id = ThemeUtils.getUserId(context);
        reqUserCollectOrDelUGCItem.ugc_id = ugc_id;
        reqUserCollectOrDelUGCItem.do_type = do_type;
        String params = new Gson().toJson(reqUserCollectOrDelUGCItem);
        final ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "userCollectOrDelUGC";
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        //首次使用时生成设备标识并保存，之后读取已保存的标识
        if (coreAction.getSharedPreferencesSingleFileMgr().getString("device", "").equals("")) {
            String imei = AppUtils.getAndroidId();
            coreAction.getSharedPreferencesSingleFileMgr().setString("device", imei);
            reqSeriesOfTwo.imei = imei;
        } else {
            reqSeriesOfTwo.imei = coreAction.getSharedPreferencesSingleFileMgr().getString("device", "");
        }
        reqSeriesOfTwo.market_channel = "xiaomi";
        try {
            reqSeriesOfTwo.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        reqSeriesOfTwo.device_info = Build.MODEL; //设备型号
        reqSeriesOfTwo.device_manufacturer = Build.MANUFACTURER; //设备厂商

        // listener must be non-null, because both branches call it without a check. It runs before
        // the log line, so an exception thrown by it skips the log.
        UICallbackListener<NullObject> l = new UICallbackListener<NullObject>() {
            @Override
            public void onSuccess(NullObject obj) {
                onCollectSuccess(obj);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                listener.onFailure(errorCode, errorMsg);
                Log.d("UgcUtils", "** failed");
            }

            private void onCollectSuccess(NullObject obj) {
                listener.onSuccess(obj);
                Log.d("UgcUtils", "** success");
            }
        };

        coreAction.userCollectOrDelUGC(reqSeriesOfTwo, l);
    }
}
