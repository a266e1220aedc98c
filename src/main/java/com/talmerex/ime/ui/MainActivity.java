/*
 * Hosts a WebView that loads the mobile web app and gives the page a JavaScript bridge named
 * "ime", plus the native services the page asks for. Bridge calls go through AbsClientCallback,
 * which reads an "action" name from JSON and only acts while pageUrl lies under mainurl or passes
 * the whitelist check. Native results go back into the page by running JavaScript: payment
 * callbacks, location, network type, login data and push redirects. onCreate loads the cached
 * whitelist and then refreshes it from the network, while initAllMembersView sets mContext and
 * mInstance before the receivers, download manager and web clients are set up. The activity also
 * downloads and installs update APKs, requests permissions, and answers WebView file-chooser
 * requests.
 */
package com.talmerex.ime.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.talmerex.ime.Constant;
import com.talmerex.ime.R;
import com.talmerex.ime.SharedPrefUtil;
import com.talmerex.ime.alipay.AuthResult;
import com.talmerex.ime.netdata.model.ResponseData;
import com.talmerex.ime.netdata.model.UserInfoEntity;
import com.talmerex.ime.netdata.model.WechatBindBean;
import com.talmerex.ime.netdata.params.BindWxParams;
import com.talmerex.ime.netdata.params.LoginParams;
import com.talmerex.ime.response.ResponseVo;
import com.talmerex.ime.umeng.MyPushIntentService;
import com.talmerex.ime.utils.BizUtil;
import com.talmerex.ime.utils.CallBack;
import com.talmerex.ime.utils.JsonTool;
import com.talmerex.ime.utils.MyOkHttpUtils;
import com.talmerex.ime.utils.SpTool;
import com.talmerex.ime.utils.UrlTool;
import com.talmerex.ime.wxapi.WXPayEntryActivity;
import com.talmerex.ime.wxapi.WXPayResultEvent;
import com.tech.base.base.BaseActivity;
import com.tech.base.net.BuilderImpl;
import com.tech.base.net.DefaultBuilder;
import com.tech.base.net.DefaultClient;
import com.tech.base.net.ResponseCode;
import com.tech.base.util.AndroidBug5497;
import com.tech.base.util.AppUtil;
import com.tech.base.util.DownloadManagerPro;
import com.tech.base.util.FileUtil;
import com.tech.base.util.GPSUtil;
import com.tech.base.util.GsonUtil;
import com.tech.base.util.ImageUtil;
import com.tech.base.util.ImgDonwloadUtil;
import com.tech.base.util.LogUtil;
import com.tech.base.util.NetUtil;
import com.tech.base.util.TextUtil;
import com.tech.base.util.ToastUtil;
import com.tech.base.util.WechatShareModel;
import com.tech.base.util.WechatShareUtil;
import com.tech.base.widget.CWebView;
import com.tech.base.widget.ITwoButtonClick;
import com.tech.base.widget.UpdateDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, ReWebChomeClient.OpenFileChooserCallBack {

    /**
     * Two clicks less than this many milliseconds apart count as one fast click in isFastClick,
     * which guards the back arrow.
     */
    public static final int MIN_CLICK_DELAY_TIME = 400;
    /**
     * 微信支付RequestCode
     */
    private static  final  int REQUEST_WECHAT_PAY=101;
    /**
     * 支付宝授权结果
     */
    private static final int SDK_AUTH_FLAG = 2;

    private static final String TAG = "---MainActivity";

    /**
     * Used three ways: as a top-level public folder created at startup, as the subfolder under
     * Downloads that holds the update APK, and as the download notification title.
     */
    public static final String DOWNLOAD_FOLDER_NAME = "ime";
    /**
     * downLoadApk and CompleteReceiver each build the same path from these two names,
     * Downloads/ime/ime.apk, so both must change together.
     */
    private static final String DOWNLOAD_FILE_NAME = "ime.apk";

    /**
     * Set to this in initAllMembersView and cleared in recyclerOnDestroy only if it still points
     * at this activity, so a newer instance is not dropped by an older one's teardown.
     */
    private static MainActivity mInstance;

    /**
     * The object the page reaches as window.ime; it keeps no state of its own and reads the
     * activity's fields.
     */
    private AbsClientCallback mCallBack;

    /**
     * Stays null until initAllMembersView runs, so initDownloadConfig and anything else that uses
     * it must come after that assignment.
     */
    private Context mContext;

    /**
     * Synchronized on the class, so concurrent callers get one stored instance; getVersion uses it
     * for the version code and the fragment manager that shows the update dialog.
     */
    public static synchronized MainActivity Instance() {
        if (null == mInstance) {
            mInstance = new MainActivity();
        }
        return mInstance;
    }

    /**
     * Created in onCreate with the app id and used by bindWechat to check that the client is
     * installed and to send the auth request.
     */
    private IWXAPI api;
    private DownloadManagerPro downloadManagerPro;
    private DownloadManager downloadManager;
    /**
     * Id of the latest enqueued update download, also saved in preferences; CompleteReceiver
     * ignores completion broadcasts whose id differs from it.
     */
    private long downloadId = 0;
    /**
     * Once shouldOverrideUrlLoading has loaded one URL itself this becomes true, and nothing in
     * this class sets it back to false.
     */
    private boolean isLoadUrl = false;
    /**
     * Set by initReceiver so recyclerOnDestroy unregisters the network receiver only if it was
     * registered.
     */
    private boolean isRegistered = false;
    private CompleteReceiver completeReceiver;

    private ImageView mIvBack;
    private TextView mainRefresh;

    private RelativeLayout mainNetLayout;
    private CWebView mainWeb;
    private NetWorkChangReceiver netWorkChangReceiver;

    /**
     * The home page address, loaded at start and after logout, and also the prefix that lets a
     * page use the bridge.
     */
    private String mainurl;

    private String perType;

    private String imgUrl;

    /**
     * Status-bar placeholder view at index 0 of the content frame; the topBackgroundColor bridge
     * action recolors it.
     */
    private View mTopView;

    private UserAgreeMentDialog mDialog;

    /**
     * Builds an AuthResult from the map in msg.obj; the success toast needs status "9000" and
     * result code "200" together, and any other pair shows the failure toast with the same auth
     * code.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_AUTH_FLAG) {
                AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                if (TextUtils.equals(authResult.getResultStatus(), "9000")
                        && TextUtils.equals(authResult.getResultCode(), "200")) {
                    Toast.makeText(mContext,
                            "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext,
                            "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Copies every extra from the caller's intent, so push data such as link and message_id, which
     * onResume reads, reach this activity.
     */
    public static void start(
            Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
    }

    /**
     * Registers with EventBus so onWXPayResultEvent receives payment results, and creates the
     * WeChat API used by bindWechat.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID,true);

        SpTool.init(this);
        // Loads the cached whitelist first so the bridge gate has a list at once; getWhiteUrl then
        // replaces it in the background, and an empty cache leaves an empty list.
        saveWhiteList(SpTool.getString("White"));
        getWhiteUrl();
    }

    /**
     * Unregistering balances the register call in onCreate; without it EventBus would keep holding
     * the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * Order matters: mContext and mInstance are set before initDownloadConfig reads mContext, and
     * initView attaches the web clients before the first loadUrl.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mContext = this;
        mInstance = this;

        // initView returns before attaching any clients or loading anything if this is empty.
        mainurl = "https://web.company.example/ime_mobile/";

        initReceiver();
        initDownloadConfig();
        initView();

        // A translucent status bar lets content draw under the status bar, so a placeholder view
        // of exactly status-bar height is added on top to keep the page below it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        //透明状态栏
        ViewGroup content = findViewById(android.R.id.content);
        int statusBarHeight = AppUtil.getStatusBarHeight(this);
        //判断是否已添加状态栏占位View
        mTopView = content.getChildAt(0);
        // If the first child is already a view of exactly status-bar height, it is only recolored
        // and the method returns, which also skips folder creation, notification cancel and the
        // permission request below.
        if (mTopView == null
                || mTopView.getLayoutParams() == null
                || mTopView.getLayoutParams().height != statusBarHeight){
            // The existing first child is set to fit system windows so it is laid out below the
            // status bar rather than under it.
            if (mTopView != null) {
                ViewCompat.setFitsSystemWindows(mTopView, true);
            }

            mTopView = new View(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            mTopView.setBackgroundColor(getResources().getColor(R.color.white));
            // Index 0 puts the placeholder above the inflated layout in the content frame.
            content.addView(mTopView,0, layoutParams);
        }else {
            mTopView.setBackgroundColor(getResources().getColor(R.color.white));
            return;
        }

        // Creates the public folder if it is missing or is a plain file; the boolean from mkdirs
        // is not checked.
        File des = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
        if(!des.exists() || !des.isDirectory()){
            des.mkdirs();
        }
        NotificationUtils.cancelAll();
        AndroidBug5497.assistActivity(this);
        //页面跳转动画
        overridePendingTransition(0, 0);

        // On M and later, a missing read-storage, phone-state or location permission triggers one
        // request for all five permissions; the answer arrives in onRequestPermissionsResult under
        // REQUEST_PERMISSION_ALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasReadPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED || hasReadPhonePermission != PackageManager.PERMISSION_GRANTED
                    || hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION},
                        REQUEST_PERMISSION_ALL);
                return;
            }
        }
    }

    /**
     * Replaces the stored intent so the next onResume reads the new push extras; a null intent
     * keeps the old one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            setIntent(intent);
        }
    }

    /**
     * One receiver listens for Wi-Fi state, network state and connectivity changes; only
     * connectivity changes alter the UI, in NetWorkChangReceiver.
     */
    private void initReceiver(){
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkChangReceiver, intentFilter);
        isRegistered = true;
    }

    /**
     * Wires the back arrow, the agreement dialog, the WebView clients and bridge, and the offline
     * refresh button, then loads mainurl.
     */
    private void initView() {
        mIvBack = findViewById(R.id.mIvBack);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back only when history exists and the click is not within
                // MIN_CLICK_DELAY_TIME of the last accepted one.
                if (mainWeb.canGoBack() && !isFastClick()) {
                    mainWeb.goBack();
                }
            }
        });

        mDialog = UserAgreeMentDialog.getUserDialog();
        boolean isAgree = SharedPrefUtil.getIsAgree();

        // The dialog shows while the stored flag is true; onConfirmClick saves false, so later
        // launches skip it.
        if (isAgree && !mDialog.isVisible()){
            mDialog.show(getSupportFragmentManager(), "agreementDialog");
        }

        mDialog.setOnUserAgreementClickListener(new UserAgreeMentDialog.OnUserAgreementClickListener() {
            @Override
            public void onAgreeClick() {
                WebActivity.start(MainActivity.this,"https://web.company.example/ime_mobile/userAgreement","用户服务协议");
            }

            @Override
            public void onSecretClick() {
                WebActivity.start(MainActivity.this,"https://web.company.example/ime_mobile/privateAgreement","隐私声明");
            }

            @Override
            public void onConfirmClick() {
                SharedPrefUtil.saveIsAgree(false);
                mDialog.dismiss();
            }
        });

        mainWeb = findViewById(R.id.main_web);

        if (TextUtils.isEmpty(mainurl)) {
            return;
        }
        // The progress bar hides at 100 and is shown and updated for any lower value; super is
        // called last so the base client's own handling still runs.
        ReWebChomeClient reWebChomeClient = new ReWebChomeClient(this) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.i("---ReceivedTitle---" + title);
                TextUtil.checkParams(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.i("---onProgressChanged---" + newProgress);
                if (newProgress == 100) {
                    mainWeb.progressbar.setVisibility(View.GONE);
                } else {
                    if (mainWeb.progressbar.getVisibility() == View.GONE) {
                        mainWeb.progressbar.setVisibility(View.VISIBLE);
                    }
                    mainWeb.progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        mainWeb.setWebChromeClient(reWebChomeClient);

        mCallBack = new AbsClientCallback();
        // The page calls window.ime.callBackClient(json); only methods marked @JavascriptInterface
        // are visible to it.
        mainWeb.addJavascriptInterface(mCallBack, "ime");

        mainWeb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("---shouldOverrideUrlLoading---" + url);
                if (url.contains("qiyukf.com")) {
                    ChatActivity.start(MainActivity.this, url);
                    LogUtil.i("---re_url---" + url);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                if (!isLoadUrl) {
                    isLoadUrl = true;
                    view.loadUrl(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.v("---onPageStarted---" + url);
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (null != handler) {
                    handler.cancel();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (UrlTool.isMainUrl(url, whiteList)) {
                    mIvBack.setVisibility(View.GONE);
                } else {
                    mIvBack.setVisibility(View.VISIBLE);
                }
                LogUtil.v("---onPageFinished---" + url);
                mainWeb.setEnabled(true);
                // On M and later without coarse location the method requests it and returns; a
                // grant then reaches getLocation through the REQUEST_PERMISSION_LOCATION branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasLocationPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_PERMISSION_LOCATION);
                        return;
                    }
                    getLocation();
                }
                getLocation();
            }

        });
        mainNetLayout = findViewById(R.id.main_netlayout);
        mainRefresh = findViewById(R.id.main_refresh);
        // Turns Wi-Fi on and, if a connection already exists, reloads and swaps the offline panel
        // for the page; otherwise NetWorkChangReceiver does the swap when connectivity arrives.
        mainRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                wifiManager.setWifiEnabled(true);
                if (NetUtil.isNetworkConnected(mContext)) {
                    mainWeb.reload();
                    mainWeb.setVisibility(View.VISIBLE);
                    mainNetLayout.setVisibility(View.GONE);
                }
            }
        });
        Log.d(TAG, "initView   6666 : "+ NetUtil.isNetworkConnected(this));
       // Which layer shows depends on connectivity, but the page is loaded either way; INVISIBLE
       // keeps the WebView laid out so it can still load behind the offline panel.
       if (NetUtil.isNetworkConnected(this)) {
            mainWeb.setVisibility(View.VISIBLE);
            mainNetLayout.setVisibility(View.GONE);
        } else {
            mainWeb.setVisibility(View.INVISIBLE);
            mainNetLayout.setVisibility(View.VISIBLE);
        }
        mainWeb.loadUrl(mainurl);

        // Makes the next onResume run noEditLogin exactly once, since onResume sets the flag back
        // to false.
        Constant.islogin =true;
    }

    /**
     * Runs on the main thread. Only successful results act: extData "1" calls window.payResult and
     * "3" calls window.rechargeResult, the same codes the pay action passes to
     * WXPayEntryActivity.pay; any other extData does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResultEvent(WXPayResultEvent resultEvent){
        if (resultEvent.getResult() == WXPayResultEvent.Result.success){
            if (null != resultEvent.getExtData() && resultEvent.getExtData().equals("1")) {
                if (null != mainWeb) {
                    // evaluateJavascript exists from KitKat on; older versions run the same call
                    // through a javascript: URL.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mainWeb.evaluateJavascript("window.payResult();", null);
                    } else {
                        mainWeb.loadUrl("javascript:payResult();");
                    }
                }
            } else if (null != resultEvent.getExtData() && resultEvent.getExtData().equals("3")) {
                if (null != mainWeb) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mainWeb.evaluateJavascript("window.rechargeResult();", null);
                    } else {
                        mainWeb.loadUrl("javascript:rechargeResult();");
                    }
                }
            }
        }
    }

    /**
     * 调用支付
     * @param orderInfo 订单信息
     */
    void aliPay(final String orderInfo, final boolean isRecharge) {
        // payV2 blocks until the payment screen returns, so it runs on a new thread, and each page
        // callback is posted to the UI thread because the WebView must be used there. Example: pay
        // type "4" passes isRecharge true, and status "9000" then calls window.rechargeResult().
        Runnable payRunnable = new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // PayTask needs the activity stored in mInstance, so this must run after
                // initAllMembersView.
                PayTask alipay = new PayTask(mInstance);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                if (result != null) {
                    String resultStatus = result.get("resultStatus");
                    if (resultStatus != null) {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (isRecharge) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            mainWeb.evaluateJavascript("window.rechargeResult();", null);
                                        } else {
                                            mainWeb.loadUrl("javascript:rechargeResult();");
                                        }
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            mainWeb.evaluateJavascript("window.payResult();", null);
                                        } else {
                                            mainWeb.loadUrl("javascript:payResult();");
                                        }
                                    }
                                });
                            }
                        } else {
                            if (TextUtils.equals(resultStatus, "6001")) {

                            }
                        }
                    }
                }
            }
        };
        Thread alipayThread = new Thread(payRunnable);
        alipayThread.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mainWeb.canGoBack()) {
                int currentIndex = mainWeb.copyBackForwardList().getCurrentIndex();
                if (currentIndex > 0) {
                    mainWeb.goBack();
                    return true;
                }
            } else {
                showQuitAlert();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private long mClickExitTime = 0;

    /**
     * Finishes only on a second press within 2000 ms of the first. Example: a press at 10000 ms
     * shows the toast and stores 10000; a press at 11500 (1500 later) finishes; a press at 12500
     * (2500 later) shows the toast again and starts a new window.
     */
    public void showQuitAlert() {
        long currentTime = System.currentTimeMillis();
        if (0 == mClickExitTime || currentTime - mClickExitTime >= 2000) {
            mClickExitTime = currentTime;
            ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.againtologout));
        } else {
            LogUtil.i("---finish---");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "onResume: "+Constant.islogin);
        if(Constant.islogin ==true){

            noEditLogin();
            Constant.islogin=false;
        }
        if(getIntent()==null){
            return;
        }
        String link = getIntent().getStringExtra("link");
        String message_id = getIntent().getStringExtra("message_id");
        Log.d(TAG, "onResume  link--- : "+ link);
        Log.d(TAG, "onResume   message_id--- : "+ message_id);
        if (TextUtil.checkParams(link)) {
            // The extra is removed before the call so a later resume with the same intent does not
            // replay the redirect.
            getIntent().removeExtra("link");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Both values go through toJsString, so a missing message_id reaches the page as
                // the string "null", not as JavaScript null.
                mainWeb.evaluateJavascript("window.pushRedirect("+toJsString(link)+","+toJsString(message_id)+");", null);
            } else {
                mainWeb.loadUrl("javascript:pushRedirect("+toJsString(link)+","+toJsString(message_id)+");");
            }
        }

        // A pending SendAuth response's code is sent with the user id to the bind endpoint.
        // Constant.baseResp is cleared only inside the response handler, so each resume before
        // that response arrives sends the request again.
        if (Constant.baseResp!=null &&Constant.baseResp.getType()==ConstantsAPI.COMMAND_SENDAUTH){
            token=((SendAuth.Resp)Constant.baseResp).code;
            if (token!=null){
                LogUtil.i("---token---");
                DefaultClient.sendRequest(
                        DefaultBuilder.getInstance()
                                .setApiName("users/weixin/getaccessTokenNew")
                                .setTag(getClass().getSimpleName())
                                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                                    @Override
                                    public void onResponse(ResponseCode response) {
                                        WechatBindBean wechatBindBean= JSONObject.parseObject(response.getData().toString(),WechatBindBean.class);
                                        String nickname= wechatBindBean.getNickname();
                                        // The nickname is stored in the page's localStorage before
                                        // reload so the reloaded page can read it.
                                        mainWeb.loadUrl("javascript:localStorage.setItem('nickname'," + toJsString(nickname) + ");");
                                        mainWeb.reload();
                                        Constant.baseResp=null;
                                    }
                                })
                                .addAllParams(new BindWxParams()
                                        .setCode(token)
                                        .setUserId(SharedPrefUtil.getUid())
                                        .getParams()));


             }
        }
    }

    /**
     * 转成带引号并已转义的 JS 字符串字面量，null 按 "null" 处理
     */
    private static String toJsString(String value) {
        return org.json.JSONObject.quote(String.valueOf(value));
    }


    /**
     * The auth code taken from the last SendAuth response in onResume.
     */
    private String token;

    @Override
    protected void recyclerOnDestroy() {
        if (isRegistered) {
            unregisterReceiver(netWorkChangReceiver);
        }
        if (null != completeReceiver) {
            mContext.unregisterReceiver(completeReceiver);
        }

        GPSUtil.getInstance(mContext).removeListener();

        LogUtil.i("---recyclerOnDestroy---");

        Intent intent = new Intent(this, MyPushIntentService.class);
        intent.setAction("android.intent.action.RESPOND_VIA_MESSAGE");
        mInstance.startService(intent);
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * Runs only for login type "dlld" with both a stored uid and a stored token. The token goes in
     * a header, and on code "200" a fresh token and uid are saved only when non-empty, then the
     * page receives them and reloads. Any other code changes nothing.
     */
    private void noEditLogin() {
        if (SharedPrefUtil.getLoginType().equals("dlld")){
            if (TextUtil.checkParams(SharedPrefUtil.getUid()) && TextUtil.checkParams(SharedPrefUtil.getToken())){
                DefaultClient.sendRequest(DefaultBuilder
                        .getInstance()
                        .setApiName("app/app/appAutoLogin")
                        .setTag(getClass().getSimpleName())
                        .addHeader(new LoginParams()
                                .setToken(SharedPrefUtil.getToken())
                                .getParams())
                        .setListener(new BuilderImpl.Listener<ResponseCode>() {
                            @Override
                            public void onResponse(ResponseCode response) {
                                hideLoading();
                                if(response.getCode().equals("200")){
                                    UserInfoEntity userInfoEntity = JSONObject.parseObject(response.getData().toString(),UserInfoEntity.class);
                                    if(userInfoEntity==null){
                                        return;
                                    }
                                    if(TextUtil.checkParams(userInfoEntity.getToken())){
                                        SharedPrefUtil.saveToken(userInfoEntity.getToken());
                                    }
                                    if(TextUtil.checkParams(userInfoEntity.getUid())){
                                        SharedPrefUtil.saveUid(userInfoEntity.getUid());
                                    }
                                    SharedPrefUtil.saveUserInfo(userInfoEntity);
                                    SharedPrefUtil.loginSuccess();
                                    setUidToken();
                                    mainWeb.reload();
                                }
                            }
                        })
                        .addAllParams(new LoginParams().getParams()));
            }
        }
    }

    /**
     * CookieSyncManager.createInstance must come before CookieManager on older platforms;
     * removeAllCookie then clears cookies for every site in this WebView.
     */
    public void clearWebView() {
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Copies the saved uid, token and mobile into the page's localStorage; getUserInfo must return
     * a saved user, since its mobile is read without a null check.
     */
    public void setUidToken() {
        String uid = SharedPrefUtil.getUid();
        String token = SharedPrefUtil.getToken();
        String mobile = SharedPrefUtil.getUserInfo().getMobile();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mainWeb.evaluateJavascript("window.localStorage.setItem('uid','"+uid+"');", null);
            mainWeb.evaluateJavascript("window.localStorage.setItem('token','"+token+"');", null);
            mainWeb.evaluateJavascript("window.localStorage.setItem('mobile','"+mobile+"');", null);
        } else {
            mainWeb.loadUrl("javascript:localStorage.setItem('uid','"+uid+"');");
            mainWeb.loadUrl("javascript:localStorage.setItem('token','"+token+"');");
            mainWeb.loadUrl("javascript:localStorage.setItem('mobile','"+mobile+"');");
        }
    }

    /**
     * Fetches the newest version and shows the update dialog only when the server's versionId is
     * above the installed version code. Example: server 12 over installed 11 shows the dialog,
     * while installed 12 shows the up-to-date toast. A code other than "200" only hides the
     * loading view.
     */
    private void getVersion() {
        showLoading();
        DefaultClient.sendRequest(DefaultBuilder
                .getInstance()
                .setMethod(BuilderImpl.GET)
                .setApiName("api/version/newestversion?client=ANDROID")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        if(response.getCode().equals("200")){
                            int versionId = JSONObject.parseObject(response.getData().toString()).getIntValue("versionId");
                            final String url = JSONObject.parseObject(response.getData().toString()).getString("url");
                            if(versionId > AppUtil.getVersionCode(Instance())){
                                UpdateDialog updateDialog = UpdateDialog.newInstance(mContext.getString(R.string.updatetitle), "",
                                        mContext.getString(R.string.updatecancel), mContext.getString(R.string.update));
                                updateDialog.setOnTwoClickListener(new ITwoButtonClick() {
                                    @Override
                                    public void onLeftButtonClick() {
                                        // The left button saves the offered versionId as the
                                        // ignored one and closes without downloading.
                                        SharedPrefUtil.saveIgnore(versionId);
                                    }

                                    @Override
                                    public void onRightButtonClick() {
                                        // The right button starts the download only when the
                                        // server sent a non-empty url.
                                        if(TextUtil.checkParams(url)){
                                            downLoadApk(url);
                                        }
                                    }

                                    @Override
                                    public void onCalendarClick(String str) {

                                    }
                                });
                                updateDialog.show(  Instance().getSupportFragmentManager(),"updateDialog");

                            }else{
                                ToastUtil.showShort(mContext, mContext.getString(R.string.updateinfo));
                            }

                        }
                    }
                })
                .addAllParams(new LoginParams().getParams())
        );
    }

    /**
     * Enqueues the APK into Downloads/ime/ime.apk with a notification shown on completion, and
     * stores the new id in the field and in preferences, overwriting the value read from
     * preferences first.
     */
    private void downLoadApk(String url) {
        downloadId = SharedPrefUtil.getDownload();
        File des = Environment.getExternalStoragePublicDirectory(DOWNLOAD_FOLDER_NAME);
        if(!des.exists() || !des.isDirectory()){
            des.mkdirs();
        }

        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
        down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_FOLDER_NAME + File.separator + DOWNLOAD_FILE_NAME);
        down.setTitle(DOWNLOAD_FOLDER_NAME);
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        down.setVisibleInDownloadsUi(false);
        downloadId =downloadManager.enqueue(down);
        SharedPrefUtil.saveDownload(downloadId);
    }

    /**
     * Needs mContext already set; the completion receiver registered here is what triggers
     * installApp, and recyclerOnDestroy unregisters it.
     */
    private void initDownloadConfig() {
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadManager);
        completeReceiver = new CompleteReceiver();
        mContext.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void installApp(Context context, File fileName) {
        if (fileName == null) {
            return;
        }
        if (!fileName.exists()) {
            return;
        }
        Intent installApkIntent = new Intent();
        installApkIntent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces all flags, so on N and later the intent carries only the read
            // grant and no NEW_TASK flag.
            installApkIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", fileName);
        } else {
            uri = Uri.fromFile(fileName);
            installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        installApkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(installApkIntent);
    }

    /**
     * Each branch checks only grantResults[0], so for the combined request only the first
     * permission asked (CAMERA) decides the outcome. An empty array, as from a cancelled request,
     * does nothing. Only the combined and location requests go on to getLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_ALL:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.showShort("请打开权限！");
                        return;
                    }
                    getLocation();
                }
                break;
            case REQUEST_PERMISSION_LOCATION:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.showShort("请打开定位权限！");
                        return;
                    }
                    getLocation();
                }
                break;
            // A grant here starts no follow-up, so the page must send update or saveImg again
            // after the user allows storage access.
            case REQUEST_PERMISSION_READ_EXTERNAL:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.showShort("请打开定位权限！");
                        return;
                    }
                }
                break;
            case REQUEST_PERMISSION_WRITE_EXTERNAL:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        ToastUtils.showShort("请打开写SD卡权限！");
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Uses REQUEST_PERMISSION_ALL, so a grant also reaches getLocation through the shared branch
     * in onRequestPermissionsResult.
     */
    public void showCameraStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasReadPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED ||
                    hasReadPhonePermission != PackageManager.PERMISSION_GRANTED ||
                    hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE},
                        REQUEST_PERMISSION_ALL);
                return;
            }
        }
    }


    /**
     * Activity-result codes 0 and 1 and permission codes 100, 102, 103 and 104 are distinct, so
     * each switch can tell its requests apart.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    private static final int REQUEST_PERMISSION_ALL = 100;
    private static final int REQUEST_PERMISSION_LOCATION = 102;
    private static final int REQUEST_PERMISSION_READ_EXTERNAL = 103;
    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL = 104;

    /**
     * Pending WebView file-chooser callbacks, one for a single Uri and one for an array; each is
     * answered once, with a value or null, and then set to null.
     */
    private ValueCallback<Uri> mUploadMsg;
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * The picker or camera intent that was started; retrievePath needs it to find the chosen or
     * captured file.
     */
    private Intent mSourceIntent;

    /**
     * 选择文件（单个 Uri 回调）
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        showOptions();
    }

    /**
     * 选择文件（Uri 数组回调）
     */
    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg) {
        mUploadMsg5Plus = uploadMsg;
        showOptions();
    }

    /**
     * Item 0 opens the picture picker and any other item opens the camera; cancelling the dialog
     * answers null through ReOnCancelListener.
     */
    public void showOptions(){
        AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
        b.setOnCancelListener(new ReOnCancelListener());
        b.setTitle("操作");
        b.setItems(R.array.options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    mSourceIntent = ImageUtil.choosePicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } else {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }
            }
        });
        b.show();
    }

    /**
     * Answers null to whichever callback is pending and clears it, so the page's file input sees a
     * cancelled choice.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        public void onCancel(DialogInterface dialog) {
            if (null != mUploadMsg) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (null != mUploadMsg5Plus) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 未成功返回时先通知 WebView 取消
        if (resultCode != RESULT_OK) {
            try {
                new ReOnCancelListener().onCancel(null);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_IMAGE_CAPTURE:
                try {
                    if (null == mUploadMsg && null == mUploadMsg5Plus) {
                        return;
                    }
                    String sourcePath = ImageUtil
                            .retrievePath(MainActivity.this, mSourceIntent, data);
                    if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                        Uri uri = Uri.fromFile(new File(sourcePath));
                        if (null != mUploadMsg) {
                            mUploadMsg.onReceiveValue(uri);
                            LogUtil.i("---mUploadMsg---");
                            mUploadMsg = null;
                        } else {
                            mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                            LogUtil.i("---mUploadMsg5Plus---");
                            mUploadMsg5Plus = null;
                        }
                    } else {
                        new ReOnCancelListener().onCancel(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on the broadcast whose id matches downloadId and only on STATUS_SUCCESSFUL; failed
     * or other statuses are ignored.
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                int status = downloadManagerPro.getStatusById(downloadId);
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //START INSTALL
                        String apkFilePath = new StringBuilder(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                                .append(File.separator).append(DOWNLOAD_FOLDER_NAME)
                                .append(File.separator).append(DOWNLOAD_FILE_NAME)
                                .toString();
                        installApp(context, new File(apkFilePath));
                        break;
                }
            }
        }
    }

    /**
     * The first fix and every later change both write longitude and latitude as strings into the
     * page's localStorage. Example: longitude 116.4 is stored as '116.4'. The read-back of
     * longitude only logs it.
     */
    private void getLocation() {
        GPSUtil.getInstance(mContext).getLngAndLat(new GPSUtil.OnLocationResultListener() {
            @Override
            public void onLocationResult(Location location) {
                String longitude = "" + location.getLongitude();
                String latitude = "" + location.getLatitude();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mainWeb.evaluateJavascript("window.localStorage.setItem('longitude','" + longitude + "');", null);
                    mainWeb.evaluateJavascript("window.localStorage.setItem('latitude','" + latitude + "');", null);

                    mainWeb.evaluateJavascript("window.localStorage.getItem('longitude');", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            Log.d(" 8888888888888", "VALUE--->  : "+value );
                        }
                    });
                } else {
                    mainWeb.loadUrl("javascript:localStorage.setItem('longitude','" + longitude + "');");
                    mainWeb.loadUrl("javascript:localStorage.setItem('latitude','" + latitude + "');");
                }
            }

            @Override
            public void OnLocationChange(Location location) {
                String longitude = "" + location.getLongitude();
                String latitude = "" + location.getLatitude();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mainWeb.evaluateJavascript("window.localStorage.setItem('longitude','"+longitude+"');", null);
                    mainWeb.evaluateJavascript("window.localStorage.setItem('latitude','"+latitude+"');", null);

                    mainWeb.evaluateJavascript("window.localStorage.getItem('longitude');", new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                            Log.d(" 8888888888888", "VALUE--->  "+value );
                        }
                    });
                } else {
                    mainWeb.loadUrl("javascript:localStorage.setItem('longitude','" + longitude + "');");
                    mainWeb.loadUrl("javascript:localStorage.setItem('latitude','" + latitude + "');");
                }
            }
        });
    }
    /**
     * Sends an auth request with scope snsapi_userinfo; onResume completes the binding when
     * Constant.baseResp holds a SendAuth response.
     */
    public void  bindWechat(){

        if(!api.isWXAppInstalled()){
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "com.talmerex.ime";
            api.sendReq(req);
        }
    }

    /**
     * Both branches insert the same MediaStore row with the file path and an image MIME type. A
     * failed insert is only logged, and the scan broadcast is still sent. It returns the file's
     * absolute path.
     */
    private String notifyImageToGallery(Context context, File appDir) {
        String path = appDir.getAbsolutePath();
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put("_data", appDir.getAbsolutePath());
                values.put("mime_type", "image/jpeg");
                getContentResolver().insert(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI,values);
            } else {
                //使用ContentValues对数据进行修饰
                ContentValues values = new ContentValues();
                values.put("_data", appDir.getAbsolutePath());
                values.put("mime_type", "image/jpeg");
                //执行插入语句
                getContentResolver().insert(MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI,values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //发送保存相册的广播
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(appDir));
        sendBroadcast(intent);
        return path;
    }


    /**
     * POSTs an empty body to the domain-list endpoint. OkHttp runs the callback on a background
     * thread, and only code 200 updates the whitelist: the data is cached under "White" and
     * parsed. A failure keeps the current list.
     */
    private void getWhiteUrl() {

        OkHttpClient httpClient = new OkHttpClient();
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {

            }
        };

        Request request = new Request.Builder()
                .post(body)
                .url("https://api.company.example/ime-api/businessDomain/listDomain")
                .build();

        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                Log.e("TALE", e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body().string();
                Log.e("TALE", body);
                try {
                    ResponseVo responseVo = JsonTool.getObject(body, ResponseVo.class);
                    if (responseVo.getCode() == 200) {
                        String json = JsonTool.getJsonString(responseVo.getData());
                        SpTool.saveString("White", json);
                        saveWhiteList(json);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Always starts from a new empty list and replaces it only when the JSON parses to a non-empty
     * list. Example: null, "" or "[]" leave it empty, while ["x","y"] gives two entries.
     */
    private void saveWhiteList(String json) {
        whiteList = new ArrayList<String>();
        if (null != json && json.length() > 0) {
            List<String> list = JsonTool.getObject(json, new TypeToken<List<String>>() {});
            if (null != list && list.size() > 0) {
                whiteList = list;
            }
        }
    }

    /**
     * Domains UrlTool.isMainUrl checks against, both for the bridge gate and for hiding the back
     * arrow.
     */
    private List<String> whiteList = new ArrayList<String>();
    // The page now loading or shown; the bridge answers only pages on the main site or the whitelist.
    private volatile String pageUrl;

    /**
     * Each name must match the page's "action" field exactly, since valueOf is case-sensitive and
     * throws IllegalArgumentException for an unknown name.
     */
    public enum Actions {
        logOut,
        tokenInvalid,
        share,
        languageSwitch,
        topBackgroundColor,
        update,
        getCamera,
        saveImg,
        posterShare,
        pay,
        modifypwd,
        getAuthorize,
        showPdf,
    }

    private class AbsClientCallback {
        /**
         * The WebView calls this on its own background thread, not the UI thread, so every view
         * change is posted with runOnUiThread. The action is parsed before the page check, so a
         * bad or unknown action throws even from a page that would be rejected.
         */
        @JavascriptInterface
        public String callBackClient(String info) {
            LogUtil.i("---AbsClientCallback---info----"+info);
            String info_action = JSONObject.parseObject(info).getString("action");
            Actions action = Actions.valueOf(info_action);

            ResponseData data = new ResponseData();
            data.setResult(true);
            // Calls are refused while no page has started, or when the current page neither starts
            // with mainurl nor passes the whitelist check; the page then gets result false and
            // nothing runs.
            if (pageUrl == null || !(pageUrl.startsWith(mainurl) || UrlTool.isMainUrl(pageUrl, whiteList))) {
                data.setResult(false);
                return GsonUtil.objToJson(data);
            }

            switch (action) {
                // For login type "dlld", web storage and saved login data are wiped; cookies are
                // cleared for every login type; then history is cleared and the home page loaded
                // on the UI thread.
                case logOut:
                    if (SharedPrefUtil.getLoginType().equals("dlld")){
                        WebStorage.getInstance().deleteAllData();
                        SharedPrefUtil.loginout();
                        SharedPrefUtil.clearUser();
                    }
                    clearWebView();
                    runOnUiThread(new Runnable() {
                        @SuppressLint("JavascriptInterface")
                        @Override
                        public void run() {
                            mainWeb.clearHistory();
                            mainWeb.loadUrl(mainurl);
                        }
                    });
                    break;
                // Types "1" and "3" go to WXPayEntryActivity.pay with that same code, "2" is an
                // order payment and "4" a recharge through aliPay, and any other type does
                // nothing. A missing type leaves paytype null, so equals throws.
                case pay:
                    String paytype = JSONObject.parseObject(info).getString("type");
                    LogUtil.i("----paytype--"+paytype);
                    if(paytype.equals("1")){
                        WXPayEntryActivity.pay(info,"1");
                    }else if(paytype.equals("3")){
                        WXPayEntryActivity.pay(info,"3");
                    }else if(paytype.equals("2")){
                        String orderInfo = JSONObject.parseObject(info).getString("orderInfo");
                        LogUtil.i("----orderInfo--"+orderInfo);
                        LogUtil.i("----orderInfo--"+orderInfo.indexOf("out_trade_no"));
                        LogUtil.i("----orderInfo--"+orderInfo.indexOf("subject"));
                        aliPay(orderInfo, false);
                    } else if(paytype.equals("4")) {
                        String orderInfo = JSONObject.parseObject(info).getString("orderInfo");
                        aliPay(orderInfo, true);
                    }
                    break;
                // Clears the same data as logOut but opens LoginActivity instead of reloading the
                // home page.
                case tokenInvalid:
                    if (SharedPrefUtil.getLoginType().equals("dlld")){
                        WebStorage.getInstance().deleteAllData();
                        SharedPrefUtil.loginout();
                        SharedPrefUtil.clearUser();
                    }
                    clearWebView();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.start(mInstance);
                        }
                    });
                    break;
                case modifypwd:
                    if (SharedPrefUtil.getLoginType().equals("dlld")){
                        BindActivity.start(mInstance, "modifypassword", SharedPrefUtil.getUserInfo().getMobile());
                    }
                    break;
                case share:
                    // imageUrl and url are passed to shareMiniProgram separately from the model
                    // built from title and wechatPageUrl.
                    String title = JSONObject.parseObject(info).getString("title");
                    String imageUrl = JSONObject.parseObject(info).getString("imageUrl");
                    String wechatPageUrl = JSONObject.parseObject(info).getString("wechatPageUrl");
                    String url = JSONObject.parseObject(info).getString("url");
                    WechatShareModel wechatShareModel = new WechatShareModel(wechatPageUrl, title, "", null);
                    WechatShareUtil.shareMiniProgram(mContext, wechatShareModel, imageUrl, url);
                    break;
                case topBackgroundColor:
                    // The color goes through Color.parseColor (for example "#FF0000"), which
                    // throws IllegalArgumentException on the UI thread for an invalid value. The
                    // type drawable is posted second and so runs after it:
                    // {"color":"#FFFFFF","type":"beanRed"} ends with the drawable, while an
                    // unrecognized type keeps the color.
                    String color = JSONObject.parseObject(info).getString("color");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(TextUtil.checkParams(color)){
                                int mColor = Color.parseColor(color);
                                mTopView.setBackgroundColor(mColor);
                            }
                        }
                    });
                    String type = JSONObject.parseObject(info).getString("type");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null==type){
                                return;
                            }
                            if ("partnerRed".equals(type)){
                                mTopView.setBackgroundResource(R.drawable.barbg);
                            }else if ("beanRed".equals(type)){
                                mTopView.setBackgroundResource(R.drawable.beanred);
                            }else if ("beanRellow".equals(type)){
                                mTopView.setBackgroundResource(R.drawable.beanyellow);
                            }else if ("taskBack".equals(type)){
                                mTopView.setBackgroundResource(R.drawable.taskback);
                            }else if ("userCenerBlack".equals(type)){
                                mTopView.setBackgroundResource(R.drawable.user_cener_black);
                            }else {
                                if ("userCenerRed".equals(type)) {
                                    mTopView.setBackgroundResource(R.drawable.user_center_red);
                                }else if ("userCenerYellow".equals(type)){
                                    mTopView.setBackgroundResource(R.drawable.user_center_yellow);
                                }
                            }
                        }
                    });
                    break;
                // Without read-storage permission on M and later it only asks for it; getVersion
                // runs only when the permission is already held.
                case update:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int hasReadExternalPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ_EXTERNAL);
                                    return;
                                }
                            }
                            getVersion();
                        }
                    });
                    break;
                case getCamera:
                    // Only requests camera and storage permissions; the camera itself opens
                    // through the WebView file chooser.
                    showCameraStoragePermission();
                    break;
                case saveImg:
                    // The file is named "ime" plus the current milliseconds plus ".png", so each
                    // save creates a new file. On success the file is added to the gallery; no
                    // file is written while read permission is missing.
                    final String imgUrl = JSONObject.parseObject(info).getString("imgUrl");
                    if (TextUtil.checkParams(imgUrl)){
                        perType=info_action;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int hasReadExternalPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if(hasReadExternalPermission != PackageManager.PERMISSION_GRANTED){
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ_EXTERNAL);
                                    return;
                                }
                                File targetFile = BizUtil.getTargetFile(MainActivity.this,
                                        "ime"+System.currentTimeMillis()+".png");
                                MyOkHttpUtils.getInstance().downloadFile(targetFile, imgUrl, new CallBack() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        ToastUtils.showShort("图片保存成功");
                                        notifyImageToGallery(MainActivity.this,targetFile);
                                    }
                                    @Override
                                    public void onFailed(Exception e) {
                                        ToastUtils.showShort("图片保存失败");
                                    }

                                    @Override
                                    public void onProgressBar(long l) {

                                    }
                                });
                            }
                        });
                    }
                    break;
                case posterShare:
                    // A decoded bitmap is shared to a chat for scene "0", to moments for "1", or
                    // saved locally on the UI thread for "4"; other scenes do nothing. A missing
                    // scene with a valid image throws on equals.
                    String scene=  JSONObject.parseObject(info).getString("scene");
                    String image=  JSONObject.parseObject(info).getString("image");
                    if (TextUtil.checkParams(image)){
                        Bitmap bitmap=FileUtil.generateImage(image);
                        if (null !=bitmap){
                            if (scene.equals("0")){
                                WechatShareUtil.shareImage(bitmap ,WechatShareUtil.SharePlace.Friend);
                            }else  if (scene.equals("1")){
                               WechatShareUtil.shareImage(bitmap ,WechatShareUtil.SharePlace.Zone);
                            }else if (scene.equals("4")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImgDonwloadUtil.setContext(mContext);
                                        ImgDonwloadUtil.saveFile(bitmap);
                                        showLongToast("图片保存成功");
                                    }
                                });
                            }
                        }
                    }
                    break;
                case getAuthorize:
                    bindWechat();
                    break;
                case showPdf:
                    String pdfUrl = JSONObject.parseObject(info).getString("pdfUrl");
                    ShowPdfActivity.start(MainActivity.this,pdfUrl);
                    break;
                default:
                    // Reached by languageSwitch, which has no case above, so that action throws
                    // out of the bridge call instead of returning JSON.
                    throw new IllegalStateException("Unexpected value: " + action);
            }
            // Every action handled above returns result true, whether or not its later work
            // succeeds.
            LogUtil.i("---getData---" + GsonUtil.objToJson(data));
            return GsonUtil.objToJson(data);
        }
    }

    /**
     * Static, so every instance shares it; it holds the time of the last accepted click.
     */
    private  static  long mLastClickTime;

    /**
     * Updates the stored time only for accepted clicks. Example: last 1000, now 1300 is 300 ms and
     * counts as fast, with the time left at 1000; now 1450 is 450 ms, so it is accepted and 1450
     * stored. A zero or negative gap counts as not fast.
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long timeElapsed = currentTime - mLastClickTime;
        if (0 < timeElapsed && timeElapsed < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        mLastClickTime = currentTime;
        return false;
    }

    /**
     * A connected, available mobile or Wi-Fi network reloads the page, shows it, and stores
     * wifiType "1" for Wi-Fi or "0" for mobile. Other connected types change nothing, and any
     * state other than connected-and-available shows the offline panel.
     */
    public class NetWorkChangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())){
                // Defaults to 0 when the extra is missing; the value is only logged.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                LogUtil.e("TAG","wifiState:"+wifiState);
            }

            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Intents without network info are ignored completely.
                final NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if(networkInfo!=null){
                    if(NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()){
                        if(networkInfo.getType() == ConnectivityManager.TYPE_MOBILE||networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                            LogUtil.i(getConnectionType(networkInfo.getType())+"---on---");
                            mainWeb.reload();
                            mainWeb.setVisibility(View.VISIBLE);
                            mainNetLayout.setVisibility(View.GONE);
                            final String val = (networkInfo.getType()==ConnectivityManager.TYPE_WIFI)?"1":"0";
                            // A receiver registered this way already runs on the main thread, so
                            // runOnUiThread executes the localStorage write at once, after the
                            // reload has been requested.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        mainWeb.evaluateJavascript("window.localStorage.setItem('"+"wifiType"+"','" + val + "');", null);
                                    } else {
                                        mainWeb.loadUrl("javascript:localStorage.setItem('"+"wifiType"+"','" + val + "');");
                                    }
                                }
                            });
                        }
                    } else{
                        LogUtil.i(getConnectionType(networkInfo.getType())+"---off---");
                        Log.d(TAG, "onReceive   wangluobukeyong  : "+ networkInfo.getType());
                        mainWeb.setVisibility(View.INVISIBLE);
                        mainNetLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        /**
         * 获取连接类型
         */
        private String getConnectionType(int type) {
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "mobile";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "wifi";
            }
            return connType;
        }
    }

}
