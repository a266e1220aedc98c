/*
 * An abstract Volley request. The constructors store the listener, the form params and the
 * headers, either of which may be null. Volley reads getParams and getHeaders when sending.
 * parseNetworkResponse decodes the body with the response's charset (utf-8 when none is declared),
 * on a worker thread, and passes the text to the subclass's doParseNetworkResponse.
 * deliverResponse then hands the parsed value to the listener on the queue's delivery thread.
 */
package com.tech.base.base;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

/**
 * Volley request that sends its params as the form body and its headers, and hands the response
 * text to doParseNetworkResponse.
 */
public abstract class BaseRequest<T> extends Request<T> {

    private Response.Listener<T> mListener;
    private Map<String, String> mParams;
    private Map<String, String> mHeaders;

    public BaseRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, null, null, listener, errorListener);
    }

    public BaseRequest(int method, String url, Map<String, String> params, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        this(method, url, params, null, listener, errorListener);
    }

    public BaseRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        mHeaders = headers;
    }

    protected abstract T doParseNetworkResponse(String string) throws UnsupportedEncodingException, JSONException;

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null map means Volley sends no form body.
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Without explicit headers, Volley's default empty map is used.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String string = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Volley later passes the parsed object, not the text, to deliverResponse.
            return Response.success(doParseNetworkResponse(string), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any body that cannot be read or parsed (fastjson throws unchecked) goes to the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener passed to the constructor must not be null, because it is called without a
        // check.
        mListener.onResponse(response);
    }
}
