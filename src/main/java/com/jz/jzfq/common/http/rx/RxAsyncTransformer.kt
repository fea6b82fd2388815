/*
 * Passes a BaseResult<T> stream through CommonTransformer to emit T. It subscribes on the io
 * scheduler and delivers results on the Android main thread.
 */
package com.jz.jzfq.common.http.rx

import com.jz.jzfq.model.BaseResult
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

class RxAsyncTransformer<T> :
        FlowableTransformer<BaseResult<T>, T> {


    override fun apply(upstream: Flowable<BaseResult<T>>): Publisher<T> {
        return upstream.compose(CommonTransformer.getInstance<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
