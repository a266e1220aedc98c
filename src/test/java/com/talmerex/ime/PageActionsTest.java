/*
 * Calls each action of MainActivity's "ime" script bridge with the JSON a page would send and
 * checks its effect. Effects include the stored login, the page reloaded or an activity started,
 * the top area's background, files saved, downloads queued and scripts run on the page. WeChat
 * authorization and payment results are fed in by calling the SDK entry activities' onResp
 * directly. A pause and resume then makes the main activity act on an authorization. Every test
 * calls open, after logging in when the action needs a user, and open replaces the shared
 * controller, activity and web view fields.
 */
package com.talmerex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmerex.ime.ui.LoginActivity;
import com.talmerex.ime.ui.MainActivity;
import com.talmerex.ime.ui.ShowPdfActivity;
import com.talmerex.ime.wxapi.WXEntryActivity;
import com.talmerex.ime.wxapi.WXPayEntryActivity;
import com.tech.base.widget.UpdateDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** The page's actions through MainActivity's "ime" bridge. */
public class PageActionsTest extends AppTestBase {
    /**
     * The bridge's answer to an accepted call.
     */
    private static final String OK = "{\"result\":true}";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView web;

    private void open() {
        // Stores false through saveIsAgree before building, as MainActivityTest does for pages
        // opened with the agreement accepted.
        SharedPrefUtil.saveIsAgree(false);
        // The controller is kept so tests can pause and resume the activity.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        main = controller.get();
        web = main.findViewById(R.id.main_web);
    }

    /** A user logged in through the backend, as LoginActivity leaves it. */
    private static void logIn() throws Exception {
        String mobile = newMobile();
        api("users/sendSms", "mobile=" + mobile);
        // An SMS login through the backend, whose data object gives the uid and token stored
        // below.
        JSONObject user = JSON.parseObject(api("users/mobileLogin", "mobile=" + mobile + "&code=" + smsCode(mobile)))
                .getJSONObject("data");
        SharedPrefUtil.saveUid(user.getString("uid"));
        SharedPrefUtil.saveToken(user.getString("token"));
        // loginSuccess follows the uid and token as after a login, but no user info is stored
        // here.
        SharedPrefUtil.loginSuccess();
    }

