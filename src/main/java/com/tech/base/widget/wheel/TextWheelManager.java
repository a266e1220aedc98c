/*
 * Builds one WheelView per text adapter and keeps both in parallel lists, so index i in mList and
 * mWheelViews refers to the same wheel. The constructor fills the lists, then wires
 * scroll-finished callbacks on every wheel but the last to the OnScrollSelectListener, passing
 * that wheel's index. getResult reads each wheel's current item text, while setCheckNum and
 * setCheckResult select items by index or by text.
 */
package com.tech.base.widget.wheel;

import android.content.Context;
import android.view.ViewGroup;

import com.tech.base.widget.wheel.adapters.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextWheelManager {

    private List<WheelTextAdapter> mList = new ArrayList<>();

    private List<WheelView> mWheelViews = new ArrayList<>();

    private Context mContext;

    private OnScrollSelectListener mOnScrollSelectListener;

    protected TextWheelManager(Context context, WheelTextAdapter... wheelAdapters) {

        this.mContext = context;

        for (WheelTextAdapter wheelAdapter : wheelAdapters) {

            mList.add(wheelAdapter);

            WheelView wheelView = new WheelView(mContext);
            wheelView.setViewAdapter(wheelAdapter);
            mWheelViews.add(wheelView);
        }

        // init reads mList.size(), so it must run after the loop has filled both lists.
        init();
    }

    private void init() {

        int size = mList.size();

        for (int i = 0; i < size; i++) {
            // 除最后一个滑轮外，每个滑轮滚动结束时通知监听器
            if (i != (size - 1)) {
                // A final copy of i lets the anonymous listener report which wheel stopped.
                final int num = i;
                mWheelViews.get(i).addScrollingListener(new OnWheelScrollListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {

                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        // The listener is read when scrolling ends, so one set after construction
                        // still receives events; with none set, nothing happens.
                        if (mOnScrollSelectListener != null) {
                            mOnScrollSelectListener.onScrollSelect(mContext, mWheelViews, num, mList);
                        }
                    }
                });
            }
        }
    }

    public int getCount() {
        return mList.size();
    }

    public List<WheelView> getWheelViews() {
        return getWheelViews(null, null);
    }

    /**
     * Params are applied and views added only when layoutParams is non-null; a viewGroup without
     * params adds nothing. The internal list itself is returned.
     */
    public List<WheelView> getWheelViews(ViewGroup.LayoutParams layoutParams, ViewGroup viewGroup) {
        if (layoutParams != null) {
            for (WheelView wheelView : mWheelViews) {
                wheelView.setLayoutParams(layoutParams);
                if (viewGroup != null) {
                    viewGroup.addView(wheelView);
                }
            }
        }
        return mWheelViews;
    }

    public void setOnScrollSelectListener(OnScrollSelectListener onScrollSelectListener) {
        this.mOnScrollSelectListener = onScrollSelectListener;
    }

    public ArrayList<String> getResult() {
        ArrayList<String> selectData = new ArrayList<>();

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            selectData.add(String.valueOf(mList.get(i).getItemText(mWheelViews.get(i).getCurrentItem())));
        }

        return selectData;
    }

    /**
     * nums must not be longer than the wheel count, or mList.get throws; for a wheel of 5 items, 4
     * is applied and 5 is ignored.
     */
    public void setCheckNum(int... nums) {

        for (int i = 0; i < nums.length; i++) {
            // A value is applied only when it is less than that wheel's item count. Other wheels
            // are left as they are.
            if (mList.get(i).getItemsCount() > nums[i]) {
                mWheelViews.get(i).setCurrentItem(nums[i]);
            }
        }

    }

    public void setCheckResult(String... results) {

        for (int i = 0; i < results.length; i++) {
            // indexOf matches by equals and takes the first match; text not found leaves that
            // wheel unchanged, and results longer than the wheel count make mList.get throw.
            int pos = mList.get(i).getList().indexOf(results[i]);

            if (pos != -1) {
                mWheelViews.get(i).setCurrentItem(pos);
            }

        }
    }

    public interface OnScrollSelectListener {
        void onScrollSelect(Context context, List<WheelView> wheelViews, int selectPos, List<WheelTextAdapter> adapters);
    }

}
