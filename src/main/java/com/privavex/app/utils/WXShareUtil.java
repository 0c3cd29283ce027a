/*
 * Shares a local image file to WeChat through its open SDK. One lazily created instance holds an
 * IWXAPI, made from the application context and registered with the app id. shareImage2 decodes
 * the file, attaches a JPEG thumbnail and sends the request to the chosen scene.
 */
package com.privavex.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares images to WeChat.
 */
public class WXShareUtil {

    private static final int THUMB_SIZE = 150;

    private static WXShareUtil instance;

    private final IWXAPI api;

    private WXShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, Constant.WX_APP_ID, false);
        api.registerApp(Constant.WX_APP_ID);
    }

    public static synchronized WXShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sends the image file to a WeChat chat when toFriends is true, otherwise to Moments.
     */
    public boolean shareImage2(boolean toFriends, String imagePath) {
        Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        // The thumbnail is forced to 150 by 150 whatever the source ratio, so a 40 by 60 shot is
        // stretched, not cropped.
        Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction text ends in the current millisecond, so two shares get different ids
        // unless they are sent in the same millisecond.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toFriends ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }
}
