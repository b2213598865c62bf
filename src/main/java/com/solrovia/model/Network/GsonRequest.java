/*
 * A Volley request whose reply body is decoded into an instance of clazz with Gson. Optional
 * params supply form fields through getParams, and optional headers replace Volley's defaults.
 * Volley calls parseNetworkResponse on a worker thread and passes the parsed object to
 * deliverResponse, which hands it to the listener. Decoding failures reach the error listener as a
 * ParseError.
 */
package com.solrovia.model.Network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    public static final int METHORD_POST = Method.POST;
    private static String TAG = GsonRequest.class.getName();
    private Gson mGson = new Gson();
    private Class<T> clazz;
    private Response.Listener<T> listener;
    private Map<String, String> params;
    private Map<String, String> headers;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        mGson = new Gson();
    }

    public GsonRequest(int method, String url, Class<T> clazz,Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        this.headers = null;
        mGson = new Gson();
    }

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        this.headers = headers;
        mGson = new Gson();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map means no custom headers, so Volley's base headers are sent.
        return (null == headers)? super.getHeaders():headers;
    }

    @Override
    protected Map<String, String> getParams(){
        // Null when built through the first constructor; Volley then sends no form body.
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> ret;
        try {
            // The charset comes from the Content-Type header, with Volley's default when none is
            // named; the parsed cache headers let the disk cache reuse the reply.
            String str = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            ret = Response.success(mGson.fromJson(str, clazz), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e) {
            // Raised by the String constructor when the header names a charset the JVM does not
            // support.
            ret = Response.error(new ParseError(e));
        }
        catch (JsonSyntaxException e) {
            ret = Response.error(new ParseError(e));
        }
        return ret ;
    }
}
