package com.tech.base.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.talmerex.ime.Constant;
import com.talmerex.ime.ImeApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat through its SDK: a mini-program card to a chat, or an image to a chat or
 * Moments.
 */
public class WechatShareUtil {

    /**
     * The mini program's original id (placeholder setting: the real id is set at release).
     */
    private static final String MINI_PROGRAM_USER_NAME = "gh_000000000000";
    private static final int THUMB_SIZE = 150;

    public enum SharePlace {
        Friend, Zone
    }

    /**
     * Loads the thumbnail from imageUrl (shrunk under WeChat's 128 KB mini-program limit), then
     * sends the card to a chat; url is the page shown by WeChat versions without mini programs.
     * When the image fails to load, the model's own thumbnail bytes are sent.
     */
    public static void shareMiniProgram(final Context context, final WechatShareModel model, String imageUrl,
                                        final String url) {
        SimpleImageLoader.getInstance().loadImage(imageUrl, WXMediaMessage.MINI_PROGRAM__THUMB_LENGHT,
                new SimpleImageLoader.Listener() {
                    @Override
                    public void onResponse(boolean success, Bitmap bitmap) {
                        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                        miniProgram.webpageUrl = url;
                        miniProgram.userName = MINI_PROGRAM_USER_NAME;
                        miniProgram.path = model.getPagePath();
                        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                        WXMediaMessage msg = new WXMediaMessage(miniProgram);
                        msg.title = model.getTitle();
                        msg.description = model.getDescription();
                        msg.thumbData = bitmap != null ? toJpegBytes(bitmap) : model.getThumbData();
                        send(context, "miniProgram", msg, SendMessageToWX.Req.WXSceneSession);
                    }
                });
    }

    public static void shareImage(Bitmap bitmap, SharePlace place) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                Math.max(1, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth()), true);
        msg.thumbData = toJpegBytes(thumb);
        int scene = place == SharePlace.Zone ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(ImeApplication.getContext(), "img", msg, scene);
    }

    private static void send(Context context, String type, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        WXAPIFactory.createWXAPI(context, Constant.WX_APP_ID).sendReq(req);
    }

    private static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
