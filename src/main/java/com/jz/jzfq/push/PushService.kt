package com.jz.jzfq.push

import cn.jpush.android.service.JCommonService

/**
 * Subclasses JCommonService without overrides, so all behaviour comes from the JPush base.
 */
class PushService : JCommonService()
