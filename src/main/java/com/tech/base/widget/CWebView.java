/*
 * WebView subclass that, through either constructor, applies fixed settings, wipes history, form
 * data, cache and cookies, and adds a thin horizontal progress bar as a child. onScrollChanged
 * moves that bar to the scroll offset so it stays at the visible top, and goBack switches the
 * cache mode before navigating back.
 */
package com.tech.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.talmerex.ime.R;

public class CWebView extends WebView {
    private Context mContext;
    public ProgressBar progressbar;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The cast relies on initView having given the bar AbsoluteLayout params; WebView places
        // children by x and y, so setting them to the scroll offset keeps the bar at the top-left
        // of the visible area.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public CWebView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    public CWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Switches to LOAD_CACHE_ELSE_NETWORK so the previous page comes from cache when possible;
     * nothing in this class restores LOAD_NO_CACHE, so later loads keep this mode.
     */
    public void goBack() {
        if (getSettings() != null) {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        super.goBack();
    }


    @SuppressLint("JavascriptInterface")
    private void initView() {
        WebSettings webSettings = this.getSettings();
        webSettings.setUserAgentString("ime_android");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabaseEnabled(true);
        this.requestFocus();
        this.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
        this.setScrollbarFadingEnabled(true);
        this.setVerticalScrollBarEnabled(true);
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // These clears run for every new instance; CookieManager is shared by the whole process,
        // so removing all cookies here also drops those any other WebView in the app had set.
        this.clearHistory();
        this.clearFormData();
        this.clearCache(true);
        CookieSyncManager.createInstance(this.getContext());
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.removeSessionCookie();
        manager.removeAllCookie();

        //创建加载等待条
        progressbar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        //设置载入进度条属性
        AbsoluteLayout.LayoutParams params=new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressbar.setLayoutParams(params);
        // 设置progressbar的样式
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable);
        this.addView(progressbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

}
