/*
 * Receives WeChat's responses through handleIntent and hands a successful login's auth code to the
 * login callback held by WxRegApi. The activity closes after every response, whether it succeeded
 * or not.
 */
package demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import demo.gameString;

/**
 * WeChat's answers to this app's requests arrive here (manifest alias
 * com.zennovik.ppcq.app.wxapi.WXEntryActivity).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, gameString.WX_APP_ID).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent pointing at the latest WeChat response.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, gameString.WX_APP_ID).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("test", "WXEntryActivity onResp: " + resp.errCode);
        // 登录授权成功：把 code 交给登录回调
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a successful auth response passes its code on; failures and other responses are
            // dropped without calling back.
            WxRegApi.loginCallBack.func(((SendAuth.Resp) resp).code);
        }
        // Finishing on every response keeps this invisible activity from staying on the stack.
        finish();
    }
}
