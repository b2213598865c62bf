/*
 * Sends form-encoded POST requests to the live and news endpoints and turns the JSON replies into
 * XWCallback results. Each public request method builds a FormBody and passes it to enqueue or
 * execute. Both run the reply through check, which accepts only a 2xx response whose body is a
 * JSON object with code 0. enqueue is asynchronous and posts every outcome to the main thread
 * through deliver, with a Parser choosing the success value. execute blocks and reports on the
 * calling thread, and post2 returns raw text without check.
 */
package com.obrozo.xwmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrozo.xwmodel.interfaces.XWCallback;
import com.obrozo.xwmodel.model.net.RespNewsImgList;
import com.obrozo.xwmodel.model.net.RespReplyStatus;
import com.obrozo.xwmodel.model.net.RespRoomDetail;
import com.solrovia.model.Network.RequestURL;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 说明:直播与新闻辅助接口的网络请求. 异步请求的结果在主线程回调; replyStatus / replyUserStatus / post2
 * 在调用线程同步执行(调用方已在工作线程).
 */
public class OKhttpHelper {

    /**
     * Base for every endpoint path built in this class; post2 takes a full url from its caller
     * instead.
     */
    private static final String LIVE_URL = RequestURL.base("http://live.newsapp.example");

    /**
     * Created eagerly when the class loads, so all callers share one client, one main-thread
     * handler and one Gson.
     */
    private static OKhttpHelper ourInstance = new OKhttpHelper();

    public static OKhttpHelper getInstance() {
        return ourInstance;
    }

    /**
     * Only the connect timeout is set here; the other timeouts keep OkHttp's defaults.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * Bound to the main looper so deliver can run callbacks on the UI thread, whichever thread
     * OkHttp answered on.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();

    private OKhttpHelper() {
    }

    /** 把应答正文转成回调的值 */
    private interface Parser {
        /**
         * Gets both the raw text and the already parsed object, so a parser can return either; it
         * runs only after check has accepted the reply.
         */
        Object parse(String body, JsonObject json);
    }

    // 获取直播详情(内容列表 data 与房间信息 info)
    public void getRoomDetail(String appId, String roomId, XWCallback<RespRoomDetail> callback) {
        FormBody body = new FormBody.Builder().add("appId", appId).add("roomId", String.valueOf(roomId)).build();
        enqueue(LIVE_URL + "/live/getRoomDetail", body, callback, new Parser() {
            @Override
            public Object parse(String body, JsonObject json) {
                return mGson.fromJson(json, RespRoomDetail.class);
            }
        });
    }

    // 发布一条图文直播内容, image 可为空
    public void submitRichtext(String appId, String roomId, String content, String image, long time, XWCallback<String> callback) {
        // A null image is sent as an empty string so the image field is always present in the
        // form.
        FormBody body = new FormBody.Builder().add("appId", appId).add("roomId", String.valueOf(roomId))
                .add("content", content).add("image", image == null ? "" : image)
                .add("time", String.valueOf(time)).build();
        enqueue(LIVE_URL + "/live/submitRichtext", body, callback, RAW);
    }

    // 删除一条图文直播内容
    public void delContent(String appId, String roomId, String id, long time, XWCallback<String> callback) {
        FormBody body = new FormBody.Builder().add("appId", appId).add("roomId", String.valueOf(roomId))
                .add("id", String.valueOf(id)).add("time", String.valueOf(time)).build();
        enqueue(LIVE_URL + "/live/delContent", body, callback, RAW);
    }

    // 不感兴趣: 提交原因
    public void delNews(String uid, String reason, String newsId, String sn, String time, String appId, XWCallback callback) {
        FormBody body = new FormBody.Builder().add("uid", String.valueOf(uid)).add("reason", reason)
                .add("news_id", newsId).add("sn", String.valueOf(sn)).add("time", time).add("appId", appId).build();
        enqueue(LIVE_URL + "/news/delNews", body, callback, RAW);
    }

    // 图集: 成功时只回调 data
    public void getNewsImgList(String imgsrc, int newsId, String uid, String appId, XWCallback callback) {
        FormBody body = new FormBody.Builder().add("imgsrc", String.valueOf(imgsrc)).add("news_id", String.valueOf(newsId))
                .add("uid", String.valueOf(uid)).add("appId", appId).build();
        enqueue(LIVE_URL + "/news/getNewsImgList", body, callback, new Parser() {
            @Override
            public Object parse(String body, JsonObject json) {
                // Only the data field reaches onSuccess; if the mapping throws, enqueue reports it
                // with code -2.
                return mGson.fromJson(json, RespNewsImgList.class).data;
            }
        });
    }

