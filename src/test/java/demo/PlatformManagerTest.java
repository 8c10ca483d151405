/*
 * Tests the platform calls that UnityPlayerActivity exposes to the game: WeChat share and login,
 * Umeng setup and events, tracking calls and the wake-up link data. Robolectric runs every test.
 * MobclickAgent.onEvent is shadowed so that events are recorded instead of sent. weChat() puts a
 * proxy into WxRegApi's private api field so that the test decides whether WeChat counts as
 * installed and can read each request sent to it. Tracking output is read back from ShadowLog, and
 * the wake-up data is read back from PlatformManager's static fields.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zennovik.ppcq.app.Host;
import com.zennovik.ppcq.app.UnityPlayerActivity;

import demo.wxapi.WXEntryActivity;
import demo.wxapi.WxRegApi;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlatformManagerTest.ShadowMobclickAgent.class)
public class PlatformManagerTest {

    /** Records the Umeng events instead of sending them. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Holds each event as "id=value"; onEvent(ctx, "e1", "v1") adds "e1=v1", the form
         * umengInitAndEvents compares against.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String id, String value) {
            events.add(id + "=" + value);
        }
    }

    /** Puts a WeChat app in WxRegApi's place that records the requests it is sent. */
    private static List<BaseReq> weChat(boolean installed) throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        // Every call on the proxy returns the boolean installed. sendReq also records its request,
        // so a test reads the returned list to see what the activity asked WeChat to do.
        IWXAPI api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
            }
            return installed;
        });
        // api is private, so reflection replaces it on the WxRegApi instance that the activity
        // gets; each test calls weChat only after Host.launch() has started the activity.
        Field field = WxRegApi.class.getDeclaredField("api");
        field.setAccessible(true);
        field.set(WxRegApi.getInstance(UnityPlayerActivity.m_mainActivity), api);
        // This is the live list, which the proxy keeps appending to after weChat returns.
        return sent;
    }

    @Test
    public void shareSendsWebpageToSession() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        List<BaseReq> sent = weChat(true);
        activity.shareToWx("{\"openid\":\"o1\"}");
        // Only one request is expected, so the first one sent must be the share.
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // For openid o1 the shared link must carry the query ?code=o1&channel=official&from=wx.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("?code=o1&channel=official&from=wx"));
        // The thumbnail must be non-empty and at most 32 * 1024 = 32768 bytes.
        assertTrue(req.message.thumbData.length > 0 && req.message.thumbData.length <= 32 * 1024);
    }

    @Test
    public void loginNeedsWeChatAndHandsBackTheCode() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        // The first attempt runs with WeChat reported as missing.
        weChat(false);
        activity.wxLogin("");
        // With WeChat missing, the only call made to Unity is the install prompt, and the test
        // ignores the returned list, so nothing needs to be sent.
        assertEquals("[logToLaya(\"请先安装微信!\")]", Host.unity().toString());

        // A fresh proxy now reports WeChat as installed; the list from the first proxy is no
        // longer read.
        List<BaseReq> sent = weChat(true);
        activity.wxLogin("");
        assertTrue(sent.get(0) instanceof SendAuth.Req);
        // The test builds WXEntryActivity and passes a SendAuth.Resp straight to onResp, without
        // any intent.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        entry.onResp(resp);
        // The code c1 must reach Unity as the second call, after the earlier prompt, and the entry
        // activity must then finish itself.
        assertEquals("wxLoginCallBack(c1)", Host.unity().get(1));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void umengInitAndEvents() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        // Even with an empty JSON argument, setup must configure UMConfigure with
        // gameString.UMENG_APP_KEY and the channel "official".
        activity.initPlatformSDK("{}");
        assertEquals(gameString.UMENG_APP_KEY, UMConfigure.sAppkey);
        assertEquals("official", UMConfigure.sChannel);

        activity.statisticalYMEvents("{\"evenid\":\"e1\",\"value\":\"v1\"}");
        // Input that is not JSON must record nothing and must not throw, because the assertion
        // below still has to run.
        activity.statisticalYMEvents("not json");
        // Only the valid call counts, and its keys are read as "evenid" and "value", spelled as
        // the input gives them.
        assertEquals("[e1=v1]", ShadowMobclickAgent.events.toString());
    }

    @Test
    public void trackingGetsTheValues() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        activity.setTrackingRegisterWithAccountID("u1");
        activity.setTrackingEvent("level5");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tracking");
        // The last two "Tracking" log lines are read, so the two calls must log in this order,
        // with nothing else logged under that tag after them.
        assertEquals("setRegisterWithAccountID u1", logs.get(logs.size() - 2).msg);
        assertEquals("setEvent level5", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void wakeUpDataFillsTheShareStatics() throws Exception {
        // The launch URI maps code to invity_code, channel to share_channel and from to
        // share_from; the extra channelCode parameter must not change any of these three.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("ppcq://wake?code=C1&channel=ch1&from=wx&channelCode=cc"));
        ActivityController<UnityPlayerActivity> controller = Host.start(launch);
        assertEquals("C1 ch1 wx", PlatformManager.invity_code + " " + PlatformManager.share_channel + " " + PlatformManager.share_from);

        // A new intent delivered to the running activity must overwrite all three statics, here
        // with C2, ch2 and qq.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ppcq://wake?code=C2&channel=ch2&from=qq")));
        assertEquals("C2 ch2 qq", PlatformManager.invity_code + " " + PlatformManager.share_channel + " " + PlatformManager.share_from);
    }
}
