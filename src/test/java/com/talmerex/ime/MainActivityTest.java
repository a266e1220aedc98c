/*
 * Tests MainActivity, the web container for the main site. It covers what the activity shows when
 * offline or when connectivity changes, the agreement dialog on a first start, and the back arrow
 * and script bridge, which depend on whether a page is on the main site or the fetched whitelist.
 * It also covers the values written into the page's localStorage (login, network type, location),
 * the file chooser for page uploads and the back key. Checks go through Robolectric shadows: the
 * WebViewClient and WebChromeClient callbacks are called directly, scripts run on the page are
 * read back, and started activities are taken from the shadow activity. The main looper is idled
 * wherever a result is posted rather than delivered at once.
 */
package com.talmerex.ime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talmerex.ime.netdata.model.UserInfoEntity;
import com.talmerex.ime.ui.MainActivity;
import com.talmerex.ime.ui.ReWebChomeClient;
import com.talmerex.ime.ui.WebActivity;
import com.talmerex.ime.utils.SpTool;
import com.tech.base.util.GPSUtil;
import com.tech.base.util.ImageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {
    /**
     * The page MainActivity loads on start. The agreement link and bridge checks build their
     * expected URLs from it.
     */
    private static final String MAIN_URL = "https://web.company.example/ime_mobile/";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity as MainActivity.start opens it, the agreement already accepted unless asked. */
    private static MainActivity start(boolean agreed) {
        // Passing true stores false through saveIsAgree before building. Passing false leaves the
        // stored flag as it is, and the agreement test then finds the dialog showing.
        if (agreed) {
            SharedPrefUtil.saveIsAgree(false);
        }
        return Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class)).setup().get();
    }

    private static WebView web(MainActivity main) {
        return main.findViewById(R.id.main_web);
    }

    private static WebViewClient client(MainActivity main) {
        // Tests call the callbacks of the client MainActivity installed on its web view directly,
        // instead of loading pages.
        return shadowOf(web(main)).getWebViewClient();
    }

    private static NetworkInfo wifi(NetworkInfo.State state) {
        // Builds a Wi-Fi NetworkInfo whose detailed state and connected flag follow state.
        // CONNECTED gives DetailedState.CONNECTED and isConnected true. Anything else gives
        // DetailedState.DISCONNECTED and false.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        return ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0,
                state == NetworkInfo.State.CONNECTED, state);
    }

    @Test
    public void mainPageShowsNoNetworkPanelUntilRefreshAndBackArrowOffSite() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network at all, as when the device is offline at start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = start(true);
        WebView web = web(main);
        View panel = main.findViewById(R.id.main_netlayout);
        View refresh = main.findViewById(R.id.main_refresh);
        // The main URL is loaded even while offline, and the panel covers the hidden page.
        assertEquals(MAIN_URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());

        click(refresh);
        assertEquals("still offline: panel stays", View.VISIBLE, panel.getVisibility());
        // While still offline the refresh button reloads nothing.
        assertEquals(0, shadowOf(web).getReloadInvocations());

        shadowOf(connectivity).setActiveNetworkInfo(wifi(NetworkInfo.State.CONNECTED));
        click(refresh);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // Once a network is active, one refresh reloads the page once and swaps the panel for the
        // page.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        View back = main.findViewById(R.id.mIvBack);
        // An off-site page shows the back arrow, and a page on the main site host hides it again.
        client(main).onPageFinished(web, "https://elsewhere.example/page");
        assertEquals(View.VISIBLE, back.getVisibility());
        client(main).onPageFinished(web, "https://m.mainsite.example/home");
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void agreementDialogOpensItsLinksAndAgreeingEndsItForGood() {
        MainActivity main = start(false);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("agreementDialog");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        TextView text = dialog.getView().findViewById(R.id.tv_agreement_secret);
        // Each link in the agreement text opens WebActivity with its page under MAIN_URL and its
        // own title.
        assertLink(main, text, "《隐私政策》", MAIN_URL + "privateAgreement", "隐私声明");
        assertLink(main, text, "《用户协议》", MAIN_URL + "userAgreement", "用户服务协议");

        // Agreeing removes the dialog. A fresh MainActivity, built without any intent, does not
        // show it again, so the choice is stored.
        click(dialog.getView().findViewById(R.id.tv_agree));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("agreementDialog"));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("agreementDialog"));
    }

    private static void assertLink(Activity main, TextView text, String label, String url, String title) {
        // indexOf plus one points one character inside the label, so the query over [at, at+1)
        // finds only spans covering the label. For example, a label starting at index 10 is
        // queried at 11 to 12. A missing label gives -1 + 1 = 0, the first character.
        int at = text.getText().toString().indexOf(label) + 1;
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(at, at + 1, ClickableSpan.class);
        // Exactly one clickable span must cover the label. getNextStartedActivity takes its intent
        // off the queue, so the second link's check sees only its own intent.
        assertEquals(1, spans.length);
        spans[0].onClick(text);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(url, opened.getStringExtra(WebActivity.URL));
        assertEquals(title, opened.getStringExtra(WebActivity.TITLE));
    }

    @Test
    public void fetchedWhitelistIsSavedAndHidesTheBackArrow() {
        MainActivity main = start(true);
        WebView web = web(main);
        View back = main.findViewById(R.id.mIvBack);
        // Before the whitelist has been fetched, any page off the main site shows the arrow.
        client(main).onPageFinished(web, "https://elsewhere.example/page");
        assertEquals(View.VISIBLE, back.getVisibility());
        // The whitelist arrives asynchronously, so the page-finished callback is repeated until
        // the partner host hides the arrow.
        waitFor(() -> {
            client(main).onPageFinished(web, "https://shop.partner.example/x");
            return back.getVisibility() == View.GONE;
        });
        client(main).onPageFinished(web, MAIN_URL + "cart");
        assertEquals(View.GONE, back.getVisibility());
        // The fetched list is saved under the key "White" and holds both partner hosts, including
        // one no page here visited.
        assertTrue(SpTool.getString("White").contains("shop.partner.example"));
        assertTrue(SpTool.getString("White").contains("pay.partner.example"));
    }

    @Test
    public void theBridgeAnswersOnlyPagesOfTheMainSiteOrTheWhitelist() throws Exception {
        MainActivity main = start(true);
        WebView web = web(main);
        // Intents started while the page opened are dropped, so the null check below sees only
        // what the bridge call starts.
        shadowOf(main).clearNextStartedActivities();
        String pdf = "{\"action\":\"showPdf\",\"pdfUrl\":\"" + API + "files/doc.pdf\"}";
        web.loadUrl("https://elsewhere.example/page");
        // From an off-site URL the call is answered false and starts nothing. The same request
        // from a main-site page is answered true and opens an activity.
        assertEquals("{\"result\":false}", callPage(web, "ime", pdf));
        assertNull(shadowOf(main).getNextStartedActivity());
        web.loadUrl(MAIN_URL + "order");
        assertEquals("{\"result\":true}", callPage(web, "ime", pdf));
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void storedLoginLogsInAgainByTokenAndHandsItToThePage() throws Exception {
        String mobile = newMobile();
        api("users/sendSms", "mobile=" + mobile);
        String reply = api("users/register", "mobile=" + mobile + "&code=" + smsCode(mobile) + "&password=secret12");
        UserInfoEntity user = JSON.parseObject(reply).getJSONObject("data").toJavaObject(UserInfoEntity.class);
        // These are the values stored after a successful login: uid, token, user info and the
        // logged-in mark.
        SharedPrefUtil.saveUid(user.getUid());
        SharedPrefUtil.saveToken(user.getToken());
        SharedPrefUtil.saveUserInfo(user);
        SharedPrefUtil.loginSuccess();

        WebView web = web(start(true));
        // The page receives uid, token and mobile only after the token login completes, so the
        // test waits for the uid script and then expects the other two already run.
        waitFor(() -> scripts(web).contains("window.localStorage.setItem('uid','" + user.getUid() + "');"));
        assertTrue(scripts(web).contains("window.localStorage.setItem('token','" + user.getToken() + "');"));
        assertTrue(scripts(web).contains("window.localStorage.setItem('mobile','" + mobile + "');"));
    }

    @Test
    public void fileChooserReturnsThePickedOrTakenPictureOrNullWhenCancelled() throws Exception {
        MainActivity main = start(true);
        WebView web = web(main);
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> page = answers::add;

        // The file chooser first shows an option list built from R.array.options. Item 0 picks an
        // existing picture with ACTION_PICK.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(main.getResources().getTextArray(R.array.options), shadowOf(options).getItems());
        shadowOf(options).clickOnItem(0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = File.createTempFile("pic", ".png", main.getCacheDir());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The answer to the page is posted, so the main looper is idled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        // The picked picture's URI comes back as a one-element array.
        assertArrayEquals(new Uri[]{Uri.fromFile(picture)}, answers.get(0));

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        // Item 1 takes a photo: the capture intent carries a content URI for the camera to write
        // to.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The file the camera would write is created under ImageUtil.getDirPath(), named after the
        // URI's last path segment. The result carries no data intent, and the page receives that
        // file's file URI, not the content URI.
        File photo = new File(ImageUtil.getDirPath(), output.getLastPathSegment());
        assertTrue(photo.createNewFile());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, answers.get(1));

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        // Cancelling the option list still answers the page, with null.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, answers.size());
        assertNull(answers.get(2));

        // a picked file that is gone, then a cancelled pick for an older page's single-file input
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, page, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // A picked URI whose file does not exist is answered with null, here without idling the
        // looper.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "gone.png"))));
        assertEquals(4, answers.size());
        assertNull(answers.get(3));
        List<Uri> single = new ArrayList<>();
        ((ReWebChomeClient) shadowOf(web).getWebChromeClient()).openFileChooser(single::add, "image/*", "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, single.size());
        assertNull(single.get(0));
    }

    @Test
    public void backKeyGoesBackInHistoryThenQuitsOnASecondPressWithinTwoSecondsAndOtherKeysReachThePage() throws Exception {
        MainActivity main = start(true);
        WebView web = web(main);
        // a key for the focused view (the shadow web view takes no focus, so its parent stands in)
        View page = (View) web.getParent();
        List<Integer> reached = new ArrayList<>();
        // The listener records each key and returns false, since add returns true, so the key is
        // left unconsumed.
        page.setOnKeyListener((view, code, event) -> !reached.add(code));
        page.setFocusableInTouchMode(true);
        assertTrue(page.requestFocus());
        // A key other than back passes through to the focused view.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL), reached);
        // Two history entries let the first back press go back in the web view instead of warning.
        shadowOf(web).pushEntryToHistory(MAIN_URL);
        shadowOf(web).pushEntryToHistory(MAIN_URL + "next");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press is consumed by going back once. The second shows the press-again toast
        // and leaves the activity open.
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(main.dispatchKeyEvent(back));
        assertEquals(main.getString(R.string.againtologout), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The app reads the real clock (its classes are not instrumented), so wait really.
        Thread.sleep(2100);
        // A press more than two seconds after the warning counts as a first press again, and an
        // immediate second press then finishes.
        main.dispatchKeyEvent(back);
        assertFalse("a press after two seconds only warns again", main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkLossHidesThePageAndItsReturnShowsItWithTheNetworkType() {
        MainActivity main = start(true);
        WebView web = web(main);
        View panel = main.findViewById(R.id.main_netlayout);

        // The broadcast carries the network info as an extra, and idling delivers it to the
        // activity's receiver.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi(NetworkInfo.State.DISCONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi(NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        // On reconnecting, the network type is written to the page, and Wi-Fi gives '1'.
        assertTrue(scripts(web).contains("window.localStorage.setItem('wifiType','1');"));
    }

    @Test
    public void finishedPageLoadHandsTheLocationToThePage() throws Exception {
        // Clears GPSUtil's static instance, so the next use creates one that reads the location
        // set up below.
        Field instance = GPSUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(113.25);
        here.setLatitude(23.125);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A last known network location, with coarse location permission granted, is what the page
        // should receive.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        MainActivity main = start(true);
        WebView web = web(main);
        // The location is written to the page when a page finishes loading, with the coordinates
        // as decimal strings.
        client(main).onPageFinished(web, MAIN_URL);
        assertTrue(scripts(web).contains("window.localStorage.setItem('longitude','113.25');"));
        assertTrue(scripts(web).contains("window.localStorage.setItem('latitude','23.125');"));
    }
}
