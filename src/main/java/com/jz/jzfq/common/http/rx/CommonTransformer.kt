/*
 * Rx transformer for response streams: it unwraps BaseResult so that downstream sees only the
 * data. It routes server-code failures and transport errors alike through
 * ExceptionEngine.handleException.
 */
package com.jz.jzfq.common.http.rx

import com.jz.jzfq.common.http.exception.ExceptionEngine
import com.jz.jzfq.common.http.exception.ServerException
import com.jz.jzfq.model.BaseResult
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher

/**
 * 解开 BaseResult: 成功时发出 data, 否则抛出 ServerException; 所有错误都转成 ApiException
 */
class CommonTransformer<T> : FlowableTransformer<BaseResult<T>, T> {

    override fun apply(upstream: Flowable<BaseResult<T>>): Publisher<T> {
        // onErrorResumeNext comes after flatMap, so it also catches the ServerException raised
        // here, not only upstream errors.
        return upstream.flatMap { result ->
            val data = result.data
            // A 200 code with null data still counts as a failure; for example, code 200 with data
            // null becomes ServerException(200, msg), and a null msg is passed on as an empty
            // string.
            if (result.code == BaseResult.CODE_SUCCESS && data != null) {
                Flowable.just(data)
            } else {
                Flowable.error<T>(ServerException(result.code, result.msg ?: ""))
            }
        }.onErrorResumeNext { e: Throwable ->
            Flowable.error<T>(ExceptionEngine.handleException(e))
        }
    }

    companion object {
        /**
         * Builds a new transformer on each call, typed to the caller's T.
         */
        fun <T> getInstance(): CommonTransformer<T> {
            return CommonTransformer()
        }
    }
}
