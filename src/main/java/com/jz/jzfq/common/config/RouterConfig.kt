package com.jz.jzfq.common.config

/**
 * 页面路由(推送等带的 intent_router)
 */
object RouterConfig {
    const val courseDetail = "courseDetail"//课程详情
    const val bookDetail = "bookDetail"//听书详情
    const val main = "main"//首页
    const val storyDetail = "storyDetail"//故事详情
}
