/*
 * Singleton that turns a list of strings into a one-wheel TextWheelManager, keeping the adapter
 * from the latest build in mBankAdapter.
 */
package com.tech.base.widget.wheel;

import android.content.Context;

import com.tech.base.widget.wheel.adapters.WheelTextAdapter;

import java.util.List;

public class BankWheelManagerBuilder {

    private static BankWheelManagerBuilder builder;

    private WheelTextAdapter mBankAdapter;

    private BankWheelManagerBuilder() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static BankWheelManagerBuilder getInstance() {
        if (builder == null) {
            builder = new BankWheelManagerBuilder();
        }
        return builder;
    }


    /**
     * Each call replaces mBankAdapter and returns a new manager. Earlier managers keep their own adapter.
     */
    public TextWheelManager build(Context context, List<String> bankArray) {
        mBankAdapter = new WheelTextAdapter(context);
        mBankAdapter.setList(bankArray);
        return new TextWheelManager(context,mBankAdapter);
    }

}
