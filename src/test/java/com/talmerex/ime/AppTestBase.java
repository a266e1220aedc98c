package com.talmerex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

/**
 * Shared by the app's tests: the app as the manifest builds it, talking to the backend stand-in
 * (started by Maven) through the hosts file and trust store given to the test JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.RecordingWebView.class)
public abstract class AppTestBase {
    protected static final String API = "https://api.vendor.example/";

    /** Records every script a web view evaluates (Robolectric keeps only the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        public final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @BeforeClass
    public static void awaitBackend() throws Exception {
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        fail("backend stand-in is not listening on 443");
    }

    @Before
    public void resetStatics() throws Exception {
        Constant.islogin = false;
        Constant.baseResp = null;
        // Each test has its own external storage folder; FileProvider keeps the first roots it read.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    private static long lastClick;

    /** A tap, at least 450 ms (real time, as the app's fast-click guards read it) after the last. */
    protected static void click(View view) {
        try {
            Thread.sleep(Math.max(0, lastClick + 450 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }


    protected static void tap(Activity activity, int id) {
        click(activity.findViewById(id));
    }


    /** Taps the code button, waits for the countdown the accepted request starts, reads the SMS. */
    protected static String requestCode(Activity activity, int button, String mobile) throws Exception {
        tap(activity, button);
        waitFor(() -> !activity.findViewById(button).isClickable());
        return smsCode(mobile);
    }


    protected static void assertLoggedIn(String uid) {
        assertEquals("dlld", SharedPrefUtil.getLoginType());
        assertEquals(uid, SharedPrefUtil.getUid());
        assertEquals(32, SharedPrefUtil.getToken().length());
    }

    protected static List<String> scripts(WebView web) {
        return ((RecordingWebView) Shadow.extract(web)).scripts;
    }

    /** The page's call into the JavaScript interface that the activity registered as {@code name}. */
    protected static String callPage(WebView web, String name, String json) throws Exception {
        if (shadowOf(web).getWebViewClient() != null) {
            // the page's load starts before its script can call
            shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        }
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        Method method = bridge.getClass().getMethod("callBackClient", String.class);
        method.setAccessible(true);
        String reply = (String) method.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    protected static String newMobile() {
        return "13" + (100000000 + new Random().nextInt(899999999));
    }

    /** The last SMS code the backend sent to the mobile (the phone's inbox). */
    protected static String smsCode(String mobile) throws Exception {
        return http("GET", API + "sms/" + mobile, null);
    }

    /** Calls the backend directly, as test set-up. */
    protected static String api(String name, String form) throws Exception {
        return http("POST", API + "ime-api/" + name, form);
    }

    private static String http(String method, String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }

    protected static <T extends Activity> T started(Activity from, Class<T> type) {
        return org.robolectric.Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }
}
