/*
 * PictureSelector's compression hook, which runs the selected images through Luban. Files under
 * 100 KB are left alone, GIFs are filtered out, and compressed copies get generated names that
 * keep the source's extension. Results go back through the callback: the compressed file's
 * absolute path on success, or null on error.
 */
package com.melrenia.des.utils.picselector;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * PictureSelector 的图片压缩引擎(Luban), 100KB 以下不压缩, gif 不压缩
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
        // ignoreBy is in KB, so Luban passes files under 100 KB through without compressing them.
        Luban.with(context).load(source).ignoreBy(100).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                int indexOf = filePath.lastIndexOf(".");
                // Keeps the source extension, or uses .jpg when the path has no dot. For example,
                // a.png is named from getCreateFileName("CMP_") followed by .png.
                String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                return DateUtils.getCreateFileName("CMP_") + postfix;
            }
        }).filter(new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // A local (non-http) path that isUrlHasImage accepts is always compressed. Any
                // other path is compressed unless isUrlHasGif matches it.
                if (PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path)) {
                    return true;
                }
                return !PictureMimeType.isUrlHasGif(path);
            }
        }).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                if (call != null) {
                    call.onCallback(source, compressFile.getAbsolutePath());
                }
            }

            @Override
            public void onError(String source, Throwable e) {
                if (call != null) {
                    // A failed source still gets a callback, with null in place of a compressed
                    // path.
                    call.onCallback(source, null);
                }
            }
        }).launch();
    }
}
