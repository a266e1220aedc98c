package com.tech.base.widget;

/**
 * Callbacks for a chosen date string and for left and right button clicks.
 */
public interface ITwoButtonClick {
    /**
     * 日历选择的日期
     *
     * @param time
     */
    void onCalendarClick(String time);

    /**
     * 左以按钮点击
     */
    void onLeftButtonClick();

    /**
     * 右以按钮点击
     */
    void onRightButtonClick();
}
