package com.tech.base.widget.wheel;

import android.content.Context;

import com.tech.base.widget.wheel.adapters.WheelTextAdapter;

import java.util.List;

/**
 * Shared builder that wraps a string list in a single-wheel TextWheelManager.
 */
public class BankWheelManagerBuilder {

    private static BankWheelManagerBuilder builder;

    private WheelTextAdapter mSex;

    private BankWheelManagerBuilder() {
    }

    public static BankWheelManagerBuilder getInstance() {
        if (builder == null) {
            builder = new BankWheelManagerBuilder();
        }
        return builder;
    }


    /**
     * Each call replaces mSex and returns a new manager. Earlier managers keep their own adapter.
     */
    public TextWheelManager build(Context context, List<String> bankArray) {
        mSex = new WheelTextAdapter(context);
        mSex.setList(bankArray);
        return new TextWheelManager(context,mSex);
    }

}
