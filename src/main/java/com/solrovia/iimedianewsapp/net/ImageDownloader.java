package com.solrovia.iimedianewsapp.net;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把一张图片下载保存到系统图片目录
 */
public class ImageDownloader {

    public static void download(final Activity activity, String url, final String fileName) {
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                report(activity, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                File file = null;
                if (response.isSuccessful()) {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    dir.mkdirs();
                    file = new File(dir, fileName);
                    OutputStream out = new FileOutputStream(file);
                    try {
                        out.write(response.body().bytes());
                    } finally {
                        out.close();
                    }
                }
                response.close();
                report(activity, file);
            }
        });
    }

    private static void report(final Activity activity, final File file) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, file != null ? "图片已保存至" + file.getPath() : "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
