/*
 * Tests LoginActivity's three ways in: SMS code, password and WeChat. A successful login is judged
 * by the activity finishing and by the uid and user info it stores. Bad input must be refused with
 * a toast, without a request and without storing anything. A WeChat authorization for an account
 * not yet bound must lead to BindActivity with the openId and head image the backend returned.
 */
package com.talmerex.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talmerex.ime.ui.BindActivity;
import com.talmerex.ime.ui.LoginActivity;
import com.talmerex.ime.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void smsLoginStoresTheLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String mobile = newMobile();
        type(login, R.id.login_phoneedit, mobile);
        // The code requested for the mobile already typed goes into the code field.
        type(login, R.id.login_codeedit, requestCode(login, R.id.login_codetime, mobile));
        tap(login, R.id.login_ok);
        waitFor(login::isFinishing);
        assertEquals(mobile, SharedPrefUtil.getUserInfo().getMobile());
        assertLoggedIn(SharedPrefUtil.getUserInfo().getUid());
    }

    @Test
    public void smsLoginRefusesBadInputWithoutSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row holds the phone, the code and the expected toast. The rows are an empty phone,
        // a ten-digit number, and a fresh number with an empty code.
        String[][] cases = {
                {"", "123456", login.getString(R.string.phonehint)},
                {"1380013800", "123456", "请输入正确的手机号"},
                {newMobile(), "", login.getString(R.string.codehint)}};
        // All rows reuse one activity, so each tap must be refused while the page stays open for
        // the next row.
        for (String[] c : cases) {
            type(login, R.id.login_phoneedit, c[0]);
            type(login, R.id.login_codeedit, c[1]);
            tap(login, R.id.login_ok);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Every request shows the loading dialog first.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
        // An empty login type means none of the three attempts stored a login.
        assertEquals("", SharedPrefUtil.getLoginType());
    }

    @Test
    public void passwordLoginStoresTheLogin() throws Exception {
        String mobile = newMobile();
        api("users/sendSms", "mobile=" + mobile);
        // The account and its password are registered directly through the backend, so only the
        // password login path is under test.
        String reply = api("users/register", "mobile=" + mobile + "&code=" + smsCode(mobile) + "&password=pw-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to password mode, where the password field and its confirm button are.
        tap(login, R.id.login_userarea);
        type(login, R.id.login_phoneedit, mobile);
        type(login, R.id.login_pwdedit, "pw-1");
        tap(login, R.id.login_pwdok);
        waitFor(login::isFinishing);
        assertLoggedIn(JSONObject.parseObject(reply).getJSONObject("data").getString("uid"));
    }

    @Test
    public void weChatLoginNeedsWeChatAndSendsAnUnboundAccountToBinding() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        tap(login, R.id.login_type);
        // The button answers with the install prompt here, so the authorization is then delivered
        // by hand.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());

        String code = "auth" + newMobile();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        // The page reads the stored response on resume, so the pause and resume make it handle
        // what WXEntryActivity received.
        controller.pause().resume();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue.
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("bind", bind.getStringExtra(BindActivity.REGISTER_TYPE));
        // The openId and headUrl are the backend's answer for this code, passed on for binding.
        assertEquals("openid-" + code, bind.getStringExtra("openId"));
        assertEquals(API + "files/head.png", bind.getStringExtra("headUrl"));
        // Handled once: the next resume does not send the code again.
        assertNull(Constant.baseResp);
        // An unbound account is not logged in, so the login page stays open behind BindActivity.
        assertFalse(login.isFinishing());
    }
}
