/*
 * Picks the server host from the environment value and builds the H5 page URLs from it on each
 * read. Each host, and the Umeng and WeChat ids, can be overridden through Java system properties.
 * Setting environment also calls Http.resetServices().
 */
package com.jz.jzfq.common.config

import com.jz.jzfq.common.http.Http

/**
 * 运行环境: 0 测试, 1 线上, 2 开发
 * 各环境的地址可用 Java 系统属性 jzfq.host.test / jzfq.host.online / jzfq.host.dev 设置
 */
object RunEnvironmentConfig {
    /**
     * Starts at 2; any value other than 0 or 1 selects the dev host in getHost.
     */
    var environment = 2
        set(value) {
            field = value
            Http.resetServices()
        }

    //友盟
    val UMAppId = System.getProperty("jzfq.umeng.appid", "umeng-app-id")

    //微信(支付时以后台返回的为准)
    var wechatAppId: String = System.getProperty("jzfq.wechat.appid", "wechat-app-id")

    /**
     * The system property is read on every call, so URLs built from the result follow a later
     * change of environment; for example, environment 0 with jzfq.host.test unset returns the test
     * default.
     */
    fun getHost(): String {
        return when (environment) {
            0 -> System.getProperty("jzfq.host.test", "https://api-test.example/")
            1 -> System.getProperty("jzfq.host.online", "https://api.example/")
            else -> System.getProperty("jzfq.host.dev", "http://localhost:8089/")
        }
    }

    fun isDevEnvironment(): Boolean {
        return environment == 2
    }

    //用户服务协议
    val h5UserAgreement: String
        get() = getHost() + "h5/userAgreement"

    //隐私政策
    val h5PrivacyAgreement: String
        get() = getHost() + "h5/privacyAgreement"

    //下载app的二维码
    fun getDownloadAppQrcode(): String {
        return getHost() + "h5/downloadAppQrcode"
    }
}
