/*
 * Receives WeChat SDK callbacks for login and share, then closes itself. onCreate and onNewIntent
 * hand the intent to the IWXAPI, which calls onReq or onResp. Requests just finish, and share
 * responses finish without action. SendAuth responses become a broadcast on
 * Constants.INTENT_ACTION_WECHAT carrying an errorCode string, plus the whole response as JSON on
 * success.
 */
package com.jz.jzfq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.jz.jzfq.common.config.Constants;
import com.jz.jzfq.common.config.RunEnvironmentConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录（SendAuth）与分享的回调页：登录结果以广播 Constants.INTENT_ACTION_WECHAT 发给 WechatLoginUtil
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created on every onCreate and reused by onNewIntent.
        api = WXAPIFactory.createWXAPI(this, RunEnvironmentConfig.INSTANCE.getWechatAppId());
        try {
            // If the SDK does not handle the intent, or throws on it, the activity closes without
            // sending any broadcast.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent that was just delivered.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        Log.d("wxlogin", ",errCode" + errCode + "/" + resp.errStr);
        // Only login responses are acted on. Every other response type closes the page without a
        // broadcast.
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            //分享结果：不需要处理
            finish();
            return;
        }
        // Success maps to "0" and adds the full response, serialised by Gson, under intent_info,
        // so the receiver reads the response fields from that JSON.
        if (errCode == BaseResp.ErrCode.ERR_OK) {  //登录授权成功
            Intent it = new Intent(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
            it.putExtra("errorCode", "0");
            it.putExtra("intent_info", new Gson().toJson(resp));
            it.setPackage(getPackageName());
            sendBroadcast(it);
            finish();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {  //取消
            Intent it = new Intent(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
            it.putExtra("errorCode", "-2");
            sendBroadcast(it);
            finish();
        } else if (errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) { //拒绝授权
            Intent it = new Intent(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
            it.putExtra("errorCode", "-4");
            sendBroadcast(it);
            finish();
        } else {  //失败
            Intent it = new Intent(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
            it.putExtra("errorCode", "-1");
            sendBroadcast(it);
            finish();
        }
    }
}
