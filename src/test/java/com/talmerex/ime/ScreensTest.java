package com.talmerex.ime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.PathUtils;
import com.talmerex.ime.ui.ChatActivity;
import com.talmerex.ime.ui.MainActivity;
import com.talmerex.ime.ui.ShowPdfActivity;
import com.talmerex.ime.ui.WebActivity;
import com.talmerex.ime.ui.WelcomeActivity;
import com.talmerex.ime.umeng.MyPushIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The screens MainActivity opens, and the push message that leads back to it. */
public class ScreensTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ActivityController<MainActivity> main(Intent intent) {
        SharedPrefUtil.saveIsAgree(false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void webActivityShowsTheUrlUnderItsTitle() {
        Activity host = host();
        WebActivity.start(host, "https://web.company.example/ime_mobile/userAgreement", "用户服务协议");
        WebActivity web = started(host, WebActivity.class);
        assertEquals("用户服务协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://web.company.example/ime_mobile/userAgreement",
                shadowOf((WebView) web.findViewById(R.id.web_web)).getLastLoadedUrl());
    }

    @Test
    public void serviceLinkOpensTheChat() throws Exception {
        MainActivity main = main(new Intent(app, MainActivity.class)).get();
        WebView web = main.findViewById(R.id.main_web);
        String url = "https://ime.qiyukf.com/client?k=abc";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        ChatActivity chat = started(main, ChatActivity.class);
        WebView chatWeb = chat.findViewById(R.id.chat_web);
        assertEquals(url, shadowOf(chatWeb).getLastLoadedUrl());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("{\"result\":true}", callPage(chatWeb, "mrhs", "{\"action\":\"getCamera\"}"));
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(chat).getLastRequestedPermission().requestedPermissions);

        // a picked picture that is gone leaves the page's file input answered
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(chatWeb).getWebChromeClient().onShowFileChooser(chatWeb, answers::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(chat.getCacheDir(), "gone.png"))));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        click(chat.findViewById(R.id.itv_back));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void pdfIsDownloadedAndShownAndAnotherOfTheSameNameThatFailsSaysSo() {
        Activity host = host();
        ShowPdfActivity.start(host, API + "files/doc.pdf");
        ShowPdfActivity pdf = started(host, ShowPdfActivity.class);
        waitFor(() -> pdf.findViewById(R.id.tv_page).getVisibility() == View.VISIBLE);
        File[] folders = new File(PathUtils.getExternalAppDataPath(), "pdf").listFiles();
        assertEquals(1, folders.length);
        assertEquals(new File("stubs/backend/files/doc.pdf").length(), new File(folders[0], "doc.pdf").length());

        ShowPdfActivity.start(host, API + "files/missing/doc.pdf");
        ShowPdfActivity missing = started(host, ShowPdfActivity.class);
        waitFor(() -> missing.findViewById(R.id.progressbar_load).getVisibility() == View.GONE);
        assertEquals("文件加载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, missing.findViewById(R.id.tv_page).getVisibility());
    }

    private void push(int isLogin) {
        String body = "{\"body\":{\"title\":\"新消息\",\"text\":\"您的订单已发货\",\"ticker\":\"新消息\",\"builder_id\":0,"
                + "\"link\":\"https://web.company.example/ime_mobile/order/7\",\"is_login\":" + isLogin
                + ",\"message_id\":7}}";
        Intent intent = new Intent(app, MyPushIntentService.class).putExtra("body", body);
        Robolectric.buildService(MyPushIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushMessageLeadsToItsPage() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        push(1);
        assertEquals(0, shadowOf(notifications).size());
        push(0);
        assertEquals(1, shadowOf(notifications).size());
        notifications.cancelAll();

        SharedPrefUtil.loginSuccess();
        push(1);
        Intent tap = shadowOf(shadowOf(notifications).getNotification(999).contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://web.company.example/ime_mobile/order/7", tap.getStringExtra("link"));
        assertEquals("7", tap.getStringExtra("message_id"));

        // the tap opens the app, whose welcome screen hands the link on to the main page
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, tap).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) welcome.findViewById(R.id.welcome_main)).getChildAt(0))
                .getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ActivityController<MainActivity> opened = main(shadowOf(welcome).getNextStartedActivity());
        opened.pause().resume();
        List<String> calls = scripts(opened.get().findViewById(R.id.main_web)).stream()
                .filter(s -> s.startsWith("window.pushRedirect(")).collect(Collectors.toList());
        assertEquals("only the first resume redirects", 1, calls.size());
        String call = calls.get(0);
        String args = call.substring(call.indexOf('(') + 1, call.lastIndexOf(')'));
        assertEquals(Arrays.asList("https://web.company.example/ime_mobile/order/7", "7"),
                JSON.parseArray("[" + args + "]", String.class));
    }
}
