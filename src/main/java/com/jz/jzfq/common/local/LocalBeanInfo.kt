/*
 * Keeps the logged-in user's info in memory and mirrors it as JSON in LocalRemark under one key.
 * getUserMainInfo loads and parses the stored JSON the first time it is needed. refreshUserInfo
 * replaces both the memory copy and the stored copy, and initUserPush registers the user id as the
 * JPush alias.
 */
package com.jz.jzfq.common.local

import android.app.Activity
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.jz.jzfq.model.UserMainInfoBean

/**
 * 本地保存的用户信息
 */
object LocalBeanInfo {
    private const val KEY_USER_MAIN_INFO = "remark_user_main_info"
    private var mUserMainInfo: UserMainInfoBean? = null

    /**
     * 当前登录用户的信息, 未登录为null
     */
    fun getUserMainInfo(): UserMainInfoBean? {
        // While nothing is cached, storage is read again on every call, for example when logged
        // out or when the stored JSON failed to parse.
        if (mUserMainInfo == null) {
            val json = LocalRemark.getRemark(KEY_USER_MAIN_INFO)
            if (json.isNotEmpty()) {
                mUserMainInfo = try {
                    Gson().fromJson(json, UserMainInfoBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
        return mUserMainInfo
    }

    /**
     * 更新用户信息, null 清除(退出登录)
     */
    fun refreshUserInfo(bean: UserMainInfoBean?) {
        mUserMainInfo = bean
        // A null bean is stored as an empty string, which getUserMainInfo treats as no user.
        LocalRemark.remark(if (bean == null) "" else Gson().toJson(bean), KEY_USER_MAIN_INFO)
    }

    /**
     * 推送绑定用户: 以用户id作为推送别名
     */
    fun initUserPush(activity: Activity, bean: UserMainInfoBean?) {
        // Does nothing when bean, user_info or user_id is null.
        bean?.user_info?.user_id?.let { JPushInterface.setAlias(activity, 1, it) }
    }
}
