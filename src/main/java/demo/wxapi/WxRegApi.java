/*
 * Wraps the WeChat open SDK for login and sharing from one host activity. getInstance stores the
 * first context in static fields, and regToWx then creates and registers the api object. wxLogin
 * and wxShare both send their requests through that object, so regToWx has to run before either of
 * them. Sharing sends a web page link to a chat session, with the app icon shrunk to at most 32 KB
 * as the thumbnail.
 */
package demo.wxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zennovik.ppcq.app.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import demo.PlatformManager;
import demo.gameString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class WxRegApi {

    private static WxRegApi wxRegApi;
    public static Context contexts;
    private IWXAPI api;
    public static CallBack loginCallBack;

    public static Activity main_activty; //主UI Activity

    /**
     * Only the first call stores the context, and later arguments are ignored. The context must be
     * an Activity, or the cast throws ClassCastException.
     */
    public static WxRegApi getInstance(Context context) {

        if (wxRegApi == null) {
            wxRegApi = new WxRegApi();
            contexts = context;
            main_activty = (Activity) context;
        }

        return wxRegApi;
    }

    public void regToWx() {
        api = WXAPIFactory.createWXAPI(contexts, gameString.WX_APP_ID);
        api.registerApp(gameString.WX_APP_ID);
    }

    /**
     * If WeChat is missing, the method returns before storing loginCall, so loginCallBack keeps
     * any earlier callback. This class only stores the callback and never calls it.
     */
    public void wxLogin(CallBack loginCall) {

        if (!api.isWXAppInstalled()) {
            Log.d("test", "请先安装微信");
            PlatformManager.logToLaya("\"请先安装微信!\"");
            return;
        }

        Log.d("test", "_callback_callback");

         WxRegApi.loginCallBack = loginCall;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        api.sendReq(req);
    }


    public void wxShare(String openId) {

        WXWebpageObject webpageObject = new WXWebpageObject();
        String fixed_channel = gameString.fixed_channel;
        // openId and the fixed channel are put into the query string as given, with no URL
        // encoding.
        webpageObject.webpageUrl = "http://share.example/shareWeb/download.html?code=" + openId + "&channel=" + fixed_channel + "&from=wx&channelCode=" + fixed_channel;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "送你388元红包!";
        msg.description = "昨日人均分红361.24元，永久每天领取哦，不信来试试!";
        // 将封面的bitmap转成byte[]
        Bitmap icon = BitmapFactory.decodeResource(main_activty.getResources(), R.drawable.app_icon);
        // comBitmapOption recycles the decoded icon, so the icon cannot be used after this line.
        msg.thumbData = comBitmapOption(icon);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);

    }

    /**
     * Returns type followed by the current time in milliseconds, or just the number when type is
     * null. Two requests of one type sent in the same millisecond therefore get the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 通过增大BitmapFactory.decodeStream()的inSampleSize参数，把图片缩小到32K以内
    public static byte[] comBitmapOption(Bitmap bitmap) {

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        byte[] bitmapBytes = bmpToByteArray(bitmap, true);
        int inSapleSize = 1;

        ByteArrayInputStream bitInputStream = null;
        // Each pass raises inSampleSize by one and decodes the bytes in os again. A value of 2
        // halves width and height, which leaves about a quarter of the pixels. The loop stops as
        // soon as the PNG is at most 32768 bytes.
        while (bitmapBytes.length > 32 * 1024) {

            inSapleSize++;
            bitInputStream = new ByteArrayInputStream(os.toByteArray());
            newOpts.inSampleSize = inSapleSize;
            Bitmap newBitmap = BitmapFactory.decodeStream(bitInputStream, null, newOpts);
            newBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            bitmapBytes = bmpToByteArray(newBitmap, true);
        }

        try {
            os.close();
            if (bitInputStream != null) {
                bitInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapBytes;
    }

    /**
     * Bitmap转byte[]
     */
    public static byte[] bmpToByteArray(Bitmap bm, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bm.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public interface CallBack {
        void func(String code);
    }
}
