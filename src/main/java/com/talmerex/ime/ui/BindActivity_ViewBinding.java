/*
 * Wires a BindActivity to its layout. The constructor looks up twenty views by id under a root
 * view and stores each in a field of the activity. Six of those views also get a debouncing click
 * listener that forwards every click to the activity's onViewClicked. The class keeps its own
 * references to those six views so that unbind can detach their listeners later. unbind clears the
 * activity's fields and works only once per binding.
 */
package com.talmerex.ime.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talmerex.ime.R;
import com.tech.base.widget.CircleImageView;
import com.tech.base.widget.IconfontTextView;

/**
 * Implements Unbinder, so the owner can release every bound view with one unbind call.
 */
public class BindActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets this to null, which is how a second
   * unbind is detected.
   */
  private BindActivity target;

  /**
   * This field and the five like it below are kept only so unbind can remove the click listeners.
   * The activity's own fields for these views are cleared separately.
   */
  private View bindPhoneclearView;

  private View bindCodetimeView;

  private View bindPwdshowView;

  private View bindPwdagainshowView;

  private View bindRegokView;

  private View bindRegurlView;

  @UiThread
  public BindActivity_ViewBinding(BindActivity target) {
    // Uses the window's decor view as the search root. The activity's content view must already be
    // set before this constructor runs, or the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindActivity_ViewBinding(final BindActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is missing or the view has another type.
    // The quoted field text is used only in that exception message.
    target.bindHead = Utils.findRequiredViewAsType(source, R.id.bind_head, "field 'bindHead'", RelativeLayout.class);
    target.bindTitle = Utils.findRequiredViewAsType(source, R.id.bind_title, "field 'bindTitle'", TextView.class);
    target.bindLogo = Utils.findRequiredViewAsType(source, R.id.bind_logo, "field 'bindLogo'", ImageView.class);
    target.bindPhoneedit = Utils.findRequiredViewAsType(source, R.id.bind_phoneedit, "field 'bindPhoneedit'", EditText.class);
    // A clickable view is first fetched as a plain View, so the same object can get a listener and
    // be kept in bindPhoneclearView. castView then checks its type for the activity's field.
    view = Utils.findRequiredView(source, R.id.bind_phoneclear, "field 'bindPhoneclear' and method 'onViewClicked'");
    target.bindPhoneclear = Utils.castView(view, R.id.bind_phoneclear, "field 'bindPhoneclear'", IconfontTextView.class);
    bindPhoneclearView = view;
    // All six listeners call the one onViewClicked handler, which must tell the views apart by the
    // View it is given. The debouncing base class drops a click that follows too closely on an
    // earlier one, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindPhonearea = Utils.findRequiredViewAsType(source, R.id.bind_phonearea, "field 'bindPhonearea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bind_codetime, "field 'bindCodetime' and method 'onViewClicked'");
    target.bindCodetime = Utils.castView(view, R.id.bind_codetime, "field 'bindCodetime'", TextView.class);
    bindCodetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindCodeedit = Utils.findRequiredViewAsType(source, R.id.bind_codeedit, "field 'bindCodeedit'", EditText.class);
    target.bindCodearea = Utils.findRequiredViewAsType(source, R.id.bind_codearea, "field 'bindCodearea'", RelativeLayout.class);
    target.bindPwdedit = Utils.findRequiredViewAsType(source, R.id.bind_pwdedit, "field 'bindPwdedit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_pwdshow, "field 'bindPwdshow' and method 'onViewClicked'");
    target.bindPwdshow = Utils.castView(view, R.id.bind_pwdshow, "field 'bindPwdshow'", IconfontTextView.class);
    bindPwdshowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindPwdarea = Utils.findRequiredViewAsType(source, R.id.bind_pwdarea, "field 'bindPwdarea'", RelativeLayout.class);
    target.bindPwdagainedit = Utils.findRequiredViewAsType(source, R.id.bind_pwdagainedit, "field 'bindPwdagainedit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bind_pwdagainshow, "field 'bindPwdagainshow' and method 'onViewClicked'");
    target.bindPwdagainshow = Utils.castView(view, R.id.bind_pwdagainshow, "field 'bindPwdagainshow'", IconfontTextView.class);
    bindPwdagainshowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindPwdagainarea = Utils.findRequiredViewAsType(source, R.id.bind_pwdagainarea, "field 'bindPwdagainarea'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bind_regok, "field 'bindRegok' and method 'onViewClicked'");
    target.bindRegok = Utils.castView(view, R.id.bind_regok, "field 'bindRegok'", TextView.class);
    bindRegokView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindAgreetitle = Utils.findRequiredViewAsType(source, R.id.bind_agreetitle, "field 'bindAgreetitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_regurl, "field 'bindRegurl' and method 'onViewClicked'");
    target.bindRegurl = Utils.castView(view, R.id.bind_regurl, "field 'bindRegurl'", TextView.class);
    bindRegurlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bindAgreearea = Utils.findRequiredViewAsType(source, R.id.bind_agreearea, "field 'bindAgreearea'", RelativeLayout.class);
    // This is the last lookup. If an earlier required lookup throws, only the fields assigned
    // before it are set on the activity.
    target.bindHeader = Utils.findRequiredViewAsType(source, R.id.bind_header, "field 'bindHeader'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local before nulling it, so the lines below can still clear the
    // activity's fields.
    BindActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments every view field on the activity reads null rather than pointing at
    // the old view tree.
    target.bindHead = null;
    target.bindTitle = null;
    target.bindLogo = null;
    target.bindPhoneedit = null;
    target.bindPhoneclear = null;
    target.bindPhonearea = null;
    target.bindCodetime = null;
    target.bindCodeedit = null;
    target.bindCodearea = null;
    target.bindPwdedit = null;
    target.bindPwdshow = null;
    target.bindPwdarea = null;
    target.bindPwdagainedit = null;
    target.bindPwdagainshow = null;
    target.bindPwdagainarea = null;
    target.bindRegok = null;
    target.bindAgreetitle = null;
    target.bindRegurl = null;
    target.bindAgreearea = null;
    target.bindHeader = null;

    // Listener removal uses the saved View references, because the matching activity fields were
    // already nulled above.
    bindPhoneclearView.setOnClickListener(null);
    bindPhoneclearView = null;
    bindCodetimeView.setOnClickListener(null);
    bindCodetimeView = null;
    bindPwdshowView.setOnClickListener(null);
    bindPwdshowView = null;
    bindPwdagainshowView.setOnClickListener(null);
    bindPwdagainshowView = null;
    bindRegokView.setOnClickListener(null);
    bindRegokView = null;
    bindRegurlView.setOnClickListener(null);
    bindRegurlView = null;
  }
}
