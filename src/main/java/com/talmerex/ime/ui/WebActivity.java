/*
 * Opens a page in a web view under a title; start passes both as intent extras. With a non-empty
 * URL it shows a loading indicator, loads the page and hides the indicator when a page finishes.
 * From Android 5.0 it also allows mixed content. Initialisation sets the shared login flag in
 * Constant as well.
 */
package com.talmerex.ime.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talmerex.ime.Constant;
import com.talmerex.ime.R;
import com.tech.base.base.BaseActivity;
import com.tech.base.util.LogUtil;
import com.tech.base.widget.CWebView;

public class WebActivity extends BaseActivity {
    private CWebView web;
    private TextView tvTitle;
    private String url;
    private String title;

    /**
     * Intent extra key for the address. Its value differs from the constant's name, so readers
     * must use URL rather than a literal.
     */
    public static final String URL = "web";
    public static final String TITLE = "TITLE";

    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        url = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);
        web = findViewById(R.id.web_web);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // With an empty or null URL nothing loads and no indicator shows, but the title is still
        // set and the flag below still changes.
        if (!TextUtils.isEmpty(url)) {
            showLoading();
            web.loadUrl(url);
            web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    hideLoading();
                    LogUtil.i("---onPageFinished---url---" + url);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    LogUtil.i("---onReceivedSslError---" + error.toString());
                }
            });
            // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page
            // load some HTTP content.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上开启混合模式加载
                web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // Set every time this screen initialises, whatever the URL.
        Constant.islogin = true;
    }

    @Override
    protected void recyclerOnDestroy() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_web;
    }
}
