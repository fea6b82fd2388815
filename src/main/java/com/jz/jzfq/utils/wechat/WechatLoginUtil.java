/*
 * Starts a WeChat authorization login and turns the broadcast that carries its result into a
 * listener callback. login stores the listener, registers mBroadcastReceiver for the WeChat intent
 * action, and then sends a SendAuth request. The result arrives as a broadcast with errorCode and
 * intent_info extras, which the receiver parses before unregistering itself. newInstance returns
 * one shared instance, so all callers share the receiver and the listener. isWXAppInstalled and
 * openWXApp each build their own API object and leave that state alone.
 */
package com.jz.jzfq.utils.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.jz.jzfq.common.config.Constants;
import com.jz.jzfq.common.config.RunEnvironmentConfig;
import com.jz.jzfq.model.WxLoginBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melrenia.des.utils.LogUtil;

public class WechatLoginUtil {
    private static WechatLoginUtil wechatLoginUtil ;
    private LoginResultListener loginResultListener = null;

    public static  WechatLoginUtil newInstance() {
        if (wechatLoginUtil == null) {
            wechatLoginUtil = new WechatLoginUtil();
        }
        return wechatLoginUtil;
    }
    /**
     * 微信登陆结果广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String state = intent.getStringExtra("errorCode");


            LogUtil.d("微信登陆成功");
            // A broadcast with another action skips the listener but still reaches the unregister
            // below.
            if (action.equals(Constants.INSTANCE.getINTENT_ACTION_WECHAT())) {
                if ("0".equals(state)) {
                    Gson gson = new Gson();
                    // intent_info holds JSON for WxLoginBean, and only its code is passed on to
                    // onSuccess.
                    WxLoginBean resultBean = gson.fromJson(intent.getStringExtra("intent_info"), WxLoginBean.class);
                    if (loginResultListener !=null){
                        loginResultListener.onSuccess(resultBean.getCode());
                    }
                } else {
                    LogUtil.d("失败/取消");
                    if (loginResultListener !=null){
                        loginResultListener.onFailure();
                    }
                }
            }
            // Unregistering after each result means one registration serves one login, and the
            // next login call registers the receiver again.
            context.unregisterReceiver(mBroadcastReceiver);
        }
    };


    public Boolean isWXAppInstalled(Context context){
        IWXAPI api = WXAPIFactory.createWXAPI(context, RunEnvironmentConfig.INSTANCE.getWechatAppId());
        return api.isWXAppInstalled();
    }

    public void openWXApp(Context context){
        IWXAPI api = WXAPIFactory.createWXAPI(context, RunEnvironmentConfig.INSTANCE.getWechatAppId());
        api.openWXApp();
    }

    /**
     * 微信登陆
     */
    public void login(Context context, LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.INSTANCE.getINTENT_ACTION_WECHAT());
        // The receiver is registered before sendReq so it is already listening when the result
        // broadcast arrives.
        context.registerReceiver(mBroadcastReceiver, intentFilter);

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, RunEnvironmentConfig.INSTANCE.getWechatAppId());
        //到微信开放平台申请的appId
        wxapi.registerApp(RunEnvironmentConfig.INSTANCE.getWechatAppId());
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "test";
        // sendReq does not wait for the outcome, which comes back only through the broadcast
        // handled above.
        wxapi.sendReq(req);
    }

   /**
    * onSuccess gets the code parsed from intent_info, and onFailure covers any errorCode other
    * than "0", including a missing one.
    */
   public interface LoginResultListener{
       public void onSuccess(String code);
       public void onFailure() ;
   }

}
