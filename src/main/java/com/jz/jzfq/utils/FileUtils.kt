/*
 * Writes a bitmap as a full-quality PNG into Constants.downloadDefDir and asks the media scanner
 * to index the new file.
 */
package com.jz.jzfq.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.jz.jzfq.common.config.Constants
import java.io.File
import java.io.FileOutputStream

/**
 * 文件相关
 */
object FileUtils {

    /**
     * 保存图片到下载目录（Constants.downloadDefDir），并通知相册刷新
     * @param name 文件名（不含后缀）
     * @return 是否存上
     */
    fun saveToLocal(context: Context?, bitmap: Bitmap, name: String): Boolean {
        // Any I/O error is caught and reported as false. This includes a directory that could not
        // be created, which makes the stream constructor throw.
        try {
            val dir = File(Constants.downloadDefDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // An existing file with the same name is overwritten.
            val file = File(dir, "$name.png")
            val out = FileOutputStream(file)
            try {
                // If compress fails, the method returns false, and the finally block still closes
                // the stream.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) return false
                out.flush()
            } finally {
                out.close()
            }
            //通知图库更新
            context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
            // A null context skips the scan broadcast, but the image still counts as saved.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
