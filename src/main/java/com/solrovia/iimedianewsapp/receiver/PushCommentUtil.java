/*
 * Routes incoming push payloads to the right screen, shows push and badge notifications, and
 * reports push-client binding and push outcomes to the server. handlePush branches on the payload
 * type: type 0 opens an article, type 1 opens a short video, type 2 raises a stored badge count,
 * and type 4 triggers startup work. For types 0 and 1, the way the screen is opened depends on
 * whether the app process is running and the main activity is visible. showPushNotification wraps
 * the raw payload in broadcasts to NotificationClickReceiver, so taps and dismissals come back
 * through that receiver. bindPushClient and reportPushResult build Gson-serialized requests and
 * send them through the shared static coreAction.
 */
package com.solrovia.iimedianewsapp.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.utils.AppUtils;
import com.elrinix.appbase.utils.LogUtils;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.activity.InitialActivity;
import com.solrovia.iimedianewsapp.activity.NewsContectActivity;
import com.solrovia.iimedianewsapp.activity.PhotoNewsContentActivity;
import com.solrovia.iimedianewsapp.activity.VideoActivity;
import com.solrovia.iimedianewsapp.entity.PushData;
import com.solrovia.iimedianewsapp.entity.PushResult;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.StartupUtils;
import com.solrovia.iimedianewsapp.util.AppVersionUtils;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.NetRequest.ReqBindClientId;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.leethink.badger.BadgeUtils;

public class PushCommentUtil {

