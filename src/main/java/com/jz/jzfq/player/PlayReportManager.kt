/*
 * Reports audio playback progress to the server while a listening session runs. startReport starts
 * a 40-second interval timer whose ticks call reportProgress on the main thread, and endReport
 * sends one last report before it disposes the timer. startLogTime is state shared by all reports:
 * each report sends the seconds since the previous report, or since start, and then resets the
 * value. A report is skipped when no token is stored or there is no current AudioInfoBean, and
 * each report also saves the position through PlayRecordManager on the IO dispatcher.
 */
package com.jz.jzfq.player

import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.model.BaseCommonBean
import com.melrenia.des.extension.keepTwoDecimals
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PlayReportManager {
    private var playReporetDisposable: Disposable? = null
    var startLogTime = 0L

    companion object {
        val instance: PlayReportManager by lazy {
            PlayReportManager()
        }
    }

    fun startReport() {
        // Ends any running session first. A repeat start then sends the pending report and never
        // leaves two timers running.
        endReport()
        startLogTime = System.currentTimeMillis()
        playReporetDisposable =
            Observable.interval(40, 40, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    reportProgress()
                }
    }

    fun endReport() {
        // The last report is sent only while a timer exists, so a second endReport call sends
        // nothing.
        playReporetDisposable?.let {
            reportProgress()
        }
        playReporetDisposable?.dispose()
        playReporetDisposable = null
    }

    private fun reportProgress() {
        val localToken = LocalRemark.getRemark(LocalRemark.KEY_TOKEN)
        if (localToken.isNullOrEmpty()) {
            return
        }
        val audioInfoBean = AudioPlayerManager.instance.getAudioInfoBean()
        audioInfoBean?.let {
            GlobalScope.launch(Dispatchers.IO) {
                PlayRecordManager.addRecord(it.curl, it.cposition)
            }
            val params = HashMap<String, Any>()
            params["book_id"] = it.cbook_id
            params["product_type"] = it.cproduct_type
            params["product_id"] = it.cproduct_id
            // Whole seconds since the last report. For example, 12,500 ms gives 12.5, which is cut
            // to 12.
            params["len"] = ((System.currentTimeMillis() - startLogTime) * 0.001).toInt()
            // The fraction played, rounded to two decimals. For example, position 30,000 of
            // duration 120,000 gives 0.25.
            params["schedule"] = ((it.cposition) / it.cduration.toDouble()).keepTwoDecimals()
            params["position"] = it.cposition
            params["is_free"] = it.cis_free
            // Reset after len is computed, so the next report counts only the time that follows.
            startLogTime = System.currentTimeMillis()
            Http.httpMainService.logPlayProgress(params)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    override fun onError(e: ApiException) {

                    }

                    override fun onSuccess(t: BaseCommonBean) {
                    }

                })
        }
    }
}
