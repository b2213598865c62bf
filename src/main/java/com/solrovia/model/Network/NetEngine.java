/*
 * Owns one Volley RequestQueue backed by a disk cache and an HTTP stack, started at construction,
 * and funnels the app's requests into it. addRequest tags requests so that cancelRequest can later
 * drop them with cancelAll, and it gives requests still on the default timeout a longer retry
 * policy. addImageRequest fetches a bitmap and wraps it with the caller's metadata into an Image
 * for the UI callback. The queue is stopped only when the engine is finalized.
 */
package com.solrovia.model.Network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.solrovia.model.Entity.business.DataMD.Image;
import com.solrovia.model.utils.FileUtils;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.io.File;

public class NetEngine {

    private static final String TAG = NetEngine.class.getName();
    private Context mContext;
    private RequestQueue mRequestQueue;

    public NetEngine(Context context){
        mContext = context;

        File cacheDir = FileUtils.getDiskCacheDir(context);
        // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
        DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir, 10 * 1024 * 1024);
        BasicNetwork network = new BasicNetwork(new HurlStack());
        // Eight network dispatcher threads; nothing is fetched until start() runs.
        mRequestQueue = new RequestQueue(diskBasedCache, network, 8);
        mRequestQueue.start();
    }

    public void addRequest(Request<?> request, Object tag) {
        if (null != tag){
            request.setTag(tag);
        }

        // Only requests still on Volley's default timeout are changed: 5 s and two retries, and
        // with the default backoff multiplier of 1 the timeout doubles each try, giving 5 s, 10 s,
        // then 20 s.
        if (DefaultRetryPolicy.DEFAULT_TIMEOUT_MS == request.getTimeoutMs()){
            request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

        mRequestQueue.add(request);
    }

    public void addImageRequest(String url, final String key, final int type,final String title,final long time,final String path, final UICallbackListener<Image> listener){
        Response.Listener<Bitmap> responseListener = new Response.Listener<Bitmap>(){
            @Override
            public void onResponse(Bitmap response){
                deliverImage(response);
            }
            public void deliverImage(Bitmap response){
                final Image image = new Image(response,key,type,title,time,path);
                listener.onSuccess(image);
            }
        };

        // Sizes 0, 0 keep the full decoded size, and RGB_565 takes 2 bytes a pixel. Failures are
        // only logged, so the listener never hears of them. The request carries no tag, so
        // cancelRequest cannot reach it.
        ImageRequest request = new ImageRequest(url, responseListener, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "** request image error : " + error.toString());
            }
        });

        mRequestQueue.add(request);
    }

    public void cancelRequest(Object tag){
        mRequestQueue.cancelAll(tag);
    }

    @Override
    protected void finalize() throws Throwable {
        if (null != mRequestQueue){
            mRequestQueue.stop();
        }
        super.finalize();
    }


}
