/*
 * Static helpers that build request objects for news endpoints and hand them to CoreAction
 * together with a UICallbackListener. Most calls serialize an endpoint-specific object with Gson
 * into the params field of a ReqSeriesOfTwo envelope, which also carries an action name and user
 * and device identity. fetchRecommendCount instead fills one request object directly. Results go
 * either to a listener the caller supplies or to a private one here, which starts an in-app
 * service, fills the music manager on the thread pool, logs, or closes a performance timer.
 */
package com.solrovia.iimedianewsapp.net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.threadpool.manager.NamedTask;
import com.elrinix.appbase.utils.AppUtils;
import com.elrinix.appbase.utils.LogUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.RecomCount;
import com.solrovia.model.Entity.business.NetRequest.ReqAdList;
import com.solrovia.model.Entity.business.NetRequest.ReqCommend;
import com.solrovia.model.Entity.business.NetRequest.ReqMusicList;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.Entity.business.NetRequest.ReqRecordBehavior;
import com.solrovia.model.Entity.business.NetRequest.ReqSearch;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Entity.business.NetResp.AdImagListResp;
import com.solrovia.model.Entity.business.NetResp.MusicListResp;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NetRequests {
    /**
     * Log tag shared by every success and failure log in this class.
     */
    private static String TAG = "CommonUtils";
    /**
     * Read once when the class loads, so the application instance must already hold its CoreAction
     * before any method here runs. Methods that take their own coreAction argument ignore this
     * field.
     */
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    //下载图片
    public static void downloadImage(Context context, String url, String fileName) {
        Intent itt = new Intent("com.solrovia.iimedianewsapp.INTENTFILTER_DOWNLOAD_IMAGE");
        // Restricting the intent to this package keeps the service lookup inside the app. This
        // path sends action 2 with url and name, while fetchStartImages sends action 1 with a
        // whole response.
        itt.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putString("url", url);
        bundle.putString("name", fileName);
        itt.putExtras(bundle);
        context.startService(itt);
    }

    //获取启动页
    public static void fetchStartImages(final Context context, CoreAction coreAction) {
        // Uses the coreAction argument, which shadows the static field, so the caller decides
        // which CoreAction sends the request. On success the response is passed on to the download
        // service; on failure it is only logged.
        ReqAdList reqAdList = new ReqAdList();
        reqAdList.num = 5;
        reqAdList.user_id = ThemeUtils.getUserId(context);
        String params = new Gson().toJson(reqAdList);

        final ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "getStartImg";
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
        // If the version name cannot be read, the stack trace is printed and the request still
        // goes out with version left unset.
        try {
            reqSeriesOfTwo.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        coreAction.getAdlist(reqSeriesOfTwo, new UICallbackListener<AdImagListResp>() {
            @Override
            public void onSuccess(AdImagListResp adImagListResp) {
                saveStartImage(adImagListResp);
            }

            @Override
            public void onFailure(int error, String msg) {
                LogUtils.error(TAG, "** 获取启动页失败：" + error + ", " + msg);
            }

            private void saveStartImage(final AdImagListResp adImagListResp) {
                // The whole response travels as a Serializable extra under action 1. Everything
                // AdImagListResp holds must therefore be serializable for the bundle to be
                // written.
                Intent itt = new Intent("com.solrovia.iimedianewsapp.INTENTFILTER_DOWNLOAD_IMAGE");
                itt.setPackage(context.getPackageName());
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                bundle.putSerializable("response", adImagListResp);
                itt.putExtras(bundle);
                context.startService(itt);
            }
        });
    }

    //获取背景音乐列表
    public static void fetchBackgroundMusic(final Context context, CoreAction coreAction) {
        // Unlike fetchStartImages, this request puts no user id inside params; the user id travels
        // only as the envelope's uid. It also uses the coreAction argument rather than the static
        // field.
        ReqMusicList reqMusicList = new ReqMusicList();
        reqMusicList.num = 10;
        String params = new Gson().toJson(reqMusicList);

        final ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "getbackgroundmusiclist";
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);

        try {
            reqSeriesOfTwo.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        UICallbackListener<MusicListResp> callbackListener = new UICallbackListener<MusicListResp>() {
            @Override
            public void onSuccess(MusicListResp musicListResp) {
                saveBackgroundMusic(musicListResp);
            }

            @Override
            public void onFailure(int error, String msg) {
                LogUtils.error(TAG, "** 获取背景音乐失败：" + error + ", " + msg);
            }

            private void saveBackgroundMusic(final MusicListResp musicListResp) {
                AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
                    @Override
                    public void run() {
                        // Lowers the pool thread's priority so storing the list does not compete
                        // with foreground work.
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                        // A null response, null data or an empty list returns early, and the music
                        // manager keeps whatever list it already holds.
                        if (musicListResp == null || musicListResp.data == null || musicListResp.data.size() <= 0)
                            return;
                        SampleApplicationLike.getInstance().getMusicManager().setMusicList(musicListResp.data);
                    }
                });
            }
        };

        coreAction.getMusiclist(reqSeriesOfTwo, callbackListener);
    }

    //埋点：记录浏览行为
    public static void recordBrowseBehavior(final Context context, int newsId, int channelId, String labels, int index, String sn) {
        // Fire-and-forget browse event. The caller gets no callback: success is only logged, and
        // failure is logged with the text built by ErrorMessages. Unlike the other envelope
        // requests here, it sets no version.
        final ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "recordBehavior";

        ReqRecordBehavior reqRecordBehavior = new ReqRecordBehavior();
        reqRecordBehavior.news_id = newsId;
        reqRecordBehavior.user_id = ThemeUtils.getUserId(context);
        reqRecordBehavior.op = "browse_news";
        reqRecordBehavior.channel_id = channelId;
        reqRecordBehavior.labels = labels;
        // The index argument is sent as op_from, and sn is passed through unchanged.
        reqRecordBehavior.op_from = index;
        reqRecordBehavior.sn = sn;

        String params = new Gson().toJson(reqRecordBehavior);
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);

        UICallbackListener<NullObject> callbackListener = new UICallbackListener<NullObject>() {
            @Override
            public void onSuccess(NullObject nullObject) {
                logBehaviorSuccess(nullObject);
            }

            @Override
            public void onFailure(int error, String msg) {
                Log.e(TAG, "** mark behavior failed：" + ErrorMessages.getMessage(error, msg));
            }

            private void logBehaviorSuccess(NullObject nullObject) {
                Log.i(TAG, "** mark behavior success");
            }

        };

        coreAction.recordBehavior(reqSeriesOfTwo, callbackListener);
    }

    //发表评论或回复(parent_id 为 0 时是一级评论)
    public static void postComment(Context context, int newsId, Commends commend, UICallbackListener<CommentId> listener) {
        // Only content and parent_id are read from commend, so it must be non-null. The user id is
        // sent twice, as user_id inside params and as the envelope's uid. The caller's listener
        // receives the CommentId directly.
        ReqCommend reqCommend = new ReqCommend();
        reqCommend.content = commend.content;
        // The time is formatted from the device clock in the default time zone, so an afternoon
        // time such as 2:05:09 pm is written with hour 14. A new formatter is created on each
        // call, so no SimpleDateFormat is shared between threads.
        reqCommend.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        reqCommend.news_id = newsId;
        reqCommend.parent_id = commend.parent_id;
        reqCommend.user_id = ThemeUtils.getUserId(context);

        ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "comment";
        reqSeriesOfTwo.params = new Gson().toJson(reqCommend);
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
        coreAction.getComment(reqSeriesOfTwo, listener);
    }

    //搜索新闻
    public static void searchNews(Context context, String searchWord, int pagenum, UICallbackListener<NewsList> listener) {
        // pagenum is sent twice: inside the params JSON and as the envelope's option field.
        // Results go straight to the caller's listener.
        ReqSearch reqSearch = new ReqSearch();
        reqSearch.pagenum = pagenum;
        reqSearch.search = searchWord;

        String params = new Gson().toJson(reqSearch);

        final ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
        reqSeriesOfTwo.action = "searchTitle";
        reqSeriesOfTwo.params = params;
        reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
        reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
        reqSeriesOfTwo.equip_type = 0;
        reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
        reqSeriesOfTwo.option = pagenum;

        coreAction.getSearch(reqSeriesOfTwo, listener);
    }

    //获取推荐数量
    public static void fetchRecommendCount(final Context context) {
        // Builds a ReqRecommend directly instead of wrapping params in an envelope, and times the
        // call under performance id 3. The RecomCount content itself is not used; only success or
        // failure matters.
        ReqRecommend reqRecommend = new ReqRecommend();
        reqRecommend.uid = ThemeUtils.getUserId(context);
        // The start offset comes from the saved news-list start number, looked up with argument 0.
        reqRecommend.start = coreAction.getSharedPreferencesFilesMgr().getNewsListStartNumber(0);
        reqRecommend.isfirst = 1;

        try {
            reqRecommend.version = AppVersionUtils.getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // t_net is 1 on Wi-Fi and 0 for any other network state.
        if (NetworkUtils.isWifi(context)) {
            reqRecommend.t_net = 1;
        } else {
            reqRecommend.t_net = 0;
        }

        reqRecommend.timestamp = SettleTimeTools.getTimeStamp();

        reqRecommend.uuid = DeviceInfo.getUuid();
        reqRecommend.t_login = DeviceInfo.getLoginType();
        reqRecommend.equip_type = 0;
        // Assigns the same user id as the first assignment above, so uid ends up unchanged.
        reqRecommend.uid = ThemeUtils.getUserId(context);

        UICallbackListener<RecomCount> listener = new UICallbackListener<RecomCount>() {
            @Override
            public void onSuccess(RecomCount recomCount) {
                saveRecommendCount(recomCount);
            }

            @Override
            public void onFailure(int error, String msg) {
                // Both paths close watch 3, with false here and true on success, so each finished
                // request ends the timer once.
                PerformanceData.getInstance().endToWatch(context, 3, false);
            }

            private void saveRecommendCount(RecomCount recomCount) {
                PerformanceData.getInstance().endToWatch(context, 3, true);
            }
        };
        coreAction.getRecommendCount(reqRecommend, listener);
        // The timer is opened right after the request is handed to CoreAction, and one of the
        // callbacks above ends it.
        PerformanceData.getInstance().startToWatch(3);
    }

}
