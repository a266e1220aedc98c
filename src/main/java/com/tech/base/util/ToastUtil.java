/*
 * Shows toasts: two methods reuse one shared Toast for plain text with a short or long duration,
 * and a third builds a fresh toast with an icon and a text label on a dark background.
 */
package com.tech.base.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talmerex.ime.R;
import com.tech.base.widget.IconfontTextView;

public class ToastUtil {
    /**
     * showShort and showLong share one Toast, so a new message replaces the one on screen instead
     * of queueing. Each call sets its own duration.
     */
    private static Toast toast;

    /**
     * Throwing here also stops reflective creation; the class is used only through its static
     * methods.
     */
    private ToastUtil() {
        throw new UnsupportedOperationException("This class cannot be instantiated");
    }

    public static void showShort(Context context, String text) {
        // Only the first call's context is used to create the shared toast; later calls ignore the
        // context passed in.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void showLong(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * val goes to the icon view's setText(int) and resid is a color resource for the icon; the
     * toast sits at the bottom, 800 pixels up, and is not shared, so it queues rather than
     * replaces.
     */
    public static void showImgShort(Context context, String text, int val, int resid) {
        Toast localToast = new Toast(context);
        localToast.setGravity(Gravity.BOTTOM, 0, 800);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundColor(context.getColor(R.color.lightblack));
        IconfontTextView iconfontTextView = new IconfontTextView(context);
        iconfontTextView.setText(val);
        iconfontTextView.setTextColor(context.getColor(resid));
        iconfontTextView.setPadding(10,5,5,5);
        linearLayout.addView(iconfontTextView);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(context.getColor(R.color.white));
        tv.setPadding(5,5,10,5);
        linearLayout.addView(tv);
        localToast.setView(linearLayout);
        localToast.setDuration(Toast.LENGTH_SHORT);
        localToast.show();
    }
}
