/*
 * Starts a WeChat app payment and reports its outcome to a PayResultListener. pay checks that
 * WeChat is installed, stores the listener, registers a broadcast receiver for
 * Constants.INTENT_ACTION_WECHAT, then builds a PayReq from the PayParamsBean and sends it through
 * the SDK. The result arrives later as a broadcast whose errorCode extra chooses between
 * optSuccess and optFailure, and then the receiver unregisters itself. The listener is a field of
 * the getInstance singleton, so a newer pay call replaces the listener of an earlier one.
 */
package com.jz.jzfq.utils.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.jz.jzfq.model.PayParamsBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.melrenia.des.listeners.PayResultListener
import com.melrenia.des.utils.SystemUtil

class WeChatPayUtil {

    private var payResultListener: PayResultListener? = null

    fun pay(
        context: Context,
        respVoBean: PayParamsBean,
        listener: PayResultListener?
    ) {
        // If WeChat is absent, the listener gets failure at once and no receiver is registered.
        if (!SystemUtil.isWeixinAvilible(context)) {
            listener?.optFailure()
            return
        }
        RunEnvironmentConfig.wechatAppId = respVoBean.appid;
        payResultListener = listener

        val filter = IntentFilter()
        filter.addAction(Constants.INTENT_ACTION_WECHAT)
        // Registered before sendReq so the result broadcast cannot arrive before anyone is
        // listening.
        context.registerReceiver(mBroadcastReceiver, filter)

        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(context, respVoBean.appid)
        iwxapi.registerApp(respVoBean.appid)
        val req = PayReq()
        req.appId = respVoBean.appid
        req.partnerId = respVoBean.partnerid
        req.prepayId = respVoBean.prepayid
        req.nonceStr = respVoBean.noncestr
        req.timeStamp = respVoBean.timestamp
        req.packageValue = respVoBean.packageX
        req.sign = respVoBean.sign
        iwxapi.sendReq(req)


    }

    companion object {
        private const val TAG = "微信"
        var wxPayPayUtil: WeChatPayUtil? = null
        fun getInstance(): WeChatPayUtil {
            if (wxPayPayUtil == null) {
                wxPayPayUtil = WeChatPayUtil()
            }
            return wxPayPayUtil!!
        }
    }

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val errorCode = intent.getStringExtra("errorCode")
            if (action == Constants.INTENT_ACTION_WECHAT) {
                // Only the exact string "0" counts as success; a missing extra is null and reports
                // failure.
                if ("0" == errorCode) {
                    payResultListener?.optSuccess()
                } else {
                    payResultListener?.optFailure()
                }
            }
            // Runs on every delivery, so each registration hears at most one result.
            context.unregisterReceiver(this)
        }
    }
}
