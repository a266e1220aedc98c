package com.tech.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used for icon glyphs. No icon font ships with the app, so it shows its text as a plain
 * TextView does.
 */
public class IconfontTextView extends TextView {

    public IconfontTextView(Context context) {
        super(context);
    }

    public IconfontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
