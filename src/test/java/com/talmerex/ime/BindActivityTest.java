/*
 * Drives BindActivity through each way a user reaches it. Registration and forgotten password are
 * opened from the login page's password mode. Setting a password follows a failed password login
 * for an account that has none. Binding a phone number follows a WeChat authorization. Each test
 * fills the activity's fields, submits, waits for the activity to finish and then checks the
 * stored login against the backend. Every test uses fresh mobile numbers, so no two tests share a
 * backend account.
 */
package com.talmerex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.talmerex.ime.ui.BindActivity;
import com.talmerex.ime.ui.LoginActivity;
import com.talmerex.ime.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindActivityTest extends AppTestBase {

    /**
     * Reads data.uid from a backend reply. If the reply has no data object, fastjson returns null
     * there and the call fails with a NullPointerException.
     */
    private static String uid(String reply) {
        return JSONObject.parseObject(reply).getJSONObject("data").getString("uid");
    }

    /** The login page in password mode, where its register and forgot-password links are. */
    private static LoginActivity passwordLoginPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.login_userarea);
        return login;
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        LoginActivity login = passwordLoginPage();
        tap(login, R.id.login_regtitle);
        BindActivity bind = started(login, BindActivity.class);
        String mobile = newMobile();
        type(bind, R.id.bind_phoneedit, mobile);
        // The code requested for this mobile through the countdown button goes into the code
        // field. The password follows, and the confirm tap submits all three.
        type(bind, R.id.bind_codeedit, requestCode(bind, R.id.bind_codetime, mobile));
        type(bind, R.id.bind_pwdedit, "pw-reg");
        tap(bind, R.id.bind_regok);
        waitFor(bind::isFinishing);
        // Logging in through the backend with the password typed here proves the registration
        // stored it. The uid it returns is the one that must now be logged in on the device.
        assertLoggedIn(uid(api("users/login", "mobile=" + mobile + "&password=pw-reg")));
    }

    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String mobile = newMobile();
        api("users/sendSms", "mobile=" + mobile);
        // The account is created with pw-old directly through the backend, so only the activity
        // can have changed the password.
        String uid = uid(api("users/register", "mobile=" + mobile + "&code=" + smsCode(mobile) + "&password=pw-old"));
        LoginActivity login = passwordLoginPage();
        tap(login, R.id.login_forgettitle);
        BindActivity bind = started(login, BindActivity.class);
        type(bind, R.id.bind_phoneedit, mobile);
        type(bind, R.id.bind_codeedit, requestCode(bind, R.id.bind_codetime, mobile));
        type(bind, R.id.bind_pwdedit, "pw-new");
        tap(bind, R.id.bind_regok);
        waitFor(bind::isFinishing);

        // Finishing the bind page returns to the same login page, still in password mode, where
        // the new password must now succeed.
        type(login, R.id.login_phoneedit, mobile);
        type(login, R.id.login_pwdedit, "pw-new");
        tap(login, R.id.login_pwdok);
        waitFor(login::isFinishing);
        assertLoggedIn(uid);
    }

    @Test
    public void userWithoutPasswordSetsOneAndIsLoggedIn() throws Exception {
        String mobile = newMobile();
        api("users/sendSms", "mobile=" + mobile);
        // An SMS login creates the account without a password, which is what sends the password
        // login below on to BindActivity.
        String uid = uid(api("users/mobileLogin", "mobile=" + mobile + "&code=" + smsCode(mobile)));
        LoginActivity login = passwordLoginPage();
        type(login, R.id.login_phoneedit, mobile);
        type(login, R.id.login_pwdedit, "guess");
        tap(login, R.id.login_pwdok);
        // peekNextStartedActivity leaves the intent queued, so started can still take it below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertEquals("modifypassword", next.getStringExtra(BindActivity.REGISTER_TYPE));
        assertEquals(mobile, next.getStringExtra("phone"));
        BindActivity bind = started(login, BindActivity.class);
        EditText phone = bind.findViewById(R.id.bind_phoneedit);
        assertEquals(mobile, phone.getText().toString());
        // The number arrives through the phone extra and is locked, with its clear button hidden.
        assertFalse(phone.isEnabled());
        assertEquals(View.INVISIBLE, bind.findViewById(R.id.bind_phoneclear).getVisibility());

        // This is the dialog left from the login attempt. After the mismatched submit the latest
        // dialog is still this one, so no new request was started.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        type(bind, R.id.bind_pwdedit, "pw-1");
        type(bind, R.id.bind_pwdagainedit, "pw-2");
        // The code field is still empty and the two passwords differ, and the mismatch is what
        // gets reported.
        tap(bind, R.id.bind_regok);
        assertEquals("请输入一致的密码", ShadowToast.getTextOfLatestToast());
        assertSame(loading, ShadowDialog.getLatestDialog());

        type(bind, R.id.bind_codeedit, requestCode(bind, R.id.bind_codetime, mobile));
        type(bind, R.id.bind_pwdagainedit, "pw-1");
        tap(bind, R.id.bind_regok);
        waitFor(bind::isFinishing);
        // Completing this mode also finishes the login page that opened it.
        assertTrue(login.isFinishing());
        assertLoggedIn(uid);
    }

    @Test
    public void bindingAfterWeChatLogsInAndLaterWeChatLoginGoesStraightIn() throws Exception {
        // Prefixing a fresh mobile makes the authorization code unique to this test. The backend's
        // openId for a code is "openid-" plus the code, as the login test also expects, so the
        // later WeChat login here finds the account bound below.
        String code = "auth" + newMobile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
                .putExtra(BindActivity.REGISTER_TYPE, "bind")
                .putExtra("openId", "openid-" + code)
                .putExtra("headUrl", API + "files/head.png");
        // Built directly with the extras the login page sends for an unbound WeChat account.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, intent).setup().get();
        ImageView header = bind.findViewById(R.id.bind_header);
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(View.GONE, bind.findViewById(R.id.bind_logo).getVisibility());
        // The head image loads from headUrl asynchronously, in place of the logo.
        waitFor(() -> header.getDrawable() != null);

        String mobile = newMobile();
        type(bind, R.id.bind_phoneedit, mobile);
        type(bind, R.id.bind_codeedit, requestCode(bind, R.id.bind_codetime, mobile));
        // Only phone and code are filled in this mode before submitting.
        tap(bind, R.id.bind_regok);
        waitFor(bind::isFinishing);
        String uid = SharedPrefUtil.getUid();
        assertEquals(mobile, SharedPrefUtil.getUserInfo().getMobile());
        assertLoggedIn(uid);
        // Kept to show that the later WeChat login gets a new token rather than this one.
        String token = SharedPrefUtil.getToken();

        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // WXEntryActivity receives the response and the login page picks it up on resume, hence
        // the pause and resume.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        controller.pause().resume();
        // The bound account now logs straight in: the page finishes instead of opening
        // BindActivity.
        waitFor(controller.get()::isFinishing);
        assertLoggedIn(uid);
        assertNotEquals(token, SharedPrefUtil.getToken());
    }
}
