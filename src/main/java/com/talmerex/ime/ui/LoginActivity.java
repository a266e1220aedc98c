/*
 * Runs a login screen with three ways in: phone number plus SMS code, phone number plus password,
 * and WeChat authorization. Clicks reach onViewClicked, which either swaps the visible form
 * between the SMS and password layouts or calls loginOK, pwdOK, getVerified or wxLogin. Each
 * server login path checks the input, posts a request through DefaultClient, and on code "200"
 * stores the token, uid and user info through SharedPrefUtil before finishing. WeChat login takes
 * two steps: wxLogin sends the auth request, and onResume later reads the reply left in
 * Constant.baseResp and sends its code to the server. Registration, password reset and account
 * binding are passed to BindActivity with a mode string.
 */
package com.talmerex.ime.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.talmerex.ime.Constant;
import com.talmerex.ime.R;
import com.talmerex.ime.SharedPrefUtil;
import com.talmerex.ime.netdata.model.UserInfoEntity;
import com.talmerex.ime.netdata.params.LoginParams;
import com.talmerex.ime.netdata.params.RegParams;
import com.tech.base.base.BaseActivity;
import com.tech.base.net.BuilderImpl;
import com.tech.base.net.DefaultBuilder;
import com.tech.base.net.DefaultClient;
import com.tech.base.net.ResponseCode;
import com.tech.base.util.AppUtil;
import com.tech.base.util.LogUtil;
import com.tech.base.util.NetUtil;
import com.tech.base.util.TextUtil;
import com.tech.base.util.ToastUtil;
import com.tech.base.widget.IconfontTextView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@SuppressLint({"InvalidRUsage"})
public class LoginActivity extends BaseActivity {
    // Set to this in initAllMembersView. It is used for string lookups and toasts, including from
    // the inner TimeCount timer.
    private Context mContext;
    @BindView(R.id.login_head)
    RelativeLayout loginHead;
    @BindView(R.id.login_logo)
    ImageView loginLogo;
    @BindView(R.id.login_phonearea)
    RelativeLayout loginPhonearea;
    @BindView(R.id.login_phoneclear)
    IconfontTextView loginPhoneclear;
    @BindView(R.id.login_phoneedit)
    EditText loginPhoneedit;
    @BindView(R.id.login_codearea)
    RelativeLayout loginCodearea;
    @BindView(R.id.login_codeedit)
    EditText loginCodeedit;
    @BindView(R.id.login_codetime)
    TextView loginCodetime;
    @BindView(R.id.login_ok)
    TextView loginOk;
    @BindView(R.id.login_bottomarea)
    RelativeLayout loginBottomarea;
    @BindView(R.id.login_userarea)
    RelativeLayout loginUserarea;
    @BindView(R.id.login_gouser)
    IconfontTextView loginGouser;
    @BindView(R.id.login_usertitle)
    TextView loginUsertitle;
    @BindView(R.id.login_regtitle)
    TextView loginRegtitle;
    @BindView(R.id.login_pwdshow)
    IconfontTextView loginPwdshow;
    @BindView(R.id.login_pwdedit)
    EditText loginPwdedit;
    @BindView(R.id.login_goforget)
    IconfontTextView loginGoforget;
    @BindView(R.id.login_forgettitle)
    TextView loginForgettitle;
    @BindView(R.id.login_pwdok)
    TextView loginPwdok;
    @BindView(R.id.login_goreg)
    IconfontTextView loginGoreg;
    @BindView(R.id.login_smsok)
    TextView loginSmsok;
    @BindView(R.id.login_pwdarea)
    RelativeLayout loginPwdarea;
    @BindView(R.id.login_regarea)
    RelativeLayout loginRegarea;
    @BindView(R.id.login_wechat)
    IconfontTextView loginWechat;
    @BindView(R.id.login_type)
    LinearLayout loginType;
    @BindView(R.id.login_typetitle)
    LinearLayout loginTypetitle;
    @BindView(R.id.login_line)
    View loginLine;
    // Static handle to the live screen. It is set in initAllMembersView and cleared in
    // recyclerOnDestroy, and network callbacks pass it to BindActivity.start as the launching
    // activity.
    private static LoginActivity mInstance;
    // A new timer is created after each successful SMS request. It is cancelled when the user
    // switches back to the SMS form and when the screen is destroyed.
    private TimeCount timer;
    // True when the password field should show plain text; pwdShow reads it to pick the icon and
    // transformation.
    private boolean isShow;
    // WeChat API handle that wxLogin creates and registers again on each call.
    private IWXAPI api;
    // Holds the one-time WeChat authorization code taken from the auth response, not a session
    // token. The session token comes back from the server inside UserInfoEntity.
    private String token;

