/*
 * Builds a DefaultRequest whose result is a ResponseCode; getInstance returns a fresh builder on
 * each call, so settings are never shared.
 */
package com.tech.base.net;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.tech.base.base.BaseBuilder;

public class DefaultBuilder extends BaseBuilder<ResponseCode> {

    public static DefaultBuilder getInstance() {
        return new DefaultBuilder();
    }

    @Override
    public Request<ResponseCode> buildRequest() {
        DefaultRequest request;
        // GET uses the constructor without params and headers, so values from addParams or
        // addHeader are not passed to the request.
        if (mMethod == Method.GET) {
            request = new DefaultRequest(mMethod, mUrl, mListener, mErrorListener,mClazz);
        } else {
            request = new DefaultRequest(mMethod, mUrl, mParams, mHeader, mListener, mErrorListener,mClazz);
        }
        if (mTag != null) {
            request.setTag(mTag);
        }
        return request;
    }
}