    @Test
    public void logOutAndTokenInvalid() throws Exception {
        logIn();
        open();
        web.loadUrl("https://shop.partner.example/item/1");
        // the partner's page may use the bridge once the whitelist has arrived (the back arrow hides)
        waitFor(() -> {
            shadowOf(web).getWebViewClient().onPageFinished(web, "https://shop.partner.example/item/1");
            return main.findViewById(R.id.mIvBack).getVisibility() == View.GONE;
        });
        // logOut answers OK, clears the stored login type and uid and reloads the main page.
        assertEquals(OK, callPage(web, "ime", "{\"action\":\"logOut\"}"));
        assertEquals("", SharedPrefUtil.getLoginType());
        assertEquals("", SharedPrefUtil.getUid());
        assertEquals("https://web.company.example/ime_mobile/", shadowOf(web).getLastLoadedUrl());

        // Logs in again, since logOut cleared the stored login.
        logIn();
        // tokenInvalid clears the login type and opens LoginActivity, and its answer is not
        // checked.
        callPage(web, "ime", "{\"action\":\"tokenInvalid\"}");
        assertEquals("", SharedPrefUtil.getLoginType());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topBackgroundColor() throws Exception {
        open();
        // The first child of the content view is the top area whose background the page sets.
        View top = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // A color string becomes a ColorDrawable of that color, and #FF0000 equals Color.RED.
        callPage(web, "ime", "{\"action\":\"topBackgroundColor\",\"color\":\"#FF0000\"}");
        assertEquals(Color.RED, ((ColorDrawable) top.getBackground()).getColor());
        // A named type selects a drawable resource instead: beanRed gives R.drawable.beanred.
        callPage(web, "ime", "{\"action\":\"topBackgroundColor\",\"type\":\"beanRed\"}");
        assertEquals(R.drawable.beanred, shadowOf(top.getBackground()).getCreatedFromResId());
    }

    @Test
    public void getAuthorizeBindsWeChat() throws Exception {
        logIn();
        open();
        // The request answers with the not-installed toast here, so the authorization is then
        // delivered by hand.
        callPage(web, "ime", "{\"action\":\"getAuthorize\"}");
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c" + newMobile();
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // On resume the activity handles the authorization for the logged-in user and loads a page
        // URL carrying the openId.
        controller.pause().resume();
        waitFor(() -> shadowOf(web).getLastLoadedUrl().contains("wx-openid-" + resp.code));
    }

    @Test
    public void updateDownloadsTheNewVersion() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        callPage(web, "ime", "{\"action\":\"update\"}");
        // The update dialog appears only after an asynchronous check, so the test waits for its
        // fragment.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("updateDialog");
        assertTrue(dialog instanceof UpdateDialog);
        // Confirming enqueues the download and stores its id, which is read back next.
        click(dialog.getView().findViewById(R.id.update_right));

        long id = SharedPrefUtil.getDownload();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(API + "files/ime.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // the download completes (Robolectric's DownloadManager fetches nothing): the APK goes to the installer
        // (public folders lie in external storage, as on a device, for the FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ime/ime.apk");
        // The non-short-circuit | runs both calls, so the file is created even when the folders
        // already existed, and the check passes when either call creates something.
        assertTrue(apk.getParentFile().mkdirs() | apk.createNewFile());
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // delivered as a device does to a receiver registered on the activity: with the activity as context
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // Each receiver registered for the completion intent is called directly with main as
        // context.
        shadowOf(app).getReceiversForIntent(done).forEach(receiver -> receiver.onReceive(main, done));
        // The installer is started with the APK's MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(main).getNextStartedActivity().getType());
    }

    @Test
    public void savingImages() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        // share answers OK, and nothing else of it is checked here.
        assertEquals(OK, callPage(web, "ime", "{\"action\":\"share\",\"title\":\"t\",\"imageUrl\":\"" + API
                + "files/pic.png\",\"wechatPageUrl\":\"pages/index\",\"url\":\"https://web.company.example/\"}"));

        callPage(web, "ime", "{\"action\":\"saveImg\",\"imgUrl\":\"" + API + "files/pic.png\"}");
        // Saving an image from a URL downloads it asynchronously, so the test waits for the
        // success toast.
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // Exactly one file lands in the app's external Pictures folder, the same size as the
        // backend's pic.png, so the whole image was saved.
        assertEquals(new File("stubs/backend/files/pic.png").length(), saved[0].length());

        // Reset so the next toast check cannot pass on the earlier toast.
        ShadowToast.reset();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 4x4 PNG encoded as a data URL, as a page sends a poster.
        String image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        callPage(web, "ime", "{\"action\":\"posterShare\",\"scene\":\"4\",\"image\":\"" + image + "\"}");
        // posterShare with scene 4 saves to the public Pictures folder, and its toast is checked
        // without waiting.
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
    }

    @Test
    public void showPdfOpensTheViewer() throws Exception {
        open();
        callPage(web, "ime", "{\"action\":\"showPdf\",\"pdfUrl\":\"" + API + "files/doc.pdf\"}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(API + "files/doc.pdf", next.getStringExtra("url"));
    }

    private static void payResp(int errCode, String extData) {
        // Delivers a payment result through WXPayEntryActivity as the WeChat SDK would.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = extData;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void weChatPayReportsOnlyAPaidOrder() throws Exception {
        open();
        assertEquals(OK, callPage(web, "ime", "{\"action\":\"pay\",\"type\":\"1\",\"partnerid\":\"1900000109\","
                + "\"prepayid\":\"wx2014102720093955\",\"package\":\"Sign=WXPay\",\"noncestr\":\"5K8264ILTKCH16CQ\","
                + "\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2BFD727A4\"}"));
        // Nothing reaches the page before a payment result arrives.
        assertFalse(scripts(web).contains("window.payResult();"));
        // errCode 0 with extData "1" calls window.payResult(), and extData "3" calls
        // window.rechargeResult().
        payResp(0, "1");
        assertTrue(scripts(web).contains("window.payResult();"));
        payResp(0, "3");
        assertTrue(scripts(web).contains("window.rechargeResult();"));
        // The script count after the successful results, which the failed result and the type 2
        // payment below must not raise.
        int count = scripts(web).size();
        // A non-zero errCode is not reported to the page.
        payResp(-2, "1");
        // Alipay, through its real SDK: nothing is paid here, so nothing reaches the page
        callPage(web, "ime", "{\"action\":\"pay\",\"type\":\"2\",\"orderInfo\":\"out_trade_no=1&subject=x\"}");
        // Sleeping and then idling gives the payment SDK time to post anything to the main looper
        // before the count is compared.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count, scripts(web).size());
    }
}
