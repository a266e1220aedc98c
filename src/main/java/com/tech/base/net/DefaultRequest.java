/*
 * Volley request whose response text is turned into a ResponseCode, optionally converting its data
 * into a caller-given class. The constructors only pass method, URL, params, headers and listeners
 * on to BaseRequest and store the target class. The variants without a class leave it null, so
 * parsing then keeps data as raw JSON. doParseNetworkResponse performs the conversion from the
 * response string.
 */
package com.tech.base.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.tech.base.base.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;

public class DefaultRequest extends BaseRequest<ResponseCode> {

    public static final String TAG = "DefaultRequest";
    /**
     * Target type for the data field; null means no conversion.
     */
    private Class mClazz;

    public DefaultRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Class clazz) {
        super(method, url, listener, errorListener);
        mClazz = clazz;
    }

    public DefaultRequest(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener, Class clazz) {
        super(method, url, params, listener, errorListener);
        mClazz = clazz;
    }

    public DefaultRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

    }

    public DefaultRequest(int method, String url, Map params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
    }

    public DefaultRequest(int method, String url, Map params, Map headers, Response.Listener listener, Response.ErrorListener errorListener, Class clazz) {
        super(method, url, params, headers ,listener, errorListener);
        mClazz = clazz;
    }

    public DefaultRequest(int method, String url, Map params, Map headers, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, params, headers ,listener, errorListener);
    }

    @Override
    protected ResponseCode doParseNetworkResponse(String string) throws UnsupportedEncodingException, JSONException {
        ResponseCode code = ResponseCode.create(string);
        // Data is converted to mClazz only when a class was given, the server code is "0" and data
        // is present. Other codes keep the raw JSON data for the caller to inspect.
        if (mClazz != null && code.getCode().equals("0") && code.getData() != null) {
            // Re-serialises the parsed data to text and lets fastjson bind it to mClazz. For
            // example, the body {"code":"0","message":"ok","data":{"id":1}} yields data as an
            // mClazz instance built from {"id":1}; with code "5" the data stays a JSONObject.
            code.setData(JSON.parseObject(code.getData().toString(),mClazz));
        }
        return code;
    }
}
