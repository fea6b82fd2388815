/*
 * A non-cancelable dialog that downloads the file at url into Constants.downloadDefDir, shows
 * progress and hands the finished file to the installer. initView starts the download task. Its
 * listener updates both the progress bar and a notification, installs on success, and on failure
 * closes the dialog with a toast. onDestroyView cancels the task, so the download runs only while
 * the dialog's view exists.
 */
package com.jz.jzfq.widget.dialog

import android.view.View
import android.widget.ProgressBar
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseDialog
import com.melrenia.des.listeners.IDownloadListener
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.notify.DownloadNotify
import com.jz.jzfq.utils.InstallUtils
import com.liulishuo.okdownload.DownloadTask
import java.io.File

class DownloadDialog : BaseDialog() {
    override fun getLayout(): Int {
        return R.layout.dialog_download
    }

    var url = ""
    var download: DownloadTask? = null

    override fun initView(view: View) {
        isCancelable = false
        start()
    }

    private fun start() {
        // An empty url starts nothing and leaves the dialog open.
        if (url.isEmpty()) {
            return
        }
        try {
            download = DownloadTask.Builder(url, File(Constants.downloadDefDir))
                .setMinIntervalMillisCallbackProcess(30) // 下载中回调间隔毫秒数
                .setFilenameFromResponse(true)        // 不设置 setFilename 的时候使用
                .setConnectionCount(1)
                .setPassIfAlreadyCompleted(false) // 已下载完成的文件不跳过，重新下载
                .build()
            download?.enqueue(object : IDownloadListener() {
                override fun onDownloadSuccess(path: String) {
                    // activity is null once the dialog is detached, and then install is skipped.
                    activity?.let { InstallUtils.install(it, path) }
                }

                override fun onDownloading(p: Long, totalLength: Long) {
                    // Bytes to whole percent: 512 of 2048 gives 25.
                    val percent = (p.toDouble() / totalLength.toDouble() * 100).toInt()
                    updateProgress(percent)
                    activity?.let { DownloadNotify.INSTANCE.updateNotify(it, percent) }
                }

                override fun onDownloadFailure() {
                    // dismiss can throw if the fragment state is already saved when the callback
                    // arrives, so errors here are only logged.
                    try {
                        dismiss()
                        showToast("下载失败!")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            dismiss()
            showToast("下载失败!")
        }
    }


    override fun onDestroyView() {
        download?.cancel()
        super.onDestroyView()
    }

    fun updateProgress(p: Int) {
        // view!! throws if progress arrives after the view is destroyed.
        view!!.findViewById<ProgressBar>(R.id.pb_dialog).progress = p
    }

    companion object {
        fun newInstance(): DownloadDialog {
            return DownloadDialog()
        }
    }
}
