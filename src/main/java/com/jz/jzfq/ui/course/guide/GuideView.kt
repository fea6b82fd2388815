package com.jz.jzfq.ui.course.guide

/**
 * 课程指南
 */
interface GuideView
