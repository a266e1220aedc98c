/*
 * Handles both ends of a WeChat payment. The static pay method builds a PayReq from the page's
 * JSON fields and sends it through an IWXAPI made on the application context. When WeChat returns
 * to this activity, the inherited handleIntent calls this class's onResp, which maps the pay error
 * code to success, cancel or fail and posts it with extData on EventBus. Unlike the parent, this
 * onResp does not set Constant.baseResp.
 */
package com.talmerex.ime.wxapi;

import com.alibaba.fastjson.JSONObject;
import com.talmerex.ime.Constant;
import com.talmerex.ime.ImeApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Starts WeChat payments and, as the screen WeChat returns to (handled as WXEntryActivity does),
 * posts their outcome as a WXPayResultEvent.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    /**
     * Sends the WeChat app-pay request held in the page's pay message; {@code type} comes back as the
     * result's extData.
     */
    public static void pay(String info, String type) {
        // Any key missing from info leaves the matching PayReq field null.
        JSONObject json = JSONObject.parseObject(info);
        PayReq req = new PayReq();
        req.appId = Constant.WX_APP_ID;
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.packageValue = json.getString("package");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.sign = json.getString("sign");
        // extData comes back in the PayResp, and onResp passes it on in the event.
        req.extData = type;
        IWXAPI api = WXAPIFactory.createWXAPI(ImeApplication.getContext(), Constant.WX_APP_ID);
        // Each call makes a fresh IWXAPI and registers the app id before sending.
        api.registerApp(Constant.WX_APP_ID);
        api.sendReq(req);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are cast to PayResp and posted; any other type just closes the
        // screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPayResultEvent.Result result;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = WXPayResultEvent.Result.success;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                result = WXPayResultEvent.Result.cancel;
            } else {
                // Every other error code, such as ERR_SENT_FAILED or ERR_AUTH_DENIED, counts as
                // fail.
                result = WXPayResultEvent.Result.fail;
            }
            EventBus.getDefault().post(new WXPayResultEvent(result, ((PayResp) resp).extData));
        }
        finish();
    }
}