    /**
     * Gates only the Log.d calls inside handlePush; the notification, bind and report methods log
     * unconditionally.
     */
    private static boolean logEnabled = false;
    //数据耗时统计类
    private static PerformanceData performanceData = new PerformanceData();
    //推送统计来源
    private static int opFrom = -1;
    /**
     * Read from SampleApplicationLike when the class is first loaded, so that instance must
     * already exist before any method here is called.
     */
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    /**
     * A null payload does nothing, and type values outside 0, 1, 2 and 4 fall to the default
     * branch and are ignored.
     */
    public static void handlePush(Context context, PushData pushData) {
        if (pushData != null) {
            // Checks for a running process by the fixed package name. Only a live process can have
            // a main activity context to launch from.
            boolean app_alive = AppUtils.isProcessRunning(context, "com.solrovia.iimedianewsapp");
            opFrom = 10002;
            switch (pushData.type) {
                case 0:
                    if (app_alive) {
                        // Launching from the visible main activity's own context puts the new
                        // screen on top of the existing task, with no extra flags needed.
                        if (SampleApplicationLike.getMainActivityContext() != null && SampleApplicationLike.isMainAvtivityVisible()) {
                            // app alive and activity visible
                            if (logEnabled){
                                Log.d("PushCommentUtil", "** app alive and visible, get main context to start news activity..");
                            }
                            // Level 3 picks the photo layout. Any other level goes to the article
                            // screen, which also receives the level, comment count and ugc id that
                            // the photo screen does not take.
                            if (pushData.level==3){
                                PhotoNewsContentActivity.start(SampleApplicationLike.getMainActivityContext(), pushData.news_id, pushData.title, pushData.summary, pushData.image, 0, 0, pushData.channel_id, pushData.labels, opFrom, pushData.sn, pushData.domain, pushData.share_url);
                            }else{
                                NewsContectActivity.startNewsActivityWithSkip(SampleApplicationLike.getMainActivityContext(), pushData.news_id, pushData.title, pushData.summary, pushData.image, 0, 0, pushData.channel_id, pushData.labels, opFrom, pushData.level, pushData.sn, pushData.comment_count,pushData.ugc_id, pushData.domain, pushData.share_url);
                            }
                        } else {
                            // app alive but activity not visible
                            if (logEnabled){
                                Log.d("PushCommentUtil", "** app alive, start main and news activity on new task..");
                            }
                            // With the process alive but the main screen hidden, the main activity
                            // is rebuilt with NEW_TASK|CLEAR_TOP and started together with the
                            // content screen. Array order puts the content screen on top, so
                            // pressing back lands on main instead of leaving the app.
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent news=null;
                            if (pushData.level==3){
                                news =PhotoNewsContentActivity.createIntent(context, pushData.news_id, pushData.title, pushData.summary, pushData.image, 0, 0, pushData.channel_id, pushData.labels, opFrom,pushData.sn,pushData.domain,pushData.share_url);
                            }else{
                                news =NewsContectActivity.buildIntentWithSkip(context, pushData.news_id, pushData.title, pushData.summary, pushData.image, 0, 0, pushData.channel_id, pushData.labels, opFrom, pushData.level,pushData.sn,pushData.comment_count,pushData.ugc_id, pushData.domain, pushData.share_url);
                            }
                            context.startActivities(new Intent[] { mainIntent, news });
                        }
                    } else {
                        // app not alive, start new task stack
                        if (logEnabled){
                            Log.d("PushCommentUtil", "** app no alive, start init activity on new task..");
                        }
                        //标记是由消息推送启动的
                        coreAction.getSharedPreferencesFilesMgr().saveHasStartedFromPushReceiver(true);

                        // No activity exists yet to hand the data to, so every payload field
                        // travels as an extra on the package's launch intent. Like and dislike
                        // counts are fixed at 0. Whatever reads these extras must use the same
                        // keys as written here.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.solrovia.iimedianewsapp");
                        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("type", pushData.type);
                        intent.putExtra("level", pushData.level);
                        intent.putExtra("news_id", pushData.news_id);
                        intent.putExtra("title", pushData.title);
                        intent.putExtra("content", pushData.summary);
                        intent.putExtra("image", pushData.image);
                        intent.putExtra("likeCount", 0);
                        intent.putExtra("dislikeCount", 0);
                        intent.putExtra("channel_id", pushData.channel_id);
                        intent.putExtra("labels", pushData.labels);
                        intent.putExtra("op_from", opFrom);
                        intent.putExtra("sn", pushData.sn);
                        intent.putExtra("comment_count", pushData.comment_count);
                        intent.putExtra("ugc_id", pushData.ugc_id);
                        intent.putExtra("domain", pushData.domain);
                        intent.putExtra("share_url", pushData.share_url);
                        context.startActivity(intent);
                    }

                    // 统计推送
                    performanceData.recordAction(context, 10, pushData.news_id);

                    break;
                case 1:
                    if (app_alive) {
                        if (SampleApplicationLike.getMainActivityContext() != null && SampleApplicationLike.isMainAvtivityVisible()) {
                            // app alive and activity visible
                            if (logEnabled){
                                Log.d("PushCommentUtil", "** app alive and visible, get main context to start video activity..");
                            }
                            // Same visible-main shortcut as the article case, but the video screen
                            // takes url and shareUrl instead of channel, labels and level.
                            VideoActivity.launchShort(SampleApplicationLike.getMainActivityContext(), pushData.news_id, pushData.url,pushData.shareUrl ,pushData.title, pushData.summary, pushData.image, opFrom);
                        } else {
                            // app alive but activity not visible
                            if (logEnabled){
                                Log.d("PushCommentUtil", "** app alive, start main and video activity on new task..");
                            }
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivities(
                                    new Intent[]{mainIntent,
                                            VideoActivity.createShortIntent(context, pushData.news_id, pushData.url, pushData.shareUrl,pushData.title, pushData.summary, pushData.image, opFrom)});
                        }
                    } else {
                        // app not alive, start new task stack
                        if (logEnabled){
                            Log.d("PushCommentUtil", "** app no alive, start init activity on new task..");
                        }
                        //标记是由消息推送启动的
                        coreAction.getSharedPreferencesFilesMgr().saveHasStartedFromPushReceiver(true);

                        // Video extras use video-prefixed keys, unlike the article keys. The type
                        // extra is what lets the reader of this intent tell a video launch from an
                        // article launch.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.solrovia.iimedianewsapp");
                        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("videoId", pushData.news_id);
                        intent.putExtra("videoPath", pushData.url);
                        intent.putExtra("videoShareUrl", pushData.shareUrl);
                        intent.putExtra("videoTitle", pushData.title);
                        intent.putExtra("videoSummary", pushData.summary);
                        intent.putExtra("videoImage", pushData.image);
                        intent.putExtra("type", pushData.type);
                        context.startActivity(intent);
                    }
                    // 统计推送
                    performanceData.recordAction(context, 10, pushData.news_id);
                    break;
                case 2:
                    // Read-increment-save happens before the notification is built, so the text
                    // and the badge show the new total. For example, a stored 4 becomes 5, is
                    // saved, and the notification reads with 5.
                    int badgerCount = coreAction.getSharedPreferencesFilesMgr().getBadgerCount()+1;
                    coreAction.getSharedPreferencesFilesMgr().saveBadgerCount(badgerCount);
                    showBadgeNotification(context, "鲜闻", "已为您推荐" + badgerCount + "条鲜闻", "已为您推荐" + badgerCount + "条鲜闻", badgerCount);
                    break;
                case 4:
                    // Only app_id 1 is acted on: op 1 fetches start images and op 2 runs
                    // StartupUtils. Any other app_id or op is ignored silently.
                    if (pushData.app_id == 1){
                        if (pushData.op == 1){
                            NetRequests.fetchStartImages(context, coreAction);
                        }else if (pushData.op == 2){
                            StartupUtils.start(context);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows a notification carrying the launcher badge count.
     */
    private static void showBadgeNotification(Context context, String title, String ticker, String contentText, int badgerCount) {
        try{

            // Decides below whether the notification gets a click action. A live process with a
            // main context gets none, because the app is already open.
            boolean app_alive = AppUtils.isProcessRunning(context, "com.solrovia.iimedianewsapp");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setTicker(ticker);
            builder.setContentText(contentText);
            //设置 Badge
            if (app_alive && SampleApplicationLike.getMainActivityContext() != null) {
                //已启动，则忽略
                coreAction.getSharedPreferencesFilesMgr().saveBadgerNotification(false);
                LogUtils.debug("PushCommentUtil", "** app is alive, so ignore the BadgeNotification");
            }else{
                // When the app is not running, tapping opens InitialActivity through a
                // PendingIntent with request code 0 and no flags.
                Intent intent = new Intent(context, InitialActivity.class);
                builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
            }

            Notification notification = builder.build();
            // The badge library receives the built notification under the fixed id 100, with
            // badgerCount passed in both count positions.
            BadgeUtils.applyNotification(notification,100, context.getApplicationContext(), badgerCount, badgerCount);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the launcher badge and resets the stored badge count.
     *
     * @param context
     */
    public static void clearBadgeCount(Context context) {
        //删除小红点
        try{
            // Failures from the badge library are printed and swallowed, so the stored count below
            // is reset to 0 even when removal throws. The next type-2 push then starts again at 1.
            BadgeUtils.removeBadge(context.getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }

        coreAction.getSharedPreferencesFilesMgr().saveBadgerCount(0);
    }

    /**
     * A null payload shows nothing. The notification carries only title and summary, while the
     * original raw string is what travels to the receiver.
     */
    public static void showPushNotification(Context context, PushData pushData, String origData, int pushChannel) {
        if (pushData != null) {
            // The current time in milliseconds is cast to int, which keeps its low 32 bits. The
            // result serves both as the notification id and as the request code of both
            // PendingIntents, so pushes arriving at different milliseconds get separate
            // notifications and intents.
            int notificationId = (int) System.currentTimeMillis();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext())
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            builder.setContentTitle(pushData.title);
            builder.setTicker(pushData.summary);
            builder.setContentText(pushData.summary);

            // Holds the unparsed origData and the push channel rather than the parsed PushData.
            // The receiver therefore works from the same raw payload that produced this
            // notification.
            Intent realIntent = new Intent();
            realIntent.putExtra("origData", origData);
            realIntent.putExtra("pushChannel", pushChannel);

            Intent nificationClickIntent = new Intent(context, NotificationClickReceiver.class);
            nificationClickIntent.putExtra("realIntent", realIntent);
            // The tap and delete intents share a request code and target, but their different
            // actions make Android treat them as two distinct PendingIntents. FLAG_ONE_SHOT lets
            // each fire only once.
            nificationClickIntent.setAction("notification_clicked");
            builder.setContentIntent(PendingIntent.getBroadcast(context, notificationId, nificationClickIntent, PendingIntent.FLAG_ONE_SHOT));

            Intent nificationCancelIntent = new Intent(context, NotificationClickReceiver.class);
            nificationCancelIntent.putExtra("realIntent", realIntent);
            nificationCancelIntent.setAction("notification_cancelled");
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, notificationId, nificationCancelIntent, PendingIntent.FLAG_ONE_SHOT));

            Notification notification = builder.build();
            // Posting uses the same time-based id as the PendingIntents above.
            NotificationManager notificationManagerCompat = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManagerCompat.notify(notificationId, notification);
        }
    }

    /**
     * Nothing is sent while the user id is "0". The binding parameters are serialized to a JSON
     * string nested inside the outer request's params field, next to device fields on the outer
     * object.
     */
    public static void bindPushClient(Context context, String clientId, int pushChannel) {

        if (!TextUtils.equals(ThemeUtils.getUserId(context), "0")) {
            ReqSeriesOfTwo json = new ReqSeriesOfTwo();
            json.action = "cliendIdBind";
            ReqBindClientId params = new ReqBindClientId();
            params.push_channel = pushChannel;
            params.user_id = ThemeUtils.getUserId(context);//登陆后的用户ID
            params.client_id = clientId;//推送系统分配的设备ID
            Gson gson = new Gson();
            json.params = gson.toJson(params);
            json.uuid = DeviceInfo.getUuid();
            json.t_login = DeviceInfo.getLoginType();
            json.equip_type = 0;
            json.uid = ThemeUtils.getUserId(context);//登陆后的用户ID
            coreAction.getSharedPreferencesSingleFileMgr();
            // The device id is cached under the "device" key. The first call fetches it from
            // AppUtils.getDeviceId2 and stores it, and later calls reuse the stored value. Reads
            // and writes go through the static SharedPreferencesMgr methods; the getter call
            // before each one returns a value that is not kept.
            if (SharedPreferencesMgr.getString("device", "").equals("")) {
                String imei = AppUtils.getDeviceId2();
                coreAction.getSharedPreferencesSingleFileMgr();
                SharedPreferencesMgr.setString("device", imei);
                json.imei = imei;
            } else {
                coreAction.getSharedPreferencesSingleFileMgr();
                json.imei = SharedPreferencesMgr.getString("device", "");
            }
            json.market_channel = "xiaomi";
            // If the version name cannot be read, the exception is printed and the request still
            // goes out without a version.
            try {
                json.version = AppVersionUtils.getVersionName(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            json.device_info = Build.MODEL;
            json.device_manufacturer = Build.MANUFACTURER;
            json.app_id = 1;

            // Both callbacks only log, tagged with the channel. A failed bind is not retried here.
            UICallbackListener listener = new UICallbackListener<NullObject>() {
                @Override
                public void onSuccess(NullObject responseDto) {
                    Log.i("PushCommentUtil", "** bind success: " + pushChannel);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.e("PushCommentUtil", "** bind failed: " + pushChannel + " : " + ErrorMessages.getMessage(code, msg));
                }
            };
            // The "bind" log line is written after the request is handed to coreAction, so it
            // appears whether or not the bind later succeeds.
            coreAction.bindClientId(json, listener);
            Log.i("PushCommentUtil", "** bind: " + pushChannel);
        }
    }


    /**
     * Skipped for user id "0", like binding. Every field is turned into a string by concatenating
     * with "", so news_id 123 becomes "123" and op_time becomes the current millisecond count as
     * text.
     */
    public static void reportPushResult(Context context, int news_id, int op_type, int pushChannel) {
        if (!TextUtils.equals(ThemeUtils.getUserId(context), "0")) {
            PushResult pushResult = new PushResult();
            pushResult.news_id = news_id + "";
            pushResult.op_type = op_type + "";
            pushResult.op_time = System.currentTimeMillis() + "";
            pushResult.push_channel = pushChannel + "";

            pushResult.uuid = DeviceInfo.getUuid();
            pushResult.t_login = DeviceInfo.getLoginType() + "";
            pushResult.equip_type = 0 + "";
            pushResult.user_id = ThemeUtils.getUserId(context) + ""; //登陆后的用户ID
            coreAction.getSharedPreferencesSingleFileMgr();
            // Uses the same "device" cache as bindPushClient, so both requests report the same
            // identifier once it is stored.
            if (SharedPreferencesMgr.getString("device", "").equals("")) {
                String imei = AppUtils.getDeviceId2();//用户接收消息的设备唯一标识 (整型或者字符串)
                coreAction.getSharedPreferencesSingleFileMgr();
                SharedPreferencesMgr.setString("device", imei);
                pushResult.imei = imei;
            } else {
                coreAction.getSharedPreferencesSingleFileMgr();
                pushResult.imei = SharedPreferencesMgr.getString("device", "");//用户接收消息的设备唯一标识 (整型或者字符串)
            }
            pushResult.market_channel = "xiaomi";
            try {
                pushResult.version = AppVersionUtils.getVersionName(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pushResult.device_info = Build.MODEL;
            pushResult.device_manufacturer = Build.MANUFACTURER;
            pushResult.app_id = 1 + "";

            // Unlike binding, the device details live inside the serialized PushResult itself. The
            // outer request carries only the "updatepushinfo" action and that JSON as params.
            Gson gson = new Gson();
            String json = gson.toJson(pushResult);
            ReqSeriesOfTwo result = new ReqSeriesOfTwo();
            result.action = "updatepushinfo";
            result.params = json;
            UICallbackListener listener = new UICallbackListener<NullObject>() {
                @Override
                public void onSuccess(NullObject responseDto) {
                    Log.d("PushCommentUtil", "反馈成功：" + pushChannel);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.e("PushCommentUtil", "反馈失败：" + pushChannel + " : " + ErrorMessages.getMessage(code, msg));
                }
            };
            // Results are only logged; the "反馈" line is written after the call to coreAction
            // regardless of the outcome.
            coreAction.feedbackPushResult(result, listener);
            Log.d("PushCommentUtil", "反馈：" + pushChannel);
        }
    }


}
