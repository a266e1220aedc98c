/*
 * Binds the LoginActivity's layout views to its fields by resource id and routes taps on ten of
 * them to the activity's single onViewClicked method. The constructor looks up each required view
 * under the given root, casts it to the field's type and stores it in the target. For each
 * clickable view it also keeps its own reference, so unbind can detach the listener later. unbind
 * reverses all of this once: it clears the target's 27 view fields, removes the ten click
 * listeners and drops the target, so a second call fails.
 */
package com.talmerex.ime.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmerex.ime.R;
import com.tech.base.widget.IconfontTextView;

/**
 * Holds the activity until unbind; a null target means the bindings were already cleared.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Each of these ten fields keeps the raw view that got a click listener, so unbind can still
     * remove that listener after the activity's own fields are nulled.
     */
    private View loginPhoneclearView;
    private View loginCodetimeView;
    private View loginOkView;
    private View loginUserareaView;
    private View loginTypeView;
    private View loginPwdshowView;
    private View loginPwdokView;
    private View loginSmsokView;
    private View loginRegtitleView;
    private View loginForgettitleView;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set,
     * or the required lookups find nothing and throw.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds the fields in layout order. Every lookup is required, so a missing id or a view of the
     * wrong class throws at once, with the quoted description naming the field in the message. The
     * target parameter is final because the click listeners below capture it.
     */
    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view as it goes from lookup to cast, stored
        // reference and listener, before the next view replaces it.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one step, for views that need no
        // listener.
        target.loginHead = Utils.findRequiredViewAsType(source, R.id.login_head, "field 'loginHead'", RelativeLayout.class);
        target.loginLogo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'loginLogo'", ImageView.class);
        target.loginPhoneedit = Utils.findRequiredViewAsType(source, R.id.login_phoneedit, "field 'loginPhoneedit'", EditText.class);
        // Uses a plain lookup first and casts afterwards, because the same untyped view is needed
        // both for the typed field and for the listener reference kept here.
        view = Utils.findRequiredView(source, R.id.login_phoneclear, "field 'loginPhoneclear' and method 'onViewClicked'");
        target.loginPhoneclear = Utils.castView(view, R.id.login_phoneclear, "field 'loginPhoneclear'", IconfontTextView.class);
        loginPhoneclearView = view;
        // Butter Knife's debouncing listener ignores further taps on any debounced view until the
        // main thread has run a posted re-enable step, so a fast double tap calls the handler only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view calls this same method with itself as the argument, so the
                // activity has to tell the buttons apart by the clicked view, for example by its
                // id.
                target.onViewClicked(clickedView);
            }
        });
        target.loginPhonearea = Utils.findRequiredViewAsType(source, R.id.login_phonearea, "field 'loginPhonearea'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.login_codetime, "field 'loginCodetime' and method 'onViewClicked'");
        target.loginCodetime = Utils.castView(view, R.id.login_codetime, "field 'loginCodetime'", TextView.class);
        loginCodetimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginCodeedit = Utils.findRequiredViewAsType(source, R.id.login_codeedit, "field 'loginCodeedit'", EditText.class);
        target.loginCodearea = Utils.findRequiredViewAsType(source, R.id.login_codearea, "field 'loginCodearea'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.login_ok, "field 'loginOk' and method 'onViewClicked'");
        target.loginOk = Utils.castView(view, R.id.login_ok, "field 'loginOk'", TextView.class);
        loginOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginUsertitle = Utils.findRequiredViewAsType(source, R.id.login_usertitle, "field 'loginUsertitle'", TextView.class);
        target.loginGouser = Utils.findRequiredViewAsType(source, R.id.login_gouser, "field 'loginGouser'", IconfontTextView.class);
        view = Utils.findRequiredView(source, R.id.login_userarea, "field 'loginUserarea' and method 'onViewClicked'");
        target.loginUserarea = Utils.castView(view, R.id.login_userarea, "field 'loginUserarea'", RelativeLayout.class);
        loginUserareaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginTypetitle = Utils.findRequiredViewAsType(source, R.id.login_typetitle, "field 'loginTypetitle'", LinearLayout.class);
        target.loginWechat = Utils.findRequiredViewAsType(source, R.id.login_wechat, "field 'loginWechat'", IconfontTextView.class);
        view = Utils.findRequiredView(source, R.id.login_type, "field 'loginType' and method 'onViewClicked'");
        target.loginType = Utils.castView(view, R.id.login_type, "field 'loginType'", LinearLayout.class);
        loginTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginBottomarea = Utils.findRequiredViewAsType(source, R.id.login_bottomarea, "field 'loginBottomarea'", RelativeLayout.class);
        target.loginPwdedit = Utils.findRequiredViewAsType(source, R.id.login_pwdedit, "field 'loginPwdedit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.login_pwdshow, "field 'loginPwdshow' and method 'onViewClicked'");
        target.loginPwdshow = Utils.castView(view, R.id.login_pwdshow, "field 'loginPwdshow'", IconfontTextView.class);
        loginPwdshowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginPwdarea = Utils.findRequiredViewAsType(source, R.id.login_pwdarea, "field 'loginPwdarea'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.login_pwdok, "field 'loginPwdok' and method 'onViewClicked'");
        target.loginPwdok = Utils.castView(view, R.id.login_pwdok, "field 'loginPwdok'", TextView.class);
        loginPwdokView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_smsok, "field 'loginSmsok' and method 'onViewClicked'");
        target.loginSmsok = Utils.castView(view, R.id.login_smsok, "field 'loginSmsok'", TextView.class);
        loginSmsokView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_regtitle, "field 'loginRegtitle' and method 'onViewClicked'");
        target.loginRegtitle = Utils.castView(view, R.id.login_regtitle, "field 'loginRegtitle'", TextView.class);
        loginRegtitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginGoreg = Utils.findRequiredViewAsType(source, R.id.login_goreg, "field 'loginGoreg'", IconfontTextView.class);
        // loginLine is bound as a plain View with no cast, so a view of any class under that id is
        // accepted.
        target.loginLine = Utils.findRequiredView(source, R.id.login_line, "field 'loginLine'");
        view = Utils.findRequiredView(source, R.id.login_forgettitle, "field 'loginForgettitle' and method 'onViewClicked'");
        target.loginForgettitle = Utils.castView(view, R.id.login_forgettitle, "field 'loginForgettitle'", TextView.class);
        loginForgettitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginGoforget = Utils.findRequiredViewAsType(source, R.id.login_goforget, "field 'loginGoforget'", IconfontTextView.class);
        target.loginRegarea = Utils.findRequiredViewAsType(source, R.id.login_regarea, "field 'loginRegarea'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // The first call nulls this.target, so a repeated unbind throws instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding on to its views after unbind; any
        // code in the activity that reads them afterwards gets null.
        target.loginHead = null;
        target.loginLogo = null;
        target.loginPhoneedit = null;
        target.loginPhoneclear = null;
        target.loginPhonearea = null;
        target.loginCodetime = null;
        target.loginCodeedit = null;
        target.loginCodearea = null;
        target.loginOk = null;
        target.loginUsertitle = null;
        target.loginGouser = null;
        target.loginUserarea = null;
        target.loginTypetitle = null;
        target.loginWechat = null;
        target.loginType = null;
        target.loginBottomarea = null;
        target.loginPwdedit = null;
        target.loginPwdshow = null;
        target.loginPwdarea = null;
        target.loginPwdok = null;
        target.loginSmsok = null;
        target.loginRegtitle = null;
        target.loginGoreg = null;
        target.loginLine = null;
        target.loginForgettitle = null;
        target.loginGoforget = null;
        target.loginRegarea = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // captured target; the stored view reference is then dropped as well.
        loginPhoneclearView.setOnClickListener(null);
        loginPhoneclearView = null;
        loginCodetimeView.setOnClickListener(null);
        loginCodetimeView = null;
        loginOkView.setOnClickListener(null);
        loginOkView = null;
        loginUserareaView.setOnClickListener(null);
        loginUserareaView = null;
        loginTypeView.setOnClickListener(null);
        loginTypeView = null;
        loginPwdshowView.setOnClickListener(null);
        loginPwdshowView = null;
        loginPwdokView.setOnClickListener(null);
        loginPwdokView = null;
        loginSmsokView.setOnClickListener(null);
        loginSmsokView = null;
        loginRegtitleView.setOnClickListener(null);
        loginRegtitleView = null;
        loginForgettitleView.setOnClickListener(null);
        loginForgettitleView = null;
    }
}
