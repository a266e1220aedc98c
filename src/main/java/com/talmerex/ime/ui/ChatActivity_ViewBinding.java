/*
 * Wires ChatActivity's itv_back view. The constructor finds the view in the source view (the
 * window's decor view by default), stores it in target.back as an IconfontTextView, and sets a
 * debouncing click listener that calls target.back(). unbind undoes all of this.
 */
package com.talmerex.ime.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmerex.ime.R;
import com.tech.base.widget.IconfontTextView;

/**
 * Binds ChatActivity's back button as a field and to its back() click handler.
 */
public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    private View itvBackView;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and castView throw, using the given description, when the id is missing
        // or the view has another type.
        view = Utils.findRequiredView(source, R.id.itv_back, "field 'back' and method 'back'");
        target.back = Utils.castView(view, R.id.itv_back, "field 'back'", IconfontTextView.class);
        itvBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChatActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;

        // Clearing the listener drops the anonymous listener's hold on target, along with the view
        // reference.
        itvBackView.setOnClickListener(null);
        itvBackView = null;
    }
}
