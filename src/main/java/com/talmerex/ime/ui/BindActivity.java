/*
 * Serves four account flows on one screen: registration, password reset, password change, and
 * binding a phone number to an account known by an openId. The flow is picked by a type string in
 * the launching Intent. initAllMembersView reads the extras back and initView sets the title,
 * button text and visible input areas. The code button asks for an SMS through getVerified and
 * starts a 60-second TimeCount. The confirm button dispatches on the same type to regOK, forgetOK,
 * bindOK or modifyOK. Each validates its fields before sending a request, and the login-producing
 * flows store the returned user data through SharedPrefUtil before finishing.
 */
package com.talmerex.ime.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tech.base.base.BaseActivity;
import com.tech.base.net.BuilderImpl;
import com.tech.base.net.DefaultBuilder;
import com.tech.base.net.DefaultClient;
import com.tech.base.net.ResponseCode;
import com.tech.base.util.NetUtil;
import com.tech.base.util.TextUtil;
import com.tech.base.util.ToastUtil;
import com.tech.base.widget.CircleImageView;
import com.tech.base.widget.IconfontTextView;

public class BindActivity extends BaseActivity {

    public static final String REGISTER_TYPE = "register_type"; // 用于判断进入注册界面来源的键名

    /**
     * The four accepted type values are compared with equals, so a null or unknown type matches
     * none of them. In that case initView keeps the layout defaults, the confirm button does
     * nothing and getVerified sends no sendtype.
     */
    public static final String REGISTER_TYPE_REG = "register";
    public static final String REGISTER_TYPE_FORGET = "forgetpassword";
    public static final String REGISTER_TYPE_MODIFY = "modifypassword";
    public static final String REGISTER_TYPE_BIND = "bind";

    private String mRegisterType; // 用于存放进入注册界面的来源类型

    private Context mContext;

    @BindView(R.id.bind_head)
    RelativeLayout bindHead;
    @BindView(R.id.bind_header)
    CircleImageView bindHeader;
    @BindView(R.id.bind_logo)
    ImageView bindLogo;
    @BindView(R.id.bind_title)
    TextView bindTitle;

    @BindView(R.id.bind_phonearea)
    RelativeLayout bindPhonearea;
    @BindView(R.id.bind_phoneedit)
    EditText bindPhoneedit;
    @BindView(R.id.bind_phoneclear)
    IconfontTextView bindPhoneclear;

    @BindView(R.id.bind_codearea)
    RelativeLayout bindCodearea;
    @BindView(R.id.bind_codeedit)
    EditText bindCodeedit;
    @BindView(R.id.bind_codetime)
    TextView bindCodetime;

    @BindView(R.id.bind_pwdarea)
    RelativeLayout bindPwdarea;
    @BindView(R.id.bind_pwdedit)
    EditText bindPwdedit;
    @BindView(R.id.bind_pwdshow)
    IconfontTextView bindPwdshow;
    @BindView(R.id.bind_regok)
    TextView bindRegok;
    @BindView(R.id.bind_regurl)
    TextView bindRegurl;
    @BindView(R.id.bind_pwdagainarea)
    RelativeLayout bindPwdagainarea;
    @BindView(R.id.bind_pwdagainedit)
    EditText bindPwdagainedit;
    @BindView(R.id.bind_pwdagainshow)
    IconfontTextView bindPwdagainshow;
    @BindView(R.id.bind_agreearea)
    RelativeLayout bindAgreearea;
    @BindView(R.id.bind_agreetitle)
    TextView bindAgreetitle;
    /**
     * openId is set only by the four-argument start overload and is passed to the server only in
     * bindOK; in every other flow it stays null.
     */
    private String openId;
    private String phone;
    /**
     * headUrl is read only in bind mode, where a non-null value is loaded into bindHeader.
     */
    private String headUrl;
    /**
     * false means the matching password field is masked; the click handler flips the flag and
     * pwdShow or pwdShowAgain applies it to the view.
     */
    private boolean isShow;
    private boolean isShowAgain;
    /**
     * Stays null until the first SMS request succeeds; recyclerOnDestroy checks for null before
     * cancelling.
     */
    private TimeCount timeCount;

