/*
 * Keeps one shared playback controller that binds to MusicService and forwards play, pause, seek
 * and speed calls to the service binder. It also mirrors the current track's ids for the float
 * view, same-audio checks and the playing page. registerListener must run first. Until
 * onServiceConnected sets the binder, every forwarded call does nothing and the getters return 0,
 * 0L or 1.0f. play starts a one-second poll that pushes progress to playerCallbackImp. Preparing
 * or resuming starts a 40-second progress report, and pausing, stopping, completion or
 * unregistering ends it with one last report.
 */
package com.jz.jzfq.player

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.extension.startPlayAct
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.service.MusicService
import com.jz.jzfq.service.imp.MusicFuncImp
import com.jz.jzfq.service.imp.PlayerCallbackImp
import com.melrenia.des.extension.keepTwoDecimals
import com.melrenia.des.utils.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

class MusicPlayerManager : MusicFuncImp {

    override fun isPlaying(): Boolean {
        // Returns false while no binder is connected, so an early poll tick treats playback as
        // stopped.
        return binder?.isPlaying() ?: false
    }

    var curproduct_id = ""
    var curproduct_type = ""
    var curbook_id = ""  //播放书籍页
    var curchapter_id = ""
    var curcover = ""

    var playerShowName = ""

    /**
     * These fields hold the last known track state. They are refreshed on each poll tick whose
     * duration is positive, and on pause, which does not refresh lastCover.
     */
    var lastTitle = ""//最近一次播放的名称
    var lastCover = ""
    var lastTotal = 0L
    var lastSpeed = 0f
    var lastPosition = 0
    var is_buy = 0
    var is_free = 0

    //是否需要显示悬浮球
    fun isShowFloatView(): Boolean {
        // Only play sets the product id, and stop does not clear it, so the float view stays once
        // anything has played.
        return curproduct_id.isNotEmpty()
    }

    /**
     * For product_type "1", the book id decides and the chapter is ignored. For any other type,
     * the chapter id decides. For example, type "1" with the same product and book but another
     * chapter is treated as the same audio.
     */
    fun isSameAudio(product_id: String, product_type: String, bookid: String, chapter_id: String): Boolean {
        var is_same = false
        if (product_type == 1.toString()) { //功课是以bookid来区分的
            if (product_id == curproduct_id
                && product_type == curproduct_type
                && bookid == curbook_id
            ) {
                is_same = true
            }
        } else {
            if (product_id == curproduct_id
                && product_type == curproduct_type
                && chapter_id == curchapter_id
            ) {
                is_same = true
            }
        }

        return is_same
    }


    /**
     * Stays null until onServiceConnected. onServiceDisconnected leaves the old binder in place.
     */
    private var binder: MusicService.CBinder? = null
    private var mConnection: ServiceConnection? = null
    lateinit var context: Context
    var playerCallbackImp: PlayerCallbackImp? = null
    fun registerListener(context: Context) {
        this.context = context
        this.mConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LogUtil.d(MusicService.TAG, "onServiceConnected:" + name.toString())
                binder = service as MusicService.CBinder
            }

