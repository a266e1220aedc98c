/*
 * Collects everything a network request needs through chained setters, each of which stores its
 * value in a protected field and returns this builder. Subclasses read those fields in
 * buildRequest to create the actual Volley request, so every setter must be called before
 * buildRequest for its value to take effect. Defaults are POST, empty parameter and header maps,
 * an empty URL and tag, no response class, and an error listener that only logs.
 */
package com.tech.base.base;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.tech.base.net.BuilderImpl;
import com.tech.base.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseBuilder<T> implements BuilderImpl<T> {

    protected int mMethod = Method.POST;
    protected Map<String, String> mParams = new HashMap<>();
    protected Map<String, String> mHeader = new HashMap<>();
    protected String mUrl = "";
    protected Object mTag = "";
    protected BuilderImpl.Listener<T> mListener;
    protected Class mClazz = null;
    /**
     * Used when setErrorListener is never called: failures are logged and otherwise dropped.
     */
    protected BuilderImpl.ErrorListener mErrorListener = new BuilderImpl.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.i("---VolleyError---" + error.toString());
        }
    };

    @Override
    public abstract Request<T> buildRequest();

    @Override
    public BuilderImpl<T> setMethod(int method) {
        mMethod = method;
        return this;
    }

    @Override
    public BuilderImpl<T> setApiName(String apiName) {
        // Appends apiName to a fixed base address; this replaces any earlier setUrl value, and a
        // later setUrl replaces this one.
        mUrl = "https://api.vendor.example/ime-api/" + apiName;
        return this;
    }

    @Override
    public BuilderImpl<T> setUrl(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public BuilderImpl<T> setListener(final BuilderImpl.Listener<T> listener) {
        // The caller's listener is wrapped in a new Listener that forwards each response to it.
        mListener = new Listener<T>() {

            @Override
            public void onResponse(T response) {
                listener.onResponse(response);
            }
        };
        return this;
    }

    @Override
    public BuilderImpl<T> setErrorListener(BuilderImpl.ErrorListener errorListener) {
        mErrorListener = errorListener;
        return this;
    }

    @Override
    public BuilderImpl<T> addParams(String key, String value) {
        // Adding the same key twice keeps the later value; addAllParams and addHeader overwrite
        // existing keys the same way.
        mParams.put(key, value);
        return this;
    }

    @Override
    public BuilderImpl<T> addAllParams(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    @Override
    public BuilderImpl<T> addHeader(Map<String, String> header) {
        mHeader.putAll(header);
        return this;
    }

    @Override
    public BuilderImpl<T> setClass(Class clazz) {
        this.mClazz = clazz;
        return this;
    }

    @Override
    public BuilderImpl<T> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public int getMethod() {
        return mMethod;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public Map<String, String> getHeader() {
        return mHeader;
    }

    public String getUrl() {
        return mUrl;
    }

    public Object getTag() {
        return mTag;
    }

    public Class getClazz() {
        return mClazz;
    }
}
