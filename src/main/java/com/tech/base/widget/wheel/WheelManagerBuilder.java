package com.tech.base.widget.wheel;

import android.content.Context;

import com.tech.base.widget.wheel.adapters.WheelTextAdapter;

/**
 * Shared builder that wraps a string array in a single-wheel TextWheelManager.
 */
public class WheelManagerBuilder {

    private static WheelManagerBuilder builder;

    private WheelTextAdapter mDataAdapter;

    private WheelManagerBuilder() {
    }

    public static WheelManagerBuilder getInstance() {
        if (builder == null) {
            builder = new WheelManagerBuilder();
        }
        return builder;
    }

    /**
     * Each call replaces mDataAdapter and returns a new manager built around it.
     */
    public TextWheelManager build(Context context, String[] data) {

        mDataAdapter = new WheelTextAdapter(context);
        mDataAdapter.setList(data);

        return new TextWheelManager(context,  mDataAdapter);
    }

}
