/*
 * Sends local files to a server as multipart form posts through OkHttp. Each upload method wraps
 * the file in an octet-stream body and places it in one form part. It then builds a new client
 * with a 10-second connect timeout and a 15-second write timeout and enqueues the call, so the
 * method returns at once and the outcome arrives through the given Callback. The image uploads
 * name the part from the current user's id and the time, and the video upload uses the file's own
 * name. The variants that take a listener also add an UploadProgressInterceptor built from it.
 */
package com.obrozo.xwmodel;

import com.obrozo.xwmodel.model.UserInfo;
import com.obrozo.xwmodel.net.CountingRequestBody;
import com.obrozo.xwmodel.net.UploadProgressInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 说明:上传
 */
public class UploadFile {

    private static String TAG = UploadFile.class.getName();

    /**
     * Builds the uploaded file name, not a URL: uid "42" at 1500000000000 ms gives
     * "42_1500000000000.jpg", so repeated uploads by one user differ only by timestamp.
     */
    private static String createImageNetUrl() {
        String uid = UserInfo.getInstance().getUid();
        String fileName = uid + "_" + System.currentTimeMillis() + ".jpg";
        return fileName;
    }

    /**
     * Sends the file under the form field "image" and sets the request's Content-Type header to
     * the caller's mediaType.
     */
    public static void uploadImageFile(String url, String filePath, String mediaType, Callback callback) {

        File file = new File(filePath);

        final MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/octet-stream");

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);

        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", createImageNetUrl(), requestBody)
                .build();

        Request request = new Request.Builder()
                .header("Content-Type", mediaType)
                .url(url)
                .post(body)
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(callback);
    }


    /**
     * Sends the same request as the overload above, with the listener passed to the interceptor on
     * this call's own client.
     */
    public static void uploadImageFile(String url, String filePath, String mediaType, Callback callback, CountingRequestBody.Listener listener) {

        File file = new File(filePath);

        final MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/octet-stream");

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", createImageNetUrl(), requestBody)
                .build();

        Request request = new Request.Builder()
                .header("Content-Type", mediaType)
                .url(url)
                .post(body)
                .build();

        UploadProgressInterceptor interceptor = new UploadProgressInterceptor(listener);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();

        client.newCall(request).enqueue(callback);
    }


    /**
     * Keeps only the last path segment, e.g. "/sdcard/movies/clip.mp4" gives "clip.mp4".
     */
    private static String createVideoNetUrl(String filePath) {
        File file = new File(filePath);
        String fileName = file.getName();
        return fileName;
    }


    /**
     * Uses the form field "file" and sets no Content-Type header of its own.
     */
    public static void uploadVideoFile(String url, String filePath, Callback callback,CountingRequestBody.Listener listener) {

        File file = new File(filePath);

        final MediaType MEDIA_TYPE_MARKDOWN
                = MediaType.parse("application/octet-stream");

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", createVideoNetUrl(filePath), requestBody)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        UploadProgressInterceptor interceptor = new UploadProgressInterceptor(listener);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        client.newCall(request).enqueue(callback);
    }
}
