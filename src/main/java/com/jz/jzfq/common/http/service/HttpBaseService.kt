/*
 * Declares the Retrofit endpoints for file upload, app update and download info, and view and
 * recommendation-click logging. Each method returns a cold RxJava Flowable of a BaseResult
 * wrapper, so no request is sent until a caller subscribes.
 */
package com.jz.jzfq.common.http.service

import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.BaseResult
import com.jz.jzfq.model.SupportBean
import com.jz.jzfq.model.UpLoadResultBean
import com.jz.jzfq.model.UserMainInfoBean

import io.reactivex.Flowable

import java.util.HashMap

import okhttp3.MultipartBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

/**
 * Relative paths resolve against the Retrofit base URL. uploadFiles sends one multipart part, and
 * the four GET methods send every map entry as a query parameter.
 */
interface HttpBaseService {

    //上传接口
    @Multipart
    @POST("api/common/apiUpload")
    fun uploadFiles(@Part file: MultipartBody.Part): Flowable<BaseResult<UpLoadResultBean>>

    //获取应用更新信息
    @GET("api/platform/info")
    fun getUpdateInfo(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<UserMainInfoBean>>

    //数据埋点
    @GET("api/log/view")
    fun dataMark(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //数据内部推荐列表点击埋点
    @GET("api/log/recommend")
    fun recommendDataMark(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<BaseCommonBean>>

    //获取应用下载信息
    @GET("api/common/getAppDownloadUrl")
    fun getSupportInfo(@QueryMap parammap: HashMap<String, Any>): Flowable<BaseResult<SupportBean>>


}
