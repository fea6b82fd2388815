/*
 * Decides from a server update record whether to offer a new APK, then drives the dialogs and
 * download flow for that choice. The installed versionCode is compared with lc_versioncode. A
 * newer forced version always shows a dialog that leads to DownloadDialog. A newer optional
 * version shows a cancellable prompt, and its confirm button starts a background okdownload task
 * that updates a progress notification and calls InstallUtils on success. silent suppresses only
 * the optional prompt and the up-to-date message, never the forced one.
 */
package com.jz.jzfq.utils

import android.Manifest
import com.jz.jzfq.common.TApplication
import com.jz.jzfq.common.base.BaseActivity
import com.melrenia.des.listeners.IDownloadListener
import com.jz.jzfq.common.config.Constants
import com.jz.jzfq.model.UpdateInfoBean
import com.jz.jzfq.notify.DownloadNotify
import com.jz.jzfq.widget.dialog.DownloadDialog
import com.jz.jzfq.widget.dialog.StyleOneDialog
import com.jz.jzfq.widget.dialog.TipsDialog
import com.liulishuo.okdownload.DownloadTask
import com.melrenia.des.utils.SystemUtil
import java.io.File

class UpgradeManager {
    companion object{
        fun newInstance(): UpgradeManager {
            return UpgradeManager()
        }
    }

    /**
     * One PermissionUtils instance is shared by both confirm handlers of this manager.
     */
    var permissionUtils = PermissionUtils()

    fun check(act: BaseActivity<*>, bean: UpdateInfoBean.LcappBean, silent: Boolean) {
        val appVersionInfo = SystemUtil.getAppVersionInfo(act)
        val appCode = appVersionInfo.versionCode
        val versionCode = bean.lc_versioncode
        // A strict comparison: an equal or older server version falls through to the up-to-date
        // branch.
        if (versionCode > appCode) {
            //  强制更新
            if (bean.lc_forceupdate == 1) {
                val dialog = TipsDialog.newInstance()
                dialog.title = "版本检测";
                dialog.tips = "发现新版本：V" + bean.lc_version;
                dialog.btnConfirmText = "去更新";
                dialog.isCancelDialog = false;
                dialog.onClickListener = (object : StyleOneDialog.OnClickListener {
                    override fun onConfirmClick() {
                        // The same lambda is passed for both permission outcomes, so the download
                        // dialog opens whether or not the permission is granted.
                        permissionUtils.checkPermission(
                            act, arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                            { showDownloadDialog(bean,act) },
                            { showDownloadDialog(bean,act) }
                        )
                    }
                })
                dialog.show(act.supportFragmentManager);
            } else {
                // A silent check stops here, before any optional-update dialog is built.
                if (silent) return
                // A null or empty lc_updatemsg falls back to a default text built from lc_version.
                var content =
                    if (bean.lc_updatemsg.isNullOrEmpty()) "发现最新版本：V" + bean.lc_version + "，\n是否要更新到最新版本？" else bean.lc_updatemsg
                val dialog = TipsDialog.newInstance()
                dialog.title = "版本检测";
                dialog.tips = content;
                dialog.btnCancelText = "取消";
                dialog.isViewShowCancelBtn = true;
                dialog.btnConfirmText = "去更新";
                dialog.onClickListener = (object : StyleOneDialog.OnClickListener {
                    override fun onConfirmClick() {
                        permissionUtils.checkPermission(
                            act, arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE),
                            {
                                // it is the permission result. When it is false, nothing is
                                // downloaded and no toast is shown.
                                if(it) {
                                    if(bean.lc_apklink!=null) {
                                        // Downloads into Constants.downloadDefDir over one
                                        // connection. The file name comes from the response, and
                                        // setPassIfAlreadyCompleted(false) keeps an earlier
                                        // completed file from being reused instead of fetched
                                        // again.
                                        val task = DownloadTask.Builder(
                                            bean.lc_apklink,
                                            File(Constants.downloadDefDir)
                                        )
                                            .setMinIntervalMillisCallbackProcess(30)
                                            .setFilenameFromResponse(true)
                                            .setConnectionCount(1)
                                            .setPassIfAlreadyCompleted(false)
                                            .build()
                                        task.enqueue(object : IDownloadListener() {
                                            override fun onDownloadSuccess(path: String) {
                                                InstallUtils.install(TApplication.getInstance(),path)
                                            }

                                            override fun onDownloading(
                                                currentOffset: Long,
                                                totalLength: Long
                                            ) {
                                                // Converting to Double avoids Long division, which
                                                // would truncate to 0. For example, 512 of 2048
                                                // bytes gives 0.25 × 100 = 25 percent.
                                                DownloadNotify.INSTANCE.updateNotify(TApplication.getInstance(),
                                                    (currentOffset/totalLength.toDouble()*100).toInt())
                                            }

                                            override fun onDownloadFailure() {
                                                dialog.dismissAllowingStateLoss()
                                                dialog.showToast("下载失败!")
                                            }
                                        })
                                        // Shown right after enqueueing, so the user is told before
                                        // the download finishes. The result arrives later through
                                        // the listener.
                                        dialog.showToast("正在后台下载更新...")
                                    }else{
                                        dialog.showToast("下载失败!")
                                    }
                                }
                            }
                        )
                    }
                })
                dialog.show(act.supportFragmentManager);
            }
        } else {
            // When the server version is not newer, a single-button notice is shown only for a
            // user-initiated check.
            if (!silent) {
                val dialog = TipsDialog.newInstance()
                dialog.title = "版本检测";
                dialog.tips = "当前已经是最新版本。";
                dialog.isViewShowCancelBtn = false;
                dialog.btnConfirmText = "好的";
                dialog.show(act.supportFragmentManager);
            }
        }
    }

    /**
     * Does nothing when lc_apklink is null. Otherwise it hands the URL to DownloadDialog, which is
     * used only by the forced-update path.
     */
    private fun showDownloadDialog(bean: UpdateInfoBean.LcappBean,act: BaseActivity<*>){
        if(bean.lc_apklink!=null){
            val dialog = DownloadDialog.newInstance()
            dialog.url = bean.getLc_apklink()!!
            dialog.show(act.supportFragmentManager)
        }
    }
}
