/*
 * Sets up Umeng with the configured app id, the channel read from the app, the phone device type
 * and no push secret, then turns off its logs. Page tracking is switched to manual, and process
 * events are enabled.
 */
package com.jz.jzfq.thirdsdk

import android.content.Context
import com.jz.jzfq.common.config.RunEnvironmentConfig
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.melrenia.des.utils.SystemUtil

object UmengManager {
    /**
     * 初始化各个平台的配置信息
     */
    fun initUM(context: Context){
        UMConfigure.init(context, RunEnvironmentConfig.UMAppId, SystemUtil.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null)

        UMConfigure.setLogEnabled(false)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
        UMConfigure.setProcessEvent(true)
    }
}
