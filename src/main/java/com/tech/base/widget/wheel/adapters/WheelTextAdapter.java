package com.tech.base.widget.wheel.adapters;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wheel adapter over a list of strings: item i of the wheel is the i-th string.
 */
public class WheelTextAdapter {

    private Context mContext;

    private List<String> mList = new ArrayList<>();

    public WheelTextAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<String> list) {
        this.mList = list;
    }

    public void setList(String[] array) {
        this.mList = new ArrayList<>(Arrays.asList(array));
    }

    public List<String> getList() {
        return mList;
    }

    public CharSequence getItemText(int index) {
        return mList.get(index);
    }

    public int getItemsCount() {
        return mList.size();
    }
}