    /**
     * Launches with only the flow type, so openId, headUrl and phone all read back as null.
     */
    public static void start(Activity activity, String registerType) {
        Intent intent = new Intent();
        intent.setClass(activity, BindActivity.class);
        intent.putExtra(REGISTER_TYPE, registerType);
        activity.startActivity(intent);
    }

    /**
     * The phone extra is used only in modify mode, where initView pre-fills and locks the phone
     * field with it.
     */
    public static void start(Activity activity, String registerType, String phone) {
        Intent intent = new Intent();
        intent.setClass(activity, BindActivity.class);
        intent.putExtra(REGISTER_TYPE, registerType);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }
    /**
     * Used for bind mode: openId is later sent by bindOK and head is shown as the avatar.
     */
    public static void start(Activity activity, String registerType, String openID, String head) {
        Intent intent = new Intent();
        intent.setClass(activity, BindActivity.class);
        intent.putExtra(REGISTER_TYPE, registerType);
        intent.putExtra("openId", openID);
        intent.putExtra("headUrl", head);
        activity.startActivity(intent);
    }
    @Override
    public int getContentViewId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mContext = this;

        // Any extra absent from the Intent is read back as null, which the later equals and null
        // checks tolerate.
        if (this.getIntent() != null) {
            mRegisterType = this.getIntent().getStringExtra(REGISTER_TYPE);
            openId = this.getIntent().getStringExtra("openId");
            headUrl = this.getIntent().getStringExtra("headUrl");
            phone = this.getIntent().getStringExtra("phone");
        }
        // Bind mode shows a toast as soon as the screen opens, before any input.
        if (REGISTER_TYPE_BIND.equals(mRegisterType)){
            ToastUtil.showShort(mContext, mContext.getString(R.string.authok));
        }
        isShow = false;/*表示文字明文还是密文点入口后切换*/
        // Calling pwdShow right after resetting the flag makes the field's masking and icon match
        // the flag from the first frame.
        pwdShow();
        isShowAgain = false;/*表示文字明文还是密文点入口后切换*/
        pwdShowAgain();
        initView();
        // Set on every entry, whatever the flow type.
        Constant.islogin = true;
    }

    private void initView(){

        // 隐藏协议区域，仅注册时显示
        bindAgreearea.setVisibility(View.GONE);
        if (REGISTER_TYPE_REG.equals(mRegisterType)) {
            bindTitle.setText("账号注册");
            bindRegok.setText("立即注册");
            bindAgreearea.setVisibility(View.VISIBLE);
        } else if (REGISTER_TYPE_FORGET.equals(mRegisterType)) {
            bindTitle.setText("重置密码");
            bindRegok.setText("确认");

        } else if (REGISTER_TYPE_BIND.equals(mRegisterType)) {
            bindTitle.setText("绑定手机号");
            bindRegok.setText("绑定手机");
            // Bind mode hides the password field because bindOK sends no password, and it shows
            // the round avatar in place of the logo.
            bindPwdarea.setVisibility(View.GONE);
            bindLogo.setVisibility(View.GONE);
            bindHeader.setVisibility(View.VISIBLE);
            // When no head URL was passed, the header view is made visible but nothing is loaded
            // into it.
            if (headUrl!=null){
                // Caches in both memory and disk so reopening the screen avoids a refetch. RGB_565
                // uses 2 bytes per pixel instead of the 4 of ARGB_8888, and EXACTLY scales the
                // image to the target view's size.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.EXACTLY).build();

                // ImageLoader puts the bitmap into bindHeader itself; every listener callback is
                // left empty, so a failed load leaves the view as it was.
                ImageLoader.getInstance().displayImage(headUrl, bindHeader, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else if (REGISTER_TYPE_MODIFY.equals(mRegisterType)) {
            bindTitle.setText("修改密码");
            bindRegok.setText("确认");
            // Modify mode shows both password fields because modifyOK requires them to match.
            bindPwdarea.setVisibility(View.VISIBLE);
            bindPwdagainarea.setVisibility(View.VISIBLE);
            // Only a non-empty phone passed through start is locked. Disabling the view, removing
            // focusability and clearing the key listener together block typing. INVISIBLE hides
            // the clear icon but keeps its layout space.
            if (TextUtil.checkParams(phone)){
                bindPhoneedit.setText(phone);
                bindPhoneedit.setEnabled(false);
                bindPhoneedit.setFocusable(false);
                bindPhoneedit.setKeyListener(null);
                bindPhoneclear.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * PasswordTransformationMethod masks each character, while HideReturnsTransformationMethod
     * shows plain text. The icon string is switched with it so the button reflects the current
     * state.
     */
    private void pwdShow() {
        if(!isShow){
            bindPwdshow.setText(R.string.iconfont_invisible);
            bindPwdedit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            bindPwdshow.setText(R.string.iconfont_visible);
            bindPwdedit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Same logic as pwdShow, applied to the confirmation field and its own flag.
     */
    private void pwdShowAgain() {
        if(!isShowAgain){
            bindPwdagainshow.setText(R.string.iconfont_invisible);
            bindPwdagainedit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else{
            bindPwdagainshow.setText(R.string.iconfont_visible);
            bindPwdagainedit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    /**
     * Cancels a running countdown so its callbacks stop updating views of a destroyed screen.
     */
    @Override
    protected void recyclerOnDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * As an inner class it reaches bindCodetime and mContext of the enclosing activity, so it must
     * not outlive it; recyclerOnDestroy cancels it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Making the code button unclickable on each tick blocks another SMS request while the
            // countdown runs.
            bindCodetime.setClickable(false);
            // The cast applies to millisUntilFinished before the division. For example, 42500 ms
            // left gives 42500 / 1000 = 42, shown as "42S".
            bindCodetime.setText(((int)millisUntilFinished / 1000) + "S");
        }

        @Override
        public void onFinish() {
            // Restores the retry label and clickability, so a new code can be requested once the
            // 60 seconds end.
            bindCodetime.setText(mContext.getString(R.string.again));
            bindCodetime.setClickable(true);
        }
    }

    /**
     * Builds the SMS request from the current phone text and a sendtype taken from the flow type,
     * then starts the countdown only when the server answers "200".
     */
    private void getVerified()
    {
        showLoading();
        final RegParams params = new RegParams();
        params.setMobile(bindPhoneedit.getText().toString());
        // Mapping: register sends "1", forget and modify both send "2", bind sends "3"; an unknown
        // type leaves sendtype unset.
        if (REGISTER_TYPE_REG.equals(mRegisterType)) {
            params.setSendtype("1");
        } else if (REGISTER_TYPE_FORGET.equals(mRegisterType)) {
            params.setSendtype("2");
        } else if (REGISTER_TYPE_MODIFY.equals(mRegisterType)) {
            params.setSendtype("2");
        } else if (REGISTER_TYPE_BIND.equals(mRegisterType)) {
            params.setSendtype("3");
        }
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("users/sendSms")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        // Codes are compared as strings. On any other code the server message is
                        // shown and the button stays clickable, so the user can retry at once.
                        if(response.getCode().equals("200")){
                            // Runs 60000 ms with a 1000 ms interval, giving one label update per
                            // second.
                            timeCount = new TimeCount(60000, 1000);
                            timeCount.start();
                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(params.getParams()));
    }

    /**
     * Single click handler for six views, dispatching on view id; ids outside the list fall to the
     * empty default.
     */
    @SuppressLint("InvalidRUsage")
    @OnClick({R.id.bind_regok, R.id.bind_codetime, R.id.bind_pwdshow, R.id.bind_phoneclear, R.id.bind_pwdagainshow, R.id.bind_regurl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The confirm button runs the submit method for the current flow type; with an unknown
            // type nothing happens.
            case R.id.bind_regok:
                if (REGISTER_TYPE_REG.equals(mRegisterType)) {
                    regOK();
                } else if (REGISTER_TYPE_FORGET.equals(mRegisterType)) {
                    forgetOK();
                } else if (REGISTER_TYPE_BIND.equals(mRegisterType)) {
                    bindOK();
                } else if (REGISTER_TYPE_MODIFY.equals(mRegisterType)) {
                    modifyOK();
                }
                break;
            case R.id.bind_codetime:
                getVerified();
                break;
            case R.id.bind_pwdshow:
                // Flip first, then apply, so the field always ends in the state the flag now
                // records.
                isShow = !isShow;
                pwdShow();
                break;
            case R.id.bind_phoneclear:
                bindPhoneedit.setText("");
                break;
            case R.id.bind_pwdagainshow:
                isShowAgain = !isShowAgain;
                pwdShowAgain();
                break;
            case R.id.bind_regurl:
                // Opens the user agreement page in WebActivity with a fixed page title.
                WebActivity.start(
                        this,
                        "https://web.sample.example/ime_mobile/userAgreement",
                        "用户使用协议");
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: network, non-empty phone, phone length of exactly 11 characters, code,
     * then password. The first failure shows its message and stops, so a 10-character phone is
     * rejected before the code is even looked at. On success it posts mobile, password and code to
     * users/register.
     */
    private void regOK(){

        // With no network it returns silently, shows no message and starts no loading indicator.
        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (!TextUtil.checkParams(bindPhoneedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.phonehint));
            return;
        }
        if (bindPhoneedit.getText().toString().length() != 11) {
            manageResponseError("请输入正确的手机号");
            return;
        }
        if (!TextUtil.checkParams(bindCodeedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.codehint));
            return;
        }
        if (!TextUtil.checkParams(bindPwdedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.pwdhint));
            return;
        }

        // The loading indicator started here is hidden at the top of the response listener, before
        // the code is checked, so it clears on both success and failure.
        showLoading();
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("users/register")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        // On success the server message is shown and the data payload is parsed
                        // with fastjson into UserInfoEntity; a null result returns early and
                        // leaves the screen open.
                        if(response.getCode().equals("200")){
                            manageResponseOK(response.getMsg());

                            UserInfoEntity entity = JSONObject.parseObject(
                                    response.getData().toString(), UserInfoEntity.class);
                            if (entity == null) {
                                return;
                            }
                            // Token and uid are saved only when TextUtil.checkParams accepts them,
                            // so a rejected value does not replace the stored one.
                            if (TextUtil.checkParams(entity.getToken())) {
                                SharedPrefUtil.saveToken(entity.getToken());
                            }
                            if (TextUtil.checkParams(entity.getUid())) {
                                SharedPrefUtil.saveUid(entity.getUid());
                            }

                            // The whole entity is saved and loginSuccess is called even if the
                            // token or uid was skipped above.
                            SharedPrefUtil.saveUserInfo(entity);
                            SharedPrefUtil.loginSuccess();

                            // Closes this screen only after the login data is stored.
                            BindActivity.this.finish();

                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(new LoginParams()
                        .setMobile(bindPhoneedit.getText().toString())
                        .setPassword(bindPwdedit.getText().toString())
                        .setCode(bindCodeedit.getText().toString())
                        .getParams()));
    }
    /**
     * Runs the same checks in the same order as regOK and posts the same three fields to
     * users/forgotPassword. On success it only shows the message and closes; it stores no login
     * data.
     */
    private void forgetOK(){
        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (!TextUtil.checkParams(bindPhoneedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.phonehint));
            return;
        }
        if (bindPhoneedit.getText().toString().length() != 11) {
            manageResponseError("请输入正确的手机号");
            return;
        }
        if (!TextUtil.checkParams(bindCodeedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.codehint));
            return;
        }
        if (!TextUtil.checkParams(bindPwdedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.pwdhint));
            return;
        }

        showLoading();
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("users/forgotPassword")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        if(response.getCode().equals("200")){
                            manageResponseOK(response.getMsg());

                            BindActivity.this.finish();

                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(new LoginParams()
                        .setMobile(bindPhoneedit.getText().toString())
                        .setPassword(bindPwdedit.getText().toString())
                        .setCode(bindCodeedit.getText().toString())
                        .getParams()));
    }
    /**
     * No password is checked or sent, matching the hidden password area in bind mode. It posts
     * mobile, code, the openId from the Intent and client "1" to users/mobileLogin, then stores
     * the returned login data as regOK does.
     */
    private void bindOK(){
        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (!TextUtil.checkParams(bindPhoneedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.phonehint));
            return;
        }
        if (bindPhoneedit.getText().toString().length() != 11) {
            manageResponseError("请输入正确的手机号");
            return;
        }
        if (!TextUtil.checkParams(bindCodeedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.codehint));
            return;
        }

        showLoading();
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("users/mobileLogin")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        if(response.getCode().equals("200")){
                            manageResponseOK(response.getMsg());

                            UserInfoEntity entity = JSONObject.parseObject(
                                    response.getData().toString(), UserInfoEntity.class);
                            if (entity == null) {
                                return;
                            }
                            if (TextUtil.checkParams(entity.getToken())) {
                                SharedPrefUtil.saveToken(entity.getToken());
                            }
                            if (TextUtil.checkParams(entity.getUid())) {
                                SharedPrefUtil.saveUid(entity.getUid());
                            }

                            SharedPrefUtil.saveUserInfo(entity);
                            SharedPrefUtil.loginSuccess();

                            BindActivity.this.finish();

                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(new LoginParams()
                        .setMobile(bindPhoneedit.getText().toString())
                        .setCode(bindCodeedit.getText().toString())
                        .setOpenId(openId)
                        .setClient("1")
                        .getParams()));
    }
    /**
     * Requires a non-empty password and confirmation that are exactly equal, then posts mobile,
     * the confirmation password and the code to users/forgotPassword. On success it logs straight
     * in through pwdLogin instead of finishing.
     */
    private void modifyOK(){
        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }
        if (!TextUtil.checkParams(bindPhoneedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.phonehint));
            return;
        }
        if (bindPhoneedit.getText().toString().length() != 11) {
            manageResponseError("请输入正确的手机号");
            return;
        }
        if (!TextUtil.checkParams(bindPwdedit.getText().toString())) {
            manageResponseError(mContext.getString(R.string.pwdhint));
            return;
        }
        if (!TextUtil.checkParams(bindPwdagainedit.getText().toString())) {
            manageResponseError("请再次确认密码");
            return;
        }
        // String.equals compares exactly, so a trailing space or different letter case fails this
        // check.
        if (!bindPwdedit.getText().toString().equals(bindPwdagainedit.getText().toString())){
            manageResponseError("请输入一致的密码");
            return;
        }

        showLoading();
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("users/forgotPassword")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        if(response.getCode().equals("200")){
                            // Passing the confirmation field is equivalent to passing the first
                            // password, since the equality check above already passed.
                            pwdLogin(bindPhoneedit.getText().toString(),bindPwdagainedit.getText().toString());
                        } else {
                            manageResponseError(response.getMsg());
                        }
                    }
                })
                .addAllParams(new LoginParams()
                        .setMobile(bindPhoneedit.getText().toString())
                        .setPassword(bindPwdagainedit.getText().toString())
                        .setCode(bindCodeedit.getText().toString())
                        .getParams()));
    }

    /**
     * Logs in with phone and password at users/login, with client "1", and stores the result as
     * the other flows do. On a non-200 code nothing is shown and the screen stays open.
     */
    private void pwdLogin(String ph, String pa){
        DefaultClient.sendRequest(DefaultBuilder.getInstance()
                .setApiName("users/login")
                .setTag(getClass().getSimpleName())
                .setListener(new BuilderImpl.Listener<ResponseCode>() {
                    @Override
                    public void onResponse(ResponseCode response) {
                        hideLoading();
                        if(response.getCode().equals("200")){
                            manageResponseOK(response.getMsg());
                            UserInfoEntity entity = JSONObject.parseObject(
                                    response.getData().toString(),UserInfoEntity.class);
                            if (entity == null) {
                                return;
                            }
                            if (TextUtil.checkParams(entity.getToken())) {
                                SharedPrefUtil.saveToken(entity.getToken());
                            }
                            if (TextUtil.checkParams(entity.getUid())) {
                                SharedPrefUtil.saveUid(entity.getUid());
                            }

                            SharedPrefUtil.saveUserInfo(entity);
                            SharedPrefUtil.loginSuccess();

                            // Finishes the object returned by LoginActivity.Instance() before this
                            // screen, so closing this one does not return the user to it.
                            LoginActivity.Instance().finish();
                            BindActivity.this.finish();
                        }
                    }
                })
                .addAllParams(new LoginParams()
                        .setMobile(ph)
                        .setPassword(pa)
                        .setClient("1")
                        .getParams()));
    }
}
