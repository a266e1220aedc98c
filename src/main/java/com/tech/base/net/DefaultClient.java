/*
 * Builds the request from the given builder and adds it to the queue returned by
 * MainRequestQueue.getInstance().
 */
package com.tech.base.net;

/**
 * 发送请求的对象
 */
public class DefaultClient {

    /**
     * 发送请求到服务器，请求的参数
     *
     * @param requestBuilder 用于构建请求的对象
     */
    public static void sendRequest(BuilderImpl requestBuilder) {
        MainRequestQueue.getInstance().add(requestBuilder.buildRequest());
    }
}
