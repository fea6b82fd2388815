/*
 * Shared configuration values: a page size, a broadcast action and two paths. The paths are
 * getters, rebuilt on each read. PATH_CACHE needs TApplication.onCreate to have run, because
 * getInstance() is null before that.
 */
package com.jz.jzfq.common.config

import android.os.Environment
import com.jz.jzfq.common.TApplication

object Constants {
    //网络请求缓存目录
    val PATH_CACHE: String
        get() = TApplication.getInstance().cacheDir.absolutePath + "/NetCache"

    //分页每页条数
    const val PAGE_SIZE = 10

    //下载目录(安装包, 保存的图片)
    val downloadDefDir: String
        get() = Environment.getExternalStorageDirectory().absolutePath + "/jzfq/download/"

    //微信回调(登录/支付)的广播
    val INTENT_ACTION_WECHAT = "com.jz.jzfq.wechat"
}
