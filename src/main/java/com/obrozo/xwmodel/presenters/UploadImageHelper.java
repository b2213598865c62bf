/*
 * Uploads an image file on a background HandlerThread and reports start, progress and result to an
 * UploadView on the main thread. uploadCover posts the path to the worker handler, and
 * doUploadCover starts the upload, whose callbacks post MAIN_START, MAIN_PROCESS and
 * MAIN_CALL_BACK messages to the main handler. A failed request is retried after 500 ms, up to ten
 * times, using the shared retryCount. Result codes are 0 for success, -1 when no link is found, -2
 * when the response is empty and -3 when the retries run out.
 */
package com.obrozo.xwmodel.presenters;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obrozo.xwmodel.Constants;
import com.solrovia.model.Network.RequestURL;
import com.obrozo.xwmodel.UploadFile;
import com.obrozo.xwmodel.net.CountingRequestBody;
import com.obrozo.xwmodel.presenters.viewinface.UploadView;
import com.solrovia.model.Network.RequestURL;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UploadImageHelper extends Presenter {
    private final String TAG = UploadImageHelper.class.getName();
    private final static int MAIN_CALL_BACK = 1;
    private final static int MAIN_PROCESS = 2;
    private final static int MAIN_START = 3;

    /**
     * This value equals MAIN_PROCESS, but the two go to different handlers, so they never clash.
     */
    private final static int THREAD_UPLAOD = 2;

    /**
     * Counts the retries for the current upload. It is reset to 0 on any response and after the
     * final failure.
     */
    private int retryCount = 0;

    private Handler mHandler;
    private Handler mMainHandler;
    private HandlerThread mThread;
    private Context mContext;
    private UploadView mView;
    private int totalSize;

    public UploadImageHelper(Context context, UploadView view) {
        mContext = context;
        mView = view;
        mThread = new HandlerThread("upload");
        mThread.start();
        // Uploads start on the worker looper, so callers on the main thread are not blocked. The
        // retry flag is always true when an upload starts from here.
        mHandler = new Handler(mThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case THREAD_UPLAOD:
                        doUploadCover((String) msg.obj, true);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // View callbacks are posted to the main looper, and each one checks mView because
        // onDestory may have cleared it.
        mMainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MAIN_CALL_BACK:
                        if (mView != null)
                            mView.onUploadResult(msg.arg1, (String) msg.obj);
                        break;
                    case MAIN_PROCESS:
                        if (mView != null)
                            mView.onUploadProcess(msg.arg1);
                        break;
                    case MAIN_START:
                        if (mView != null)
                            mView.onUploadStart();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void doUploadCover(final String filePath, final boolean retry) {
        // The view gets a start notice on every attempt, including each retry.
        mMainHandler.sendEmptyMessage(MAIN_START);
        UploadFile.uploadImageFile(RequestURL.base("http://images.example") + "/upload?app_id=" + Constants.APP_ID
                , filePath, "JPG", new Callback() {

                    @Override
                    public void onFailure(Call arg0, IOException e) {
                        e.printStackTrace();
                        // Retries return through the worker handler after 500 ms. retryCount
                        // reaches 10 after ten retries, so the eleventh failure resets the counter
                        // and reports -3.
                        if (retry && retryCount < 10) {
                            ++retryCount;
                            Message msg = new Message();
                            msg.what = THREAD_UPLAOD;
                            msg.obj = filePath;
                            mHandler.sendMessageDelayed(msg, 500);
                        } else {
                            retryCount = 0;
                            Message msg = new Message();
                            msg.what = MAIN_CALL_BACK;
                            msg.arg1 = -3;
                            msg.obj = "upload failure";
                            mMainHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onResponse(Call arg0, Response resp) throws IOException {
                        retryCount = 0;
                        if (resp != null && resp.body() != null) {
                            // The body is read as text, and the first href attribute value is
                            // taken as the image path. For example, href="/img/a.jpg" yields the
                            // base URL followed by /img/a.jpg, reported with code 0.
                            String resultStr = resp.body().string();
                            Pattern pattern = Pattern.compile("href=\"([^\"]+)\"");
                            Matcher matcher = pattern.matcher(resultStr);
                            if (matcher.find()) {
                                String coverUrl = matcher.group(1);
                                Log.v(TAG, "** success to upload the user head image: " + coverUrl);
                                Message msg = new Message();
                                msg.what = MAIN_CALL_BACK;
                                msg.arg1 = 0;
                                msg.obj = RequestURL.base("http://images.example") + coverUrl;
                                mMainHandler.sendMessage(msg);
                            } else {
                                // When no href is found, the view gets code -1 with the raw
                                // response text.
                                Message msg = new Message();
                                msg.what = MAIN_CALL_BACK;
                                msg.arg1 = -1;
                                msg.obj = resultStr;
                                mMainHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = MAIN_CALL_BACK;
                            msg.arg1 = -2;
                            msg.obj = "response is null";
                            mMainHandler.sendMessage(msg);
                        }

                    }
                }, new CountingRequestBody.Listener() {
                    @Override
                    public void onRequestProgress(long byteWrite, long contentLength) {
                        Message message = new Message();
                        message.what = MAIN_PROCESS;
                        // Progress is a whole-number percentage. For example, 512 of 2048 bytes
                        // gives 100*512/2048 = 25, and multiplying before dividing keeps small
                        // ratios from becoming 0.
                        message.arg1 = (int) (100 * byteWrite / contentLength);
                        mMainHandler.sendMessage(message);
                    }
                });
    }

    /**
     * Can be called from any thread. Paths are queued on the worker handler and uploaded one after
     * another.
     */
    public void uploadCover(String filePath) {
        Message msg = new Message();
        msg.what = THREAD_UPLAOD;
        msg.obj = filePath;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onDestory() {
        mView = null;
        mContext = null;
        // Queued uploads and pending retries are dropped before the thread quits. Callbacks from
        // an upload already in progress still reach the main handler but find mView null.
        mHandler.removeCallbacksAndMessages(null);
        mThread.quit();
    }
}
