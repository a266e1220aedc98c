package com.tech.base.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tech.base.util.ToastUtil;

/**
 * Base of every screen: sets the layout, binds the views, and offers the loading indicator and
 * the message toasts shown around server requests.
 */
public abstract class BaseActivity extends FragmentActivity {

    private Unbinder mUnbinder;
    private ProgressDialog mLoadingDialog;

    public abstract int getContentViewId();

    protected abstract void initAllMembersView(Bundle savedInstanceState);

    protected abstract void recyclerOnDestroy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Screens without a *_ViewBinding class get Unbinder.EMPTY.
        mUnbinder = ButterKnife.bind(this);
        initAllMembersView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        recyclerOnDestroy();
        mUnbinder.unbind();
        super.onDestroy();
    }

    /**
     * Shows the loading indicator while a request runs; hideLoading takes it away.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Shows the server's or the check's error message.
     */
    public void manageResponseError(String msg) {
        ToastUtil.showShort(this, msg);
    }

    /**
     * Shows the server's success message.
     */
    public void manageResponseOK(String msg) {
        ToastUtil.showShort(this, msg);
    }

    public void showLongToast(String msg) {
        ToastUtil.showLong(this, msg);
    }
}
