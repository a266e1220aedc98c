/*
 * Binds the dialog's agree button and consent text by id when the dialog's view is created, and
 * clears them in unbind.
 */
package com.talmerex.ime.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talmerex.ime.R;

public class UserAgreeMentDialog_ViewBinding implements Unbinder {
    private UserAgreeMentDialog target;

    @UiThread
    public UserAgreeMentDialog_ViewBinding(UserAgreeMentDialog target, View source) {
        // Lookups search under the given view, so both ids must be inside it or the required
        // lookups throw.
        this.target = target;

        target.mAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'mAgree'", TextView.class);
        target.mAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement_secret, "field 'mAgreement'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAgreeMentDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw.
        this.target = null;

        target.mAgree = null;
        target.mAgreement = null;
    }
}
