/*
 * PictureSelector's URI-to-file hook. It copies the source into the app's sandbox with
 * SandboxTransformUtils on the calling thread and reports the copied path against the original
 * path. If there is no callback, nothing is copied.
 */
package com.melrenia.des.utils.picselector;

import android.content.Context;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

/**
 * PictureSelector 的沙盒文件引擎: Android Q 以上把选中的文件复制到应用沙盒
 */
public class MeSandboxFileEngine implements UriToFileTransformEngine {

    @Override
    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
        if (call != null) {
            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
        }
    }
}