    // Opens this screen with an explicit intent, launched from the given activity.
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    // Synchronized lazy accessor for the static mInstance, which initAllMembersView sets to the
    // running screen.
    public static synchronized LoginActivity Instance() {
        if (null == mInstance) {
            mInstance = new LoginActivity();
        }
        return mInstance;
    }

    // Setup hook from BaseActivity: records this instance, starts with the password masked, and
    // raises the shared login flag.
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mContext = this;
        mInstance = this;
        isShow = false;
        pwdShow();
        // Sets the shared static flag Constant.islogin. Nothing in this class clears it.
        Constant.islogin = true;
    }

    // Applies isShow to the eye icon and the password field. PasswordTransformationMethod masks
    // each character, while HideReturnsTransformationMethod shows the typed text.
    private void pwdShow() {
        if (!isShow) {
            loginPwdshow.setText(R.string.iconfont_invisible);
            loginPwdedit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            loginPwdshow.setText(R.string.iconfont_visible);
            loginPwdedit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    // Requests an SMS code for the number currently in the phone field, with send type "3".
    // Success starts the countdown; a failure shows the server message.
    private void getVerified() {
        showLoading();
        RegParams regParams = new RegParams();
        regParams.setMobile(loginPhoneedit.getText().toString());
        regParams.setSendtype("3");
        BuilderImpl builder = DefaultBuilder
                .getInstance()
                .setApiName("users/sendSms")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode info) {
                        hideLoading();
                        // Only a "200" reply starts a 60-second countdown ticking every second.
                        // Any other code leaves the button clickable so the user can retry.
                        if (info.getCode().equals("200")) {
                            timer = new TimeCount(60000, 1000);
                            timer.start();
                        } else {
                            manageResponseError(info.getMsg());
                        }
                    }
                }).addAllParams(regParams.getParams());
        DefaultClient.sendRequest(builder);
    }

    // Non-static inner class so it can reach loginCodetime and mContext of the enclosing activity.
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button shows the "again" text and accepts clicks, so
            // another code can be requested.
            loginCodetime.setText(mContext.getString(R.string.again));
            loginCodetime.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on every tick keeps a second SMS request from starting while the
            // countdown runs.
            loginCodetime.setClickable(false);
            // The cast applies before the division, so the millisecond count is divided by 1000
            // and truncated. For example, 59999 ms left shows "59S" and 1500 ms shows "1S".
            loginCodetime.setText((int) millisUntilFinished / 1000 + "S");
        }
    }


    // Starts WeChat authorization. The reply does not come back here; it is handled in onResume
    // through Constant.baseResp.
    public void wxLogin() {
        api = WXAPIFactory.createWXAPI(this, Constant.WX_APP_ID,
                true);
        // The app id must be registered with the API before sendReq is called.
        api.registerApp(Constant.WX_APP_ID);
        // The request is sent only when the WeChat app is installed. Otherwise a short toast is
        // shown and nothing else happens.
        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks for permission to read the user's profile. The state string is
            // returned with the response.
            req.scope = "snsapi_userinfo";
            req.state = "com.talmerex.ime";
            api.sendReq(req);
        } else {
            ToastUtil.showShort(mContext, "请安装微信");
        }
    }

    // Finishes WeChat login when the activity comes back to the front. Each resume with a pending
    // auth response sends that response's code to the server.
    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.baseResp != null) {
            if (Constant.baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // This is where the result of wxLogin is picked up: the activity resumes after the
                // WeChat screen returns, and the response waits in Constant.baseResp. Only a login
                // (COMMAND_SENDAUTH) is cast to SendAuth.Resp; other types are ignored.
                token = ((SendAuth.Resp) Constant.baseResp).code;
                // A response without a code skips the server call.
                if (token != null) {
                    LogUtil.i("---token---");
                    BuilderImpl builder = DefaultBuilder
                            .getInstance()
                            .setApiName("users/weixin/getAccessTokenAndLoginForApp")
                            .setTag(getClass().getSimpleName())
                            .setListener(new BuilderImpl.Listener<ResponseCode>() {
                                @Override
                                public void onResponse(ResponseCode info) {
                                    if (info.getCode().equals("200")) {
                                        // The response data is parsed as JSON into UserInfoEntity.
                                        // A null result ends handling without any message.
                                        UserInfoEntity userInfoEntity = JSONObject.parseObject(info.getData().toString(), UserInfoEntity.class);
                                        if (userInfoEntity == null) {
                                            return;
                                        }
                                        // With no uid, the user goes to BindActivity in "bind"
                                        // mode with the openId and head image URL, and this screen
                                        // stays open. With a uid, the session is saved and the
                                        // screen finishes, the same as the phone login paths.
                                        if (userInfoEntity.getUid() == null) {
                                            if (TextUtil.checkParams(userInfoEntity.getOpenId())) {
                                                BindActivity.start(mInstance, "bind",
                                                        userInfoEntity.getOpenId(), userInfoEntity.getHeadUrl());
                                            }
                                        } else {
                                            manageResponseOK(info.getMsg());
                                            if (TextUtil.checkParams(userInfoEntity.getToken())) {
                                                // The token and uid are saved only when they are
                                                // non-empty. The full entity is always stored, and
                                                // loginSuccess is called before finishing.
                                                SharedPrefUtil.saveToken(userInfoEntity.getToken());
                                            }
                                            if (TextUtil.checkParams(userInfoEntity.getUid())) {
                                                SharedPrefUtil.saveUid(userInfoEntity.getUid());
                                            }
                                            SharedPrefUtil.saveUserInfo(userInfoEntity);
                                            SharedPrefUtil.loginSuccess();
                                            finish();
                                        }
                                    } else {
                                        manageResponseError(info.getMsg());
                                    }
                                    // The pending WeChat response is cleared once a server reply
                                    // is handled, so a later resume does not send the same code
                                    // again.
                                    Constant.baseResp = null;
                                }
                            }).addAllParams(new LoginParams().setCode(token).getParams());
                    DefaultClient.sendRequest(builder);
                }
            }
        } else {
            // Nothing is pending, for example on the first resume before any WeChat request.
            LogUtil.i("---baseResp is null---");
        }

    }

    // SMS-code login. The checks run in order: network, non-empty phone, exactly 11 characters,
    // non-empty code. Without a network it returns silently with no message, and a 10-character
    // phone entry fails the length check.
    private void loginOK() {
        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (!TextUtil.checkParams(loginPhoneedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.phonehint));
            return;
        }
        if (loginPhoneedit.getText().toString().length() != 11) {
            manageResponseError("请输入正确的手机号");
            return;
        }
        if (!TextUtil.checkParams(loginCodeedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.codehint));
            return;
        }
        // The loading indicator shown here is hidden first thing in the response callback,
        // whatever the outcome.
        showLoading();
        BuilderImpl builder = DefaultBuilder
                .getInstance()
                .setApiName("users/mobileLogin")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode info) {
                        hideLoading();
                        if (info.getCode().equals("200")) {
                            // The success message is shown before parsing, so it still appears if
                            // the data parses to null and nothing is saved.
                            manageResponseOK(info.getMsg());
                            UserInfoEntity userInfoEntity = JSONObject.parseObject(info.getData().toString(), UserInfoEntity.class);
                            if (userInfoEntity == null) {
                                return;
                            }
                            if (TextUtil.checkParams(userInfoEntity.getToken())) {
                                SharedPrefUtil.saveToken(userInfoEntity.getToken());
                            }
                            if (TextUtil.checkParams(userInfoEntity.getUid())) {
                                SharedPrefUtil.saveUid(userInfoEntity.getUid());
                            }
                            SharedPrefUtil.saveUserInfo(userInfoEntity);
                            SharedPrefUtil.loginSuccess();

                            // Hides the soft keyboard before finishing. getCurrentFocus and its
                            // window token are both checked because either can be null.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.isActive() && getCurrentFocus() != null) {
                                if (getCurrentFocus().getWindowToken() != null) {
                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                            }
                            finish();
                        } else {
                            manageResponseError(info.getMsg());
                        }
                    }
                }).addAllParams(new LoginParams().setMobile(loginPhoneedit.getText().toString()).setCode(loginCodeedit.getText()
                        .toString()).setClient("1").getParams());
        // The request carries the phone number, the SMS code and client "1".
        DefaultClient.sendRequest(builder);
    }

    // Password login with the same checks as loginOK, except that the last check is for a
    // non-empty password instead of a code.
    private void pwdOK() {
        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (!TextUtil.checkParams(loginPhoneedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.phonehint));
            return;
        }
        if (loginPhoneedit.getText().toString().length() != 11) {
            manageResponseError("请输入正确的手机号");
            return;
        }
        if (!TextUtil.checkParams(loginPwdedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.pwdhint));
            return;
        }
        showLoading();
        BuilderImpl builder = DefaultBuilder
                .getInstance()
                .setApiName("users/login")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode info) {
                        hideLoading();
                        if (info.getCode().equals("200")) {
                            manageResponseOK(info.getMsg());
                            UserInfoEntity userInfoEntity = JSONObject.parseObject(info.getData().toString(), UserInfoEntity.class);
                            if (userInfoEntity == null) {
                                return;
                            }
                            if (TextUtil.checkParams(userInfoEntity.getToken())) {
                                SharedPrefUtil.saveToken(userInfoEntity.getToken());
                            }
                            if (TextUtil.checkParams(userInfoEntity.getUid())) {
                                SharedPrefUtil.saveUid(userInfoEntity.getUid());
                            }
                            SharedPrefUtil.saveUserInfo(userInfoEntity);
                            SharedPrefUtil.loginSuccess();
                            finish();
                        } else {
                            manageResponseError(info.getMsg());
                            // After the error message is shown, server code "4006" also opens
                            // BindActivity in "modifypassword" mode with the entered phone number.
                            if ("4006".equals(info.getCode())) {
                                BindActivity.start(mInstance, "modifypassword", loginPhoneedit.getText().toString());
                            }
                        }
                    }
                }).addAllParams(new LoginParams().setMobile(loginPhoneedit.getText().toString()).setPassword(loginPwdedit.getText
                        ().toString()).setClient("1").getParams());
        // The request carries the phone number, the password and client "1".
        DefaultClient.sendRequest(builder);
    }

    // Single click handler for every interactive view. isFastClick drops a click that follows the
    // previous one too quickly, so repeated taps do not fire duplicate requests.
    @OnClick({R.id.login_ok, R.id.login_phoneclear, R.id.login_codetime, R.id.login_userarea, R.id
            .login_pwdshow, R.id.login_regtitle, R.id.login_forgettitle, R.id.login_smsok, R.id.login_pwdok, R.id.login_type})
    public void onViewClicked(View view) {
        if (AppUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.login_ok:
                loginOK();
                break;
            case R.id.login_phoneclear:
                loginPhoneedit.setText("");
                break;
            case R.id.login_codetime:
                getVerified();
                break;
            case R.id.login_userarea:
                LogUtil.i("---login_userarea---");
                // Switches to the password form: it hides the SMS code widgets and shows the
                // password field, the switch back to SMS and the register area. It also masks the
                // password again and clears both inputs.
                loginCodearea.setVisibility(View.GONE);
                loginOk.setVisibility(View.GONE);
                loginUserarea.setVisibility(View.GONE);
                loginPwdarea.setVisibility(View.VISIBLE);
                loginPwdok.setVisibility(View.VISIBLE);
                loginSmsok.setVisibility(View.VISIBLE);
                loginRegarea.setVisibility(View.VISIBLE);
                isShow = false;
                pwdShow();
                loginPhoneedit.setText("");
                loginPwdedit.setText("");
                break;
            case R.id.login_pwdshow:
                // Flips the visibility state and reapplies it at once through pwdShow.
                isShow = !isShow;
                pwdShow();
                break;
            case R.id.login_pwdok:
                pwdOK();
                break;
            case R.id.login_smsok:
                LogUtil.i("---login_smsok---");
                // Switches back to the SMS form, the reverse of the password layout. It also
                // cancels any running countdown and resets the code button's text and
                // clickability, so a code can be requested right away.
                loginCodearea.setVisibility(View.VISIBLE);
                loginOk.setVisibility(View.VISIBLE);
                loginUserarea.setVisibility(View.VISIBLE);
                loginPwdarea.setVisibility(View.GONE);
                loginPwdok.setVisibility(View.GONE);
                loginSmsok.setVisibility(View.GONE);
                loginRegarea.setVisibility(View.GONE);
                isShow = false;
                pwdShow();
                loginPhoneedit.setText("");
                loginCodeedit.setText("");
                if (timer != null) {
                    timer.cancel();
                }
                loginCodetime.setText("获取验证码");
                loginCodetime.setClickable(true);
                break;
            case R.id.login_regtitle:
                // Registration is handled by BindActivity in "register" mode.
                BindActivity.start(mInstance, "register");
                break;
            case R.id.login_forgettitle:
                // Password recovery is handled by BindActivity in "forgetpassword" mode.
                BindActivity.start(mInstance, "forgetpassword");
                break;
            case R.id.login_type:
                // Tapping the login-type row starts WeChat authorization.
                wxLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    // Teardown hook from BaseActivity. Cancelling the timer stops ticks from updating views after
    // destroy. mInstance is cleared only if it still points here, so a newer screen's registration
    // is kept.
    @Override
    protected void recyclerOnDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (mInstance == this) {
            mInstance = null;
        }
    }


}
