/*
 * Uploads lists of picture and video files and reports each file's outcome to an
 * IUploadMediaListener on the main thread. uploadMedia queues one message per file on a background
 * HandlerThread. Its handler starts an asynchronous upload through doUploadPictures or
 * doUploadVideo, whose network callbacks post result or progress messages to a main-thread
 * handler. A failed request is requeued on the worker after 500 ms, with attempts counted per path
 * in a concurrent map shared by all callbacks. onDestory is meant to be the last call: it drops
 * the listener, clears both handler queues and stops the worker thread.
 */
package com.obrozo.xwmodel.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.obrozo.xwmodel.Constants;
import com.solrovia.model.Network.RequestURL;
import com.obrozo.xwmodel.UploadFile;
import com.obrozo.xwmodel.model.UserInfo;
import com.obrozo.xwmodel.model.net.RespUploadVideo;
import com.obrozo.xwmodel.net.CountingRequestBody;
import com.obrozo.xwmodel.presenters.interfaces.IUploadMediaListener;
import com.solrovia.model.Network.RequestURL;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadMediaHelper extends Presenter {

    private final String TAG = UploadMediaHelper.class.getName();

    /**
     * Worker-thread message codes for picture and video uploads; obj holds the file path and arg1
     * its index in the list passed to uploadMedia.
     */
    private static final int THREAD_UPLAOD_1 = 0x01;
    private static final int THREAD_UPLAOD_2 = 0x02;

    /**
     * Main-thread result codes: arg1 is the status (0 success, -1 unexpected response, -2 no
     * response or body, -3 request failed and is not retried), arg2 the list index, obj the file
     * URL or error text.
     */
    private static final int MAIN_CALL_BACK_1 = 0x03;
    private static final int MAIN_CALL_BACK_2 = 0x04;

    private static final int MAIN_PROCESS_1 = 0x05;
    /**
     * Video progress code; arg1 holds a 0-100 percentage, and no list index is attached, so
     * concurrent video uploads report progress indistinguishably.
     */
    private static final int MAIN_PROCESS_2 = 0x06;

    private Context mContext = null;
    private HandlerThread mThread = null;
    private Handler mHandler = null;
    private Handler mMainHandler = null;
    private IUploadMediaListener mListener = null;

    private int totalSize = 0;
    /**
     * Failed-attempt counts keyed by "picture:" or "video:" plus the path, written from network
     * callback threads. Any response or exhausted retries removes the key, and two queued uploads
     * of the same path share one count.
     */
    private final Map<String, Integer> mRetryCounts = new ConcurrentHashMap<String, Integer>();

    public UploadMediaHelper(Context context, IUploadMediaListener listener) {

        this.mContext = context;

        this.mListener = listener;

        // The thread must be started before getLooper is used below, since the worker handler is
        // built on its looper.
        mThread = new HandlerThread("uploadMedia");
        mThread.start();

        // Runs on the upload thread; every message handled here allows retries, because canRetry
        // is passed as true.
        mHandler = new Handler(mThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case THREAD_UPLAOD_1: {
                        String filepath = (String) msg.obj;
                        doUploadPictures(msg.arg1, filepath, true);
                        break;
                    }

                    case THREAD_UPLAOD_2: {
                        String filepath = (String) msg.obj;
                        doUploadVideo(msg.arg1, filepath, true);
                        break;
                    }
                }
                return false;
            }
        });

        // Network callbacks post here rather than calling the listener, so every listener method
        // runs on the main thread.
        mMainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // onDestory nulls the listener, so messages that still arrive afterwards are
                // dropped here.
                if (mListener == null) {
                    return false;
                }
                switch (msg.what) {
                    case MAIN_CALL_BACK_1: {
                        mListener.onUploadPictureResult(msg.arg1, msg.arg2, (String) msg.obj);
                        break;
                    }

                    case MAIN_CALL_BACK_2: {
                        mListener.onUploadVideoResult(msg.arg1, msg.arg2, (String) msg.obj);
                        break;
                    }

                    case MAIN_PROCESS_2: {
                        mListener.onUploadVideoProcess(msg.arg1);
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends the file as JPG and turns the reply into one MAIN_CALL_BACK_1 message, or into a
     * delayed retry message on the worker if the request itself fails.
     */
    private void doUploadPictures(final int position, final String path, final boolean canRetry) {

        String url = RequestURL.base("http://images.example") + "/upload?app_id=" + Constants.APP_ID;

        final String retryKey = "picture:" + path;
        UploadFile.uploadImageFile(url, path, "JPG", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();

                // Trace: failures seen with counts 0 through 9 each store count+1 and requeue
                // after 500 ms; the failure seen with count 10 reports -3, so one path gets at
                // most eleven attempts.
                Integer count = mRetryCounts.get(retryKey);
                int retries = count == null ? 0 : count;
                if (!canRetry || retries >= 10) {
                    mRetryCounts.remove(retryKey);
                    Message message = new Message();
                    message.what = MAIN_CALL_BACK_1;
                    message.arg1 = -3;
                    message.arg2 = position;
                    message.obj = "upload failure";
                    mMainHandler.sendMessage(message);
                } else {
                    mRetryCounts.put(retryKey, retries + 1);
                    Message message = new Message();
                    message.what = THREAD_UPLAOD_1;
                    message.arg1 = position;
                    message.obj = path;
                    mHandler.sendMessageDelayed(message, 500);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Any response, even an error page, ends retrying for this path.
                mRetryCounts.remove(retryKey);

                if (response != null && response.body() != null) {
                    String html = response.body().string();

                    // The uploaded file's relative location is taken from the first href attribute
                    // in the returned HTML; the same base URL is joined back onto it for the
                    // success result.
                    Matcher match = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
                    if (match.find()) {
                        String userPic = match.group(1);
                        Log.v(TAG, "** success to upload the user head image: " + userPic);

                        Message message = new Message();
                        message.what = MAIN_CALL_BACK_1;
                        message.arg1 = 0;
                        message.arg2 = position;
                        message.obj = RequestURL.base("http://images.example") + userPic;
                        mMainHandler.sendMessage(message);

                        return;
                    } else {
                        // No href found: the whole HTML body goes to the listener as error text
                        // with code -1.
                        Message message = new Message();
                        message.what = MAIN_CALL_BACK_1;
                        message.arg1 = -1;
                        message.arg2 = position;
                        message.obj = html;
                        mMainHandler.sendMessage(message);
                        return;
                    }
                } else {
                    Message message = new Message();
                    message.what = MAIN_CALL_BACK_1;
                    message.arg1 = -2;
                    message.arg2 = position;
                    message.obj = "response is null";
                    mMainHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Same retry and result scheme as pictures, but success requires a 2xx status and the reply is
     * parsed as JSON, whose fileName is reported; a progress listener also streams upload
     * percentages.
     */
    private void doUploadVideo(final int position, final String path, final boolean canRetry) {

        // The query embeds the current user id read from UserInfo at call time, so a retry picks
        // up whatever user is current then.
        String url = RequestURL.base("http://api.example") + "/26/fileUpload.action?app_id=" + Constants.APP_ID
                + "&userId=" + UserInfo.getInstance().getUid() + "&title=test&body=test&newsId=1000000";

        final String retryKey = "video:" + path;
        UploadFile.uploadVideoFile(url, path, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                Integer count = mRetryCounts.get(retryKey);
                int retries = count == null ? 0 : count;
                if (!canRetry || retries >= 10) {
                    mRetryCounts.remove(retryKey);
                    Message message = new Message();
                    message.what = MAIN_CALL_BACK_2;
                    message.arg1 = -3;
                    message.arg2 = position;
                    message.obj = "upload failure";
                    mMainHandler.sendMessage(message);
                } else {
                    mRetryCounts.put(retryKey, retries + 1);
                    Message message = new Message();
                    message.what = THREAD_UPLAOD_2;
                    message.arg1 = position;
                    message.obj = path;
                    mHandler.sendMessageDelayed(message, 500);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                mRetryCounts.remove(retryKey);

                if (response != null && response.body() != null) {
                    // A non-2xx reply sends its body text with code -1 instead of parsing JSON.
                    if (response.isSuccessful()) {

                        String json = response.body().string();
                        Gson gson = new Gson();
                        RespUploadVideo result = gson.fromJson(json, RespUploadVideo.class);

                        Log.v(TAG, "** success to upload the user head image: " + result.fileName);

                        Message message = new Message();
                        message.what = MAIN_CALL_BACK_2;
                        message.arg1 = 0;
                        message.arg2 = position;
                        message.obj = result.fileName;
                        mMainHandler.sendMessage(message);
                        return;
                    } else {
                        Message message = new Message();
                        message.what = MAIN_CALL_BACK_2;
                        message.arg1 = -1;
                        message.arg2 = position;
                        message.obj = response.body().string();
                        mMainHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = MAIN_CALL_BACK_2;
                    message.arg1 = -2;
                    message.arg2 = position;
                    message.obj = "response is null";
                    mMainHandler.sendMessage(message);
                }
            }
        }, new CountingRequestBody.Listener() {
            @Override
            public void onRequestProgress(long bytesRead, long contentLength) {
                Message message = new Message();
                message.what = MAIN_PROCESS_2;
                // Multiplying before dividing keeps integer division from flooring partial
                // progress to 0: 512 of 2048 bytes gives 51200 / 2048 = 25.
                message.arg1 = (int) (bytesRead * 100 / contentLength);
                mMainHandler.sendMessage(message);
            }
        });
    }

    /**
     * 多张图片 多个视频上传
     */
    public void uploadMedia(List<String> photos, List<String> films) {
        // Each list is queued in order, pictures before videos, with indexes starting at 0 in
        // both, so listeners tell a picture from a video by the callback method, not by position;
        // null or empty lists queue nothing.
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                Message message = new Message();
                message.what = THREAD_UPLAOD_1;
                message.arg1 = i;
                message.obj = photos.get(i);
                mHandler.sendMessage(message);
            }
        }

        if (films != null && films.size() > 0) {
            for (int i = 0; i < films.size(); i++) {
                Message message = new Message();
                message.what = THREAD_UPLAOD_2;
                message.arg1 = i;
                message.obj = films.get(i);
                mHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onDestory() {
        // Callbacks still in flight may post after this; the null listener check on the main
        // handler discards their results.
        mContext = null;
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
        mMainHandler.removeCallbacksAndMessages(null);
        // quit discards pending worker messages, including delayed retries; the handlers are not
        // recreated, so this helper cannot upload again afterwards.
        mThread.quit();
    }
}
