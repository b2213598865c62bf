/*
 * Wraps another request body. While OkHttp writes it out, every chunk passes through a counting
 * sink that reports the running byte total and the delegate's length to a listener. Content type
 * and length are those of the delegate.
 */
package com.obrozo.xwmodel.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 说明:包装请求体, 写出时统计已写字节数并通知 Listener
 */
public class CountingRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody mDelegate;
    private final Listener mListener;

    public CountingRequestBody(RequestBody delegate, Listener listener) {
        mDelegate = delegate;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mDelegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mDelegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write; it may be -1 when the delegate does not know its size.
        final long contentLength = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long bytesWritten = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                // Called after every chunk, on the thread that writes the body, with the total so
                // far.
                mListener.onRequestProgress(bytesWritten, contentLength);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        mDelegate.writeTo(buffered);
        // Flushes so the last buffered bytes pass through the counting sink, and on to the real
        // sink, before writeTo returns.
        buffered.flush();
    }
}
