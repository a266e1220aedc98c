package com.tech.base.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Request parameters collected by key; subclasses add named setters.
 */
public class BaseParams {

    private Map<String, String> mParams = new HashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
