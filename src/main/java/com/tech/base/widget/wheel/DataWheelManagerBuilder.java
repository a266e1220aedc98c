/*
 * Singleton whose getInstance creates the one instance on the first call and returns it
 * afterwards; it holds a text adapter field, mData.
 */
package com.tech.base.widget.wheel;

import com.tech.base.widget.wheel.adapters.WheelTextAdapter;

public class DataWheelManagerBuilder {

    private static DataWheelManagerBuilder builder;

    private WheelTextAdapter mData;

    private DataWheelManagerBuilder() {
    }

    public static DataWheelManagerBuilder getInstance() {
        if (builder == null) {
            builder = new DataWheelManagerBuilder();
        }
        return builder;
    }

}
