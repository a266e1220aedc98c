package com.tech.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the content above the soft keyboard in a translucent-status window, where adjustResize
 * does not shrink the layout: the content's height follows the visible part of the window.
 */
public class AndroidBug5497 {

    private View mChildOfContent;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497(activity);
    }

    private AndroidBug5497(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child is the screen's own layout (MainActivity puts its status bar view before it).
        mChildOfContent = content.getChildAt(content.getChildCount() - 1);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != mUsableHeightPrevious) {
            mChildOfContent.getLayoutParams().height = usableHeightNow;
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * The window is drawn from the top of the screen under the status bar, so the usable height
     * is the bottom of the visible frame.
     */
    private int computeUsableHeight() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }
}
