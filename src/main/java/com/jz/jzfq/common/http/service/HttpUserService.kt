/*
 * Declares the Retrofit endpoints for the account flow: profile, WeChat login, SMS codes and phone
 * binding, order submission and payment parameters, account-cancellation terms and push settings.
 * All eight are GET calls that return a cold Flowable of a BaseResult wrapper.
 */
package com.jz.jzfq.common.http.service

import com.jz.jzfq.model.AccountCancelBean
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.BaseResult
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.model.SubmitOrderBean
import com.jz.jzfq.model.UserMainInfoBean

import io.reactivex.Flowable

import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * getUserInfo uses the same api/platform/info path and UserMainInfoBean as getUpdateInfo in
 * HttpBaseService, so a change to that response affects both. submitOrder and payOrder send their
 * order data as query parameters.
 */
interface HttpUserService {

    //获取用户信息信息
    @GET("api/platform/info")
    fun getUserInfo(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<UserMainInfoBean>>

    //第三方登录
    @GET("api/user/weixin")
    fun loginByWechat(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<UserMainInfoBean>>

    //发送短信验证码
    @GET("api/phone/sendCode")
    fun sendSms(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //绑定手机号
    @GET("api/user/bindPhone")
    fun bindTel(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //提交订单
    @GET("api/order/insert")
    fun submitOrder(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<SubmitOrderBean>>

    //获取订单支付参数
    @GET("api/pay/apppay")
    fun payOrder(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<PayParamsBean>>

    //获取注销条件
    @GET("api/platform/getCancelAccountContent")
    fun getCancelAccountContent(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<AccountCancelBean>>


    //推送设置
    @GET("api/mine/updateSetting")
    fun pushSettingReport(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>


}
