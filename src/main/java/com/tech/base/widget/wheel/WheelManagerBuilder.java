/*
 * Singleton that wraps a string array in a new text adapter and builds a one-wheel
 * TextWheelManager around it.
 */
package com.tech.base.widget.wheel;

import android.content.Context;

import com.tech.base.widget.wheel.adapters.WheelTextAdapter;

public class WheelManagerBuilder {

    private static WheelManagerBuilder builder;

    private WheelManagerBuilder() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static WheelManagerBuilder getInstance() {
        if (builder == null) {
            builder = new WheelManagerBuilder();
        }
        return builder;
    }

    /**
     * Each call returns a new manager built around a new adapter.
     */
    public TextWheelManager build(Context context, String[] data) {

        WheelTextAdapter dataAdapter = new WheelTextAdapter(context);
        dataAdapter.setList(data);

        return new TextWheelManager(context,  dataAdapter);
    }

}
