/*
 * Contract for fluent request builders: every setter returns the builder so calls chain, and
 * buildRequest turns the collected settings into a Volley request. Extending Request.Method makes
 * the GET, POST and other method constants available directly on implementers.
 */
package com.tech.base.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public interface BuilderImpl<T> extends Request.Method {

    /**
     * Narrowed Volley listener types, so builder listeners can be handed straight to Volley
     * requests.
     */
    interface Listener<T> extends Response.Listener<T> {

        public void onResponse(T response);

    }

    interface ErrorListener extends Response.ErrorListener {
        public void onErrorResponse(VolleyError error);
    }

    Request<T> buildRequest();

    BuilderImpl<T> setMethod(int method);

    BuilderImpl<T> setApiName(String apiName);

    BuilderImpl<T> setUrl(String url);

    BuilderImpl<T> setListener(Listener<T> listener);

    BuilderImpl<T> setErrorListener(ErrorListener errorListener);

    BuilderImpl<T> addParams(String key, String value);

    BuilderImpl<T> addAllParams(Map<String, String> params);

    BuilderImpl<T> addHeader(Map<String, String> header);

    BuilderImpl<T> setClass(Class clazz);

    BuilderImpl<T> setTag(Object tag);


}
