/*
 * Interceptor that rebuilds each request with its body wrapped in a CountingRequestBody, so upload
 * progress reaches the listener while the body is sent.
 */
package com.obrozo.xwmodel.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 说明:把请求体换成 CountingRequestBody, 上传进度交给 listener
 */
public class UploadProgressInterceptor implements Interceptor {

    private final CountingRequestBody.Listener mListener;

    public UploadProgressInterceptor(CountingRequestBody.Listener listener) {
        mListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Requests without a body, such as GET, pass through unchanged.
        if (request.body() == null) {
            return chain.proceed(request);
        }
        // The method and the rest of the request are kept; only the body is swapped.
        Request counted = request.newBuilder()
                .method(request.method(), new CountingRequestBody(request.body(), mListener))
                .build();
        return chain.proceed(counted);
    }
}
