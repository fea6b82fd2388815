/*
 * Lets the user pick images from a bottom list dialog, either by taking a photo or by choosing
 * from the gallery. Settings go onto a shared instance through chained setters, and then show
 * opens the dialog. Each choice first requests permissions through PermissionUtils. On success it
 * opens PictureSelector with compression and sandbox engines and sends the resulting file paths to
 * the listener. When a permission is permanently denied, a tips dialog names it and can open the
 * system permission page.
 */
package com.jz.jzfq.utils

import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.jz.jzfq.widget.dialog.BottomListDialog
import com.jz.jzfq.widget.dialog.StyleOneDialog
import com.jz.jzfq.widget.dialog.TipsDialog
import com.luck.picture.lib.basic.PictureSelectionCameraModel
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.melrenia.des.utils.picselector.GlideEngine
import com.melrenia.des.utils.picselector.ImageFileCompressEngine
import com.melrenia.des.utils.picselector.MeSandboxFileEngine

class PhotoPickDialogUtil {

    /**
     * Receives the selected paths; while null, results are dropped.
     */
    private var onPickListener: OnPickListener? = null
    /**
     * Also used as the gallery maximum; show opens nothing when this is zero or negative.
     */
    private var selectCount = 1   //  选择数  大于0
    private var permissionUtils = PermissionUtils()

    fun setOnPickListener(onPickListener: OnPickListener?): PhotoPickDialogUtil {
        this.onPickListener = onPickListener
        return this
    }

    fun setSelectCount(selectCount: Int): PhotoPickDialogUtil {
        this.selectCount = selectCount
        return this
    }

    companion object {
        /**
         * Single shared instance, so the listener and count set by one caller stay in place for
         * the next caller of newInstance until they are set again.
         */
        private var photoPickDialogUtil: PhotoPickDialogUtil? = null

        fun newInstance(): PhotoPickDialogUtil {
            if (photoPickDialogUtil == null) {
                photoPickDialogUtil = PhotoPickDialogUtil()
            }
            return photoPickDialogUtil!!
        }
    }

    fun show(context: FragmentActivity) {
        // A non-positive count returns before any dialog, and no callback fires.
        if (selectCount <= 0) {
            return
        }
        val dialog = BottomListDialog.newInstance()
        dialog.title = "请选择"
        dialog.addData("拍照").addData("从相册选择")
            .setCallBack(object : BottomListDialog.CallBack {
                // Positions follow the order of addData: 0 is the camera entry and 1 the gallery
                // entry.
                override fun onItemClick(postion: Int, title: String) {
                    when (postion) {
                        0 -> {
                            // The camera needs both storage management and camera permission, and
                            // it opens only when both are granted.
                            permissionUtils.checkPermission(
                                context,
                                arrayOf(
                                    Permission.MANAGE_EXTERNAL_STORAGE,
                                    Permission.CAMERA
                                ),
                                grantedCallback = { all ->
                                    if (all) {
                                        val model = PictureSelector.create(context)
                                            .openCamera(SelectMimeType.ofImage())
                                            .setMaxVideoSelectNum(1)

                                        // The returned value is not kept; model itself goes on to
                                        // forResult.
                                        initCameraSetting(model)

                                        model.forResult(object : OnResultCallbackListener<LocalMedia> {
                                            override fun onResult(result: ArrayList<LocalMedia>) {
                                                mediaSelected(result)
                                            }

                                            // Cancelling sends nothing to the listener, and the
                                            // same holds for the gallery below.
                                            override fun onCancel() {

                                            }

                                        })
                                    }
                                },
                                neverCallback = { permissions ->
                                    startSystemPermission(context, permissions)
                                }
                            )

                        }
                        1 -> {
                            // The gallery asks only for storage management.
                            permissionUtils.checkPermission(
                                context,
                                arrayOf(
                                    Permission.MANAGE_EXTERNAL_STORAGE
                                ),
                                grantedCallback = { all ->
                                    if (all) {

                                        val model = PictureSelector.create(context)
                                            .openGallery(SelectMimeType.ofImage())
                                            .setMaxSelectNum(selectCount)

                                        initSetting(model)


                                        model.forResult(object : OnResultCallbackListener<LocalMedia> {
                                            override fun onResult(result: ArrayList<LocalMedia>) {
                                                mediaSelected(result)

                                            }

                                            override fun onCancel() {


                                            }
                                        })
                                    }
                                },
                                neverCallback = { permissions ->
                                    startSystemPermission(context, permissions)
                                }
                            )
                        }
                    }
                }
            })
            .show(context.supportFragmentManager)
    }

    /**
     * Maps each item to its availablePath in result order and hands the list to the listener. An
     * empty result gives an empty list.
     */
    private fun mediaSelected(list: MutableList<LocalMedia>) {
        val compressedList = list.map {
            it.availablePath
        }
        onPickListener?.onSelected(compressedList)
    }


    /**
     * Gallery setup adds compression and sandbox engines, Glide for thumbnails, and a query
     * limited to JPEG and PNG files.
     */
    private fun initSetting(builder: PictureSelectionModel): PictureSelectionModel {
        return builder
            .setMaxSelectNum(selectCount)
            .setCompressEngine(ImageFileCompressEngine())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSandboxFileEngine(MeSandboxFileEngine())
            .setQueryOnlyMimeType(PictureMimeType.ofJPEG(), PictureMimeType.ofPNG())

    }


    /**
     * Camera setup uses the same compression and sandbox engines but sets no image engine or type
     * filter.
     */
    private fun initCameraSetting(builder: PictureSelectionCameraModel): PictureSelectionCameraModel {
        return builder
            .setCompressEngine(ImageFileCompressEngine())
            .setSandboxFileEngine(MeSandboxFileEngine())

    }


    /**
     * Builds a readable list of the denied permission names, then shows a dialog whose confirm
     * button opens the system settings page for exactly those permissions.
     */
    private fun startSystemPermission(
        context: FragmentActivity,
        permissions: List<String>,
    ) {
        // The size only sets the initial capacity; each name is followed by the separator 、.
        val allTag = StringBuilder(permissions.size)
        for (permission in permissions) {
            when (permission) {
                Permission.MANAGE_EXTERNAL_STORAGE -> allTag.append("文件存储").append("、")
                Permission.CAMERA -> allTag.append("相机").append("、")
                Permission.RECORD_AUDIO -> allTag.append("录音").append("、")
                else -> {
                    // An unlisted permission adds just a separator, which leaves an empty entry in
                    // the name list.
                    allTag.append("、")
                }
            }
        }
        var permissionName = allTag.toString()
        if (permissionName.isNotEmpty()) {
            // Drops the trailing separator: storage plus camera builds 文件存储、相机、 and becomes
            // 文件存储、相机.
            permissionName = permissionName.substring(0, permissionName.length - 1)
        }
        TipsDialog.newInstance().apply {
            title = "您未打开【${permissionName}】权限，请到设置中打开权限"
            btnConfirmText = "去设置"
            isViewShowCancelBtn = true
            btnCancelText = "取消"
            onClickListener = (object : StyleOneDialog.OnClickListener {
                override fun onConfirmClick() {
                    // Passes the permissions exactly as the denied callback reported them.
                    XXPermissions.startPermissionActivity(context, permissions)
                }

            })
            show(context.supportFragmentManager)
        }
    }


    interface OnPickListener {
        fun onSelected(paths: List<String>)
    }

}