    // 主播状态上报; 应答为房间状态
    public void replyStatus(Context context, String status, String cover, String title, String roomId, String appId,
                            String uid, long time, int pkQty, int chatChangQty, String nickName,
                            String screenOrientation, XWCallback<String> callback) {
        FormBody body = new FormBody.Builder().add("status", status).add("cover", String.valueOf(cover))
                .add("title", String.valueOf(title)).add("roomId", String.valueOf(roomId)).add("appId", appId)
                .add("uid", String.valueOf(uid)).add("time", String.valueOf(time))
                .add("pkQty", String.valueOf(pkQty)).add("chatChangQty", String.valueOf(chatChangQty))
                .add("nickName", String.valueOf(nickName)).add("screenOrientation", String.valueOf(screenOrientation))
                .build();
        // Blocks the caller's thread until the reply arrives, and both callbacks fire on that
        // thread, so it is meant for a worker thread.
        execute(LIVE_URL + "/live/replyStatus", body, callback);
    }

    // 观众进入 / 退出上报
    public void replyUserStatus(Context context, String status, String roomId, String appId, String uid, long time,
                                XWCallback<String> callback) {
        FormBody body = new FormBody.Builder().add("status", status).add("roomId", String.valueOf(roomId))
                .add("appId", appId).add("uid", String.valueOf(uid)).add("time", String.valueOf(time)).build();
        execute(LIVE_URL + "/live/replyUserStatus", body, callback);
    }

    /**
     * 同步提交表单串(key=value&...), 返回应答正文; 失败返回 null
     */
    public String post2(String url, String params) {
        // params must already be an encoded key=value&... string; it is sent as is, with the form
        // content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), params);
        try (Response response = mClient.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            // Unlike the other requests, any 2xx body is returned without looking at its code
            // field; a non-2xx status, an empty body or an IOException gives null.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Passes the reply text through unchanged, so the callback receives the whole JSON string of
     * an accepted reply.
     */
    private static final Parser RAW = new Parser() {
        @Override
        public Object parse(String body, JsonObject json) {
            return body;
        }
    };

    /**
     * Synchronous counterpart of enqueue for the status reports; try-with-resources closes the
     * response on every path.
     */
    private void execute(String url, FormBody body, XWCallback<String> callback) {
        try (Response response = mClient.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            String text = response.body() != null ? response.body().string() : null;
            JsonObject json = check(response, text);
            // A rejected reply reports the HTTP status and raw text; for example a 200 reply of
            // {"code":3} gives onFailure(200, that text).
            if (json == null) {
                callback.onFailure(response.code(), text);
                return;
            }
            RespReplyStatus status = mGson.fromJson(json, RespReplyStatus.class);
            // Only the roomStatus of the first data entry is returned; a missing or empty data
            // list yields onSuccess(null).
            callback.onSuccess(status.data != null && !status.data.isEmpty() ? status.data.get(0).roomStatus : null);
        } catch (Exception e) {
            // Any exception in the block, from the network, the JSON mapping or the callbacks, is
            // reported with code -1.
            callback.onFailure(-1, e.toString());
        }
    }

    private void enqueue(String url, FormBody body, final XWCallback callback, final Parser parser) {
        // OkHttp calls back on its own worker thread, so every result goes through deliver rather
        // than straight to the callback.
        mClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code -1 marks a transport failure such as a timeout or no connection.
                deliver(callback, false, -1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : null;
                JsonObject json = check(response, text);
                if (json == null) {
                    // The failure code is the HTTP status, so a 200 here means the server answered
                    // but its code was not 0.
                    deliver(callback, false, response.code(), text);
                    return;
                }
                try {
                    deliver(callback, true, 0, parser.parse(text, json));
                } catch (RuntimeException e) {
                    // Code -2 marks a parser that threw, for example on a reply shaped differently
                    // from its response class.
                    deliver(callback, false, -2, e.toString());
                }
            }
        });
    }

    /** 应答为 {code:0,...} 时返回其 JSON, 否则 null */
    private static JsonObject check(Response response, String text) {
        if (!response.isSuccessful() || text == null) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(text);
            // Requires a top-level object with a code of 0; an array, a missing code or code 1 all
            // fall through to null, and a code that cannot be read as an int throws and is caught
            // below.
            if (element.isJsonObject() && element.getAsJsonObject().has("code")
                    && element.getAsJsonObject().get("code").getAsInt() == 0) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void deliver(final XWCallback callback, final boolean ok, final int code, final Object value) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(value);
                } else {
                    // String.valueOf turns a null body into the text "null".
                    callback.onFailure(code, String.valueOf(value));
                }
            }
        });
    }
}