            override fun onServiceDisconnected(name: ComponentName) {
                LogUtil.d(MusicService.TAG, "onServiceDisconnected:" + name.toString())
            }
        }
        //绑定服务
        val intent = Intent(context, MusicService::class.java)
        // Binding is asynchronous, so binder is still null right after this returns.
        // BIND_AUTO_CREATE creates the service if it is not running.
        context.bindService(intent, mConnection!!, Context.BIND_AUTO_CREATE)

    }

    private var playerDisposables: Disposable? = null

    /**
     * Unbinds only if registerListener ran. It then stops the poll and sends a final report if
     * reporting was active.
     */
    fun unregisterListener(context: Context) {
        if (mConnection != null) {
            context.unbindService(mConnection!!)
        }
        playerDisposables?.dispose()
        endReport()
    }

    override fun play(url: String) {
        val audioUrl = "https:$url"
        binder?.play(audioUrl)
    }

    fun play(
        url: String,
        product_id: String,
        product_type: String,
        bookid: String,
        chapter_id: String,
        name: String,
        cover: String,
        is_free: Int,
        is_buy: Int,
    ) {
        //TODO  如果是同一个音频就不需要重新加载
        this.curproduct_id = product_id
        // Metadata is stored before playback starts, so reports and the float view see the new
        // track.
        this.curproduct_type = product_type
        this.curbook_id = bookid
        this.playerShowName = name
        this.curchapter_id = chapter_id
        this.curcover = cover
        this.is_buy = is_buy
        this.is_free = is_free
        binder?.play(url)
        //设置监听
        binder?.setListener(object : MusicService.MusicServiceCallBack() {
            override fun onPrepared() {
                // The duration is read once preparation finishes, and reporting begins only then.
                playerCallbackImp?.onPreStart(binder?.getDuration() ?: 0)
                startReport()
            }

            override fun onCompletion() {
                playerCallbackImp?.onFinish()
                endReport()
            }

            override fun onError() {
                playerCallbackImp?.onError("播放链接出错~")
            }
        })
        // A new poll starts only when none exists or the old one is disposed (null compares as not
        // false). Repeated play calls therefore share one ticker.
        if (playerDisposables?.isDisposed != false) {
            // 立即开始执行，每1s执行一次
            playerDisposables = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    Consumer<Long> {
                    override fun accept(aLong: Long) {
                        val curP = getCurrentPosition()
                        val total = getDuration()
                        // Ticks before preparation, when the duration is 0, are skipped entirely.
                        if (total > 0) {
                            if (isPlaying()) {
                                playerCallbackImp?.onPlaying(
                                    curP, total, getSpeed()
                                )
                            } else {
                                // The poll stops itself once playback has stopped. pause already
                                // sends the final report, so the following endReport finds no
                                // timer and sends nothing.
                                playerDisposables?.dispose()
                                pause()
                                endReport()
                            }
                            lastPosition = getCurrentPosition()
                            lastSpeed = getSpeed()
                            lastTitle = playerShowName
                            lastCover = curcover
                            lastTotal = getDuration()
                        }
                    }
                })
        }

    }

    override fun stop() {
        // The last report reads position and duration before the service is told to stop.
        endReport()
        binder?.stop()
        playerDisposables?.dispose()
        playerCallbackImp?.onStop()
    }

    override fun pause() {
        endReport()
        // The poll is not disposed here. It stops on its next tick, when isPlaying is false.
        lastPosition = getCurrentPosition()
        lastSpeed = getSpeed()
        lastTitle = playerShowName
        lastTotal = getDuration()
        playerCallbackImp?.onPause(getCurrentPosition(), getDuration())
        binder?.pause()
    }

    override fun resume() {
        // Only reporting restarts here. The one-second poll restarts only through play.
        binder?.resume()
        startReport()
    }

    override fun getCurrentPosition(): Int {
        return binder?.getCurrentPosition() ?: 0
    }

    override fun setCurPlayPosition(position: Int) {
        binder?.setCurPlayPosition(position)
    }

    override fun getDuration(): Long {
        // Returns 0L while unbound. reportProgress divides the position by this value.
        return binder?.getDuration() ?: 0L
    }

    override fun setSpeed(speed: Float) {
        binder?.setSpeed(speed)
    }

    override fun getSpeed(): Float {
        return binder?.getSpeed() ?: 1.0f
    }

    fun setPlayerCallback(callbackImp: PlayerCallbackImp) {
        this.playerCallbackImp = callbackImp
    }


    fun openPlayingPage(context: Activity) {
        startPlayAct(
            context, curproduct_id, curproduct_type,
            curbook_id, curchapter_id, is_free
        )
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so every caller gets the same manager.
         */
        val instance: MusicPlayerManager by lazy { MusicPlayerManager() }
    }


    /**
     * Marks the start of the unreported listening span. It is reset when reporting starts and
     * after each successful report.
     */
    var startLogTime: Long = 0
    private var playReporetDisposable: Disposable? = null
    private fun startReport() {
        // Flushes any running span first, so at most one report timer exists.
        endReport()
        startLogTime = System.currentTimeMillis()
        // 40s后开始执行，每40s执行一次
        playReporetDisposable = Observable.interval(40, 40, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(aLong: Long?) {
                    reportProgress()
                }
            })
    }

    private fun endReport() {
        //暂停时也要上报一次
        if (playReporetDisposable != null) {
            reportProgress()
        }
        playReporetDisposable?.dispose()
        playReporetDisposable = null
    }

    private fun reportProgress() {
        val token = LocalRemark.getRemark(LocalRemark.KEY_TOKEN)
        // Without a stored token nothing is sent and startLogTime is kept, so the next span grows.
        if (token.isNullOrEmpty()) return

        var param = HashMap<String, Any>().apply {
            put("book_id", curbook_id)
            put("product_type", curproduct_type)
            put("product_id", curproduct_id)
            // Milliseconds are truncated to whole seconds: 40500 ms gives 40.
            put("len", ((System.currentTimeMillis() - startLogTime) * 0.001).toInt())
            put(
                "schedule", keepTwoDecimals(
                    getCurrentPosition()
                        .toDouble() / getDuration()
                )
            )
            put("position", getCurrentPosition())
            put("is_free", is_free)
        }
        Http.getHttpMainService().logPlayProgress(param)
            .compose(RxAsyncTransformer())
            .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                override fun onSuccess(t: BaseCommonBean) {
                    startLogTime = System.currentTimeMillis()
                    LogUtil.d("记录上报成功:" + System.currentTimeMillis())
                }

                // Failures are ignored. startLogTime is not reset, so the next report's len also
                // covers the failed span, for example 80 instead of 40.
                override fun onError(e: ApiException) {

                }
            })
    }
}
