/*
 * Shows a web page in a CWebView and lets that page pick or capture an image for upload. The start
 * helper puts the URL in an intent extra. initAllMembersView reads that extra and loads the page
 * after requesting camera and storage permission and creating the image directory. When the page
 * asks for a file, the chrome client calls into this activity through its OpenFileChooserCallBack
 * methods. The activity stores the pending ValueCallback, offers gallery or camera in a dialog,
 * and answers the callback in onActivityResult with the file's Uri, or with null on cancel or
 * failure.
 */
package com.talmerex.ime.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.talmerex.ime.R;
import com.talmerex.ime.netdata.model.ResponseData;
import com.tech.base.base.BaseActivity;
import com.tech.base.util.GsonUtil;
import com.tech.base.util.ImageUtil;
import com.tech.base.util.PermissionUtil;
import com.tech.base.widget.CWebView;
import com.tech.base.widget.IconfontTextView;

import java.io.File;

import org.xutils.common.util.LogUtil;

public class ChatActivity extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack {

    /**
     * Intent extra key shared by start and initAllMembersView.
     */
    public static final String URL = "url";
    /**
     * Pending chooser answer in single-Uri form, or null when no chooser is waiting. Each path
     * that answers it also resets it to null, so it is never answered twice.
     */
    private ValueCallback<Uri> mUploadMsg;
    /**
     * Same role as mUploadMsg, for the Uri-array form set by showFileChooserCallBack.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    /**
     * onActivityResult handles both request codes the same way. They only tell the two
     * startActivityForResult calls apart.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * The intent last launched from the options dialog. It is kept because ImageUtil.retrievePath
     * receives it alongside the result data.
     */
    private Intent mSourceIntent;
    private AbsClientCallback mCallBack;

    @BindView(R.id.itv_back)
    IconfontTextView back;

    @OnClick(R.id.itv_back)
    void back() {
        finish();
    }

    private PermissionUtil.PermissionGrant mPermissionGrant = new PermissionUtil.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat;
    }

    public CWebView mWebView;
    /**
     * Launches ChatActivity from the given activity, with url stored under the URL extra.
     */
    public static void start(Activity activity,String url){
        Intent intent =new Intent();
        intent.setClass(activity,ChatActivity.class);
        intent.putExtra(URL,url);
        activity.startActivity(intent);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Permissions are requested first, and then the ImageUtil directory is created if it does
        // not exist yet.
        showCameraStoragePermission();
        fixDirPath();
        mWebView = findViewById(R.id.chat_web);
        String url = getIntent().getStringExtra(URL);
        mWebView.loadUrl(url);
        // The chrome client is given this activity, so a file input on the page reaches
        // openFileChooserCallBack or showFileChooserCallBack.
        ReWebChomeClient webChomeClient = new ReWebChomeClient(this);
        mWebView.setWebChromeClient(webChomeClient);
        mCallBack = new AbsClientCallback();
        // Exposes AbsClientCallback to page scripts as the object mrhs. Only methods marked
        // @JavascriptInterface can be called from the page.
        mWebView.addJavascriptInterface(mCallBack, "mrhs");
    }

    private void fixDirPath() {
        String path = ImageUtil.getDirPath();
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }
    }

    public void showCameraStoragePermission() {
        PermissionUtil.requestPermission(
                this,
                PermissionUtil.CODE_CAMERA,
                mPermissionGrant);

        PermissionUtil.requestPermission(
                this,
                PermissionUtil.CODE_WRITE_EXTERNAL_STORAGE,
                mPermissionGrant);
    }

    @Override
    protected void recyclerOnDestroy() {

    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // Stores the callback before showing the dialog, so onActivityResult or the cancel
        // listener can answer it later.
        this.mUploadMsg = uploadMsg;
        showOptions();
    }

    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
        // Dismissing the dialog without choosing an item sends null to the pending callback
        // through ReOnCancelListener.
        builder.setOnCancelListener(new ReOnCancelListener());
        builder.setTitle("操作");
        builder.setItems(R.array.options,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 of R.array.options picks from the gallery and any other index takes a
                // photo. The array is therefore read as two entries in that order.
                if (which == 0) {
                    mSourceIntent = ImageUtil.choosePicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
                } else {
                    mSourceIntent = ImageUtil.takeBigPicture();
                    startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
                }
            }
        });
        builder.show();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        this.mUploadMsg5Plus = filePathCallback;
        showOptions();
    }

    private class AbsClientCallback {

        @JavascriptInterface
        public String callBackClient(String info) {
            LogUtil.i("---AbsClientCallback---info----" + info);
            JSONObject json = JSONObject.parseObject(info);
            String action = json.getString("action");
            MainActivity.Actions actionType = MainActivity.Actions.valueOf(action);
            ResponseData response = new ResponseData();
            response.setResult(true);
            switch (actionType) {

                case getCamera:
                    LogUtil.i("---getCamera---");
                    showCameraStoragePermission();
                    break;
                default:
                    break;
            }
            LogUtil.i("---AbsClientCallback---info----" + info + "---getData---" + GsonUtil.objToJson
                    (response));
            return GsonUtil.objToJson(response);
        }

    }
     private class ReOnCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Sends null to whichever callback is pending and clears it, which ends the page's
            // chooser with no file. The dialog argument is not used, which is why onActivityResult
            // can call this with null.
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as backing out of the gallery or camera, answers the
        // pending callback with null, just as a cancelled dialog would.
        if (resultCode != Activity.RESULT_OK) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
            return;
        }
        switch (requestCode) {
            // 调用系统相册选择图片
            case REQUEST_CODE_PICK_IMAGE:
            // 调用相机拍照
            case REQUEST_CODE_IMAGE_CAPTURE:
                try {
                    // A result that arrives with no pending callback is ignored.
                    if (mUploadMsg == null && mUploadMsg5Plus == null) {
                        return;
                    }
                    String imagePath = ImageUtil.retrievePath(ChatActivity.this, mSourceIntent, data);
                    // The path is used only when it is non-empty and names an existing file.
                    // Otherwise the cancel path sends null.
                    if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                        Uri result = Uri.fromFile(new File(imagePath));
                        // The single-Uri callback is answered first if both are set. The array
                        // form receives a one-element array.
                        if (mUploadMsg != null) {
                            mUploadMsg.onReceiveValue(result);
                            LogUtil.i("---mUploadMsg---");
                            mUploadMsg = null;
                        } else {
                            mUploadMsg5Plus.onReceiveValue(new Uri[]{result});
                            LogUtil.i("---mUploadMsg5Plus---");
                            mUploadMsg5Plus = null;
                        }
                    } else {
                        new ReOnCancelListener().onCancel(null);
                    }
                } catch (Exception e) {
                    // An exception here is printed with its stack trace, and the method then
                    // returns normally.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
