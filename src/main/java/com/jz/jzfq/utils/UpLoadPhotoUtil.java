/*
 * Uploads image files as multipart requests after checking that each is at most 2048 KB, and
 * reports the outcome through one of two listener interfaces. For a list, it builds one request
 * per file and merges them with concatEager, so results arrive in list order. It collects those
 * results and calls uploadSuccess only when the count matches the number of files. A shared
 * instance keeps the listeners and the latest Disposable, so the listener must be set before
 * upLoadFile is called.
 */
package com.jz.jzfq.utils;

import com.jz.jzfq.common.http.Http;
import com.jz.jzfq.common.http.exception.ApiException;
import com.jz.jzfq.common.http.rx.CommonSubscriber;
import com.jz.jzfq.common.http.rx.RxFileAsyncTransformer;
import com.jz.jzfq.model.UpLoadResultBean;
import com.melrenia.des.utils.FileSizeUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpLoadPhotoUtil {

    private Disposable disposable = null;
    private OnUploadListListener onUploadListListener = null;
    private OnUploadListener onUploadListener = null;
    /**
     * The limit is in KB: 2 * 1024 = 2048 KB, which is 2 MB. A 2048 KB file passes and a 2049 KB
     * file is rejected.
     */
    private static final int MAX_SISE = 2 * 1024; //KB
    /**
     * This is the message handed to uploadFailure when a file exceeds MAX_SISE.
     */
    private static String mHintValue = "文件尺寸不超过2M";
    private static UpLoadPhotoUtil upLoadPhotoUtil;

    /**
     * Returns one shared instance, created on the first call, so listeners set by an earlier
     * caller stay in place until they are replaced.
     */
    public static UpLoadPhotoUtil newInstance() {
        if (upLoadPhotoUtil == null) {
            upLoadPhotoUtil = new UpLoadPhotoUtil();
        }
        return upLoadPhotoUtil;
    }


    public UpLoadPhotoUtil setOnUploadListListener(OnUploadListListener onUploadListListener) {
        this.onUploadListListener = onUploadListListener;
        return this;
    }

    public UpLoadPhotoUtil setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
        return this;
    }

    /**
     * 多图片上传
     */
    public Disposable upLoadFile(List<String> list) {
        // When no list listener is set, the method returns null without checking files, because
        // there would be nowhere to report the result.
        if (onUploadListListener == null) {//接口没有实现返回null
            return null;
        }
        // An empty list returns null and calls no listener.
        if (list.size() <= 0) {
            return null;
        }
        //检查图片大小
        if (!upLoadFileCheck(list)) {
            return null;
        }
        List<File> files = new ArrayList<>();
        for (String s : list) {
            files.add(new File(s));
        }
        // uploadParallel assigns disposable before it returns, so the value returned below belongs
        // to this batch.
        uploadParallel(files);
        return disposable;
    }

    /**
     * 单张图片上传
     */
    public Disposable upLoadFile(String str) {
        if (onUploadListener == null) {
            return null;
        }
        // An empty path returns null without calling the listener.
        if (str.equals("")) {
            return null;
        }
        //检查图片大小
        if (FileSizeUtil.getFileOrFilesSize(str, FileSizeUtil.SIZETYPE_KB) > MAX_SISE) {
            onUploadListener.uploadFailure(mHintValue);
            return disposable;
        }
        upLoadFileCheck(str);
        upload(new File(str));
        return disposable;
    }

    /**
     * 判断图片尺寸
     */
    private boolean upLoadFileCheck(List<String> list) {
        for (String s : list) {
            //检查图片大小
            if (FileSizeUtil.getFileOrFilesSize(s, FileSizeUtil.SIZETYPE_KB) > MAX_SISE) {
                onUploadListListener.uploadFailure(mHintValue);
                return false;
            }
        }
        return true;
    }

    private void upLoadFileCheck(String str) {
        List<String> list = new ArrayList<>();
        list.add(str);
        upLoadFileCheck(list);
    }

    /**
     * The media type comes from the text after the last dot, so "a.jpg" gives image/jpg. A name
     * with no dot uses the whole name, because lastIndexOf returns -1 and the substring starts at
     * 0. The form field is always myfile.
     */
    public static MultipartBody.Part fileToMultipartBodyPart(File file) {
        String fileName = file.getName();
        String fileType = fileName.substring(fileName.lastIndexOf(".") + 1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/" + fileType), file);
        return MultipartBody.Part.createFormData("myfile", file.getName(), requestBody);
    }

    private void uploadParallel(final List<File> files) {
        // These results are local to this call, so an earlier or later batch does not change the
        // count checked below.
        final List<UpLoadResultBean> re = new ArrayList<>();
        List<Flowable<UpLoadResultBean>> flowables = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // Each request is only assembled here; no request is sent until concatEager is
            // subscribed below.
            Flowable<UpLoadResultBean> flow = Http.INSTANCE.getHttpBaseService().uploadFiles(fileToMultipartBodyPart(files.get(i))).compose(new RxFileAsyncTransformer<UpLoadResultBean>());
            flowables.add(flow);
        }
        // concatEager subscribes to all the sources at once, so the uploads can run together, but
        // it emits the results in the order of the files list.
        Flowable<UpLoadResultBean> upLoadResultBeanFlowable = Flowable.concatEager(flowables);
        disposable = upLoadResultBeanFlowable.subscribeWith(new CommonSubscriber<UpLoadResultBean>() {

            @Override
            protected void onSuccess(UpLoadResultBean upLoadResultBean) {
                re.add(upLoadResultBean);
                // Success fires only when every file has produced a result. For three files, the
                // third onSuccess makes the size 3 and reports the full list.
                if (re.size() == files.size()) {
                    onUploadListListener.uploadSuccess(re);
                }
            }

            @Override
            protected void onError(ApiException e) {
                // The list listener receives the exception's message for this batch.
                onUploadListListener.uploadFailure(e.msg);
            }
        });
    }


    private void upload(File file) {
        //单张上传不做处理
    }

    /**
     * Callbacks for the multi-file path: the success callback gets the results in file order, and
     * the failure callback gets either the size hint or an error message.
     */
    public interface OnUploadListListener {
        void uploadSuccess(List<UpLoadResultBean> resultBean);

        void uploadFailure(String msg);
    }

    /**
     * Callbacks for the single-file path; an oversized file is reported through uploadFailure with
     * the size hint.
     */
    public interface OnUploadListener {
        void uploadSuccess(UpLoadResultBean resultBean);

        void uploadFailure(String msg);
    }
}
