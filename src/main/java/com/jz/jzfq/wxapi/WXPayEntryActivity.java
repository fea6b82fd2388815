/*
 * Receives WeChat Pay results through the WeChat Open SDK and passes them on as a broadcast.
 * onCreate and onNewIntent hand the intent to IWXAPI.handleIntent, which calls back onResp. onResp
 * turns errCode into a string code (0, -1, -2, or -4 for anything else), broadcasts it under the
 * shared WeChat action and finishes the activity.
 */
package com.jz.jzfq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.jz.jzfq.R;
import com.jz.jzfq.common.config.Constants;
import com.jz.jzfq.common.config.RunEnvironmentConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_result);
		// The API is built with the configured app id. onNewIntent uses this field, so it has to
		// be set before any later intent arrives.
		api = WXAPIFactory.createWXAPI(this, RunEnvironmentConfig.INSTANCE.getWechatAppId());
        api.handleIntent(getIntent(), this);

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
        int errCode = resp.errCode;
        Log.d("wxpay", ",errCode" + errCode + "/" + resp.errStr);
        if (errCode == 0) {  //支付成功
            Intent it = new Intent(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
            it.putExtra("errorCode", "0");
            it.putExtra("intent_info", new Gson().toJson(resp));
            // Only the success broadcast is limited to this app's package, and only it carries the
            // whole response, serialized by Gson under intent_info.
            it.setPackage(getPackageName());
            sendBroadcast(it);
            finish();
        } else if (errCode == -1) { //支付失败
            Intent it = new Intent(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
            it.putExtra("errorCode", "-1");
            sendBroadcast(it);
            finish();
        } else if (errCode == -2) {  //取消支付
            Intent it = new Intent(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
            it.putExtra("errorCode", "-2");
            sendBroadcast(it);
            finish();
        } else { //认证失败及其他错误
            Intent it = new Intent(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
            // Every other errCode becomes -4, so receivers cannot tell those cases apart.
            it.putExtra("errorCode", "-4");
            sendBroadcast(it);
            finish();
        }
	}
}
