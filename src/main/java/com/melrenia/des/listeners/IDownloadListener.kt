/*
 * Turns OkDownload's DownloadListener1 callbacks into three hooks for subclasses: progress goes to
 * onDownloading, and the end of the task goes to onDownloadSuccess or onDownloadFailure, while
 * start, retry and connection are only logged.
 */
package com.melrenia.des.listeners

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.melrenia.des.utils.LogUtil

/**
 * @description 下载监听器
 */
abstract class IDownloadListener : DownloadListener1() {
    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        LogUtil.d("开始下载")
    }

    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        LogUtil.d("下载重试")
    }

    override fun connected(
        task: DownloadTask,
        blockCount: Int,
        currentOffset: Long,
        totalLength: Long
    ) {
        LogUtil.d("正在连接资源")
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        // Offsets pass through unchanged, so any percentage is the subclass's job, e.g. 512 of
        // 2048 bytes gives 25%.
        onDownloading(currentOffset, totalLength)
    }

    override fun taskEnd(
        task: DownloadTask,
        cause: EndCause,
        realCause: Exception?,
        model: Listener1Assist.Listener1Model
    ) {
        LogUtil.d("下载结束")
        // Only COMPLETED counts as success; any other cause reaches onDownloadFailure, and
        // realCause is dropped.
        when (cause) {
            EndCause.COMPLETED -> onDownloadSuccess(task.file!!.absolutePath)
            else -> onDownloadFailure()
        }
    }

    /**
     * Because these hooks are internal, only subclasses in the same module can implement them.
     */
    internal abstract fun onDownloading(currentOffset: Long, totalLength: Long)
    internal abstract fun onDownloadSuccess(path: String)
    internal abstract fun onDownloadFailure()
}
