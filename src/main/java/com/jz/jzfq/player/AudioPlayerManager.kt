/*
 * Runs audio playback through a bound MusicService behind one shared manager. It keeps the current
 * AudioInfoBean and passes playback events to registered PlayerCallbackImp listeners.
 * registerListener must run first: until onServiceConnected sets binder, every control call does
 * nothing or returns 0, false or 1.0. play(bean) resets the listeners, hands the URL to the
 * service and, once it is prepared, restores the saved position and updates the media session,
 * notification and play report. A 500 ms poll then pushes progress. Pause, stop and completion end
 * the play report, and resume starts it again.
 */
package com.jz.jzfq.player

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.jz.jzfq.extension.startPlayAct
import com.jz.jzfq.model.AudioInfoBean
import com.jz.jzfq.player.imp.PlayerCallbackImp
import com.jz.jzfq.service.MusicService
import com.jz.jzfq.service.imp.MusicFuncImp
import com.jz.jzfq.widget.view.FloatView
import com.melrenia.des.utils.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioPlayerManager: MusicFuncImp {
    lateinit var context: Context
    private var mConnection: ServiceConnection? = null
    var binder: MusicService.CBinder? = null
    var curBean: AudioInfoBean? = null
    private var playerDisposables: Disposable? = null
    val listeners: MutableList<PlayerCallbackImp> = ArrayList()

    /**
     * True only when a current bean exists and its cproduct_id is neither null nor empty.
     */
    val isShowFloatView: Boolean
        get() {
            with(curBean) {
                if (this != null) {
                    if (!cproduct_id.isNullOrEmpty()) return true
                }
                return false
            }
        }

    /**
     * For product_type "1" the book id decides and the chapter id is ignored; for any other type
     * the chapter id decides. For example, two type "1" beans with the same product and book ids
     * but different chapters count as the same audio. With no current bean the result is false.
     */
    fun isSameAudio(product_id: String, product_type: String, bookid: String, chapter_id: String): Boolean {
        return curBean?.let {
            if (product_type == 1.toString()) {
                product_id == it.cproduct_id && it.cproduct_type == product_type && it.cbook_id == bookid
            } else {
                product_id == it.cproduct_id && it.cproduct_type == product_type && chapter_id == it.cchapter_id
            }
        } ?: false
    }

    companion object {
        /**
         * Lazily created single instance, so binder, curBean and listeners are shared by every
         * caller.
         */
        val instance: AudioPlayerManager by lazy {
            AudioPlayerManager()
        }
    }

    fun registerListener(context: Context) {
        this.context = context
        mConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LogUtil.d(MusicService.TAG, "onServiceConnected:$name")
                // Until this runs, binder is null and every call forwarded to the service is
                // skipped.
                binder = service as MusicService.CBinder
            }

            override fun onServiceDisconnected(name: ComponentName) {
                LogUtil.d(MusicService.TAG, "onServiceDisconnected:$name")
            }
        }
        val intent = Intent(context, MusicService::class.java)
        // The service is both bound and started, so under Android rules it stays started after
        // unbindService until it is stopped.
        context.bindService(intent, mConnection!!, Context.BIND_AUTO_CREATE)
        context.startService(intent)
    }

    fun unregisterListener(context: Context) {
        if (mConnection != null) {
            context.unbindService(mConnection!!)
        }
        playerDisposables?.dispose()
        // 解绑服务时上报最后一条播放记录
        curBean?.run {
            PlayReportManager.instance.endReport()
        }
    }

    override fun play(url: String) {
        // Prepends "https:", so url is expected without a scheme, for example "//host/file".
        binder?.play("https:$url")
    }

    fun play(audioInfoBean: AudioInfoBean, floatView: FloatView? = null) {
        // For the same audio nothing is reloaded: it only resumes if paused and leaves the
        // listeners and the poll untouched.
        if (isSameAudio(audioInfoBean.cproduct_id, audioInfoBean.cproduct_type, audioInfoBean.cbook_id, audioInfoBean.cchapter_id)) {
            // 如果是相同的音频，并且暂停中，则恢复播放
            if(!isPlaying()){
                resume()
            }
            return
        }

        // 如果音频源不同，则关闭上一条音频的数据报告，然后通知view重置
        if (isPlaying()) {
            endReport()
            playerDisposables?.dispose()
            playerDisposables = null
        }
        for (imp in listeners) {
            imp.onPlayReset()
        }

        // curBean still holds the previous track until onPrepared, so isSameAudio compares against
        // the old one while loading.
        binder?.play(audioInfoBean.curl)
        binder?.setListener(object : MusicService.MusicServiceCallBack {
            // 音频准备完成，此时可以获取时长
            override fun onPrepared() {
                floatView?.show()
                curBean = audioInfoBean
                for (imp in listeners) {
                    imp.onPreStart(audioInfoBean)
                }
                // 异步去获取播放进度，如果小于时长，则直接播放；否则从头播放
                GlobalScope.launch {
                    var record = 0L
                    withContext(Dispatchers.IO) {
                        // Rewinds 5 from the saved position: a record of 100 gives 95, and a
                        // record of 0 gives -5, which seeks to 0. If the result is not below the
                        // duration, no seek is made and playback starts at the start.
                        record = PlayRecordManager.getRecord(audioInfoBean.curl) - 5
                    }
                    if (getDuration() > record) {
                        if (record < 0) {
                            binder?.setCurPlayPosition(0)
                        } else {
                            binder?.setCurPlayPosition(record)
                        }
                    }
                }
                // Read right away on this thread, while the seek above runs later in the
                // coroutine.
                audioInfoBean.cduration = getDuration()
                MediaSessionManager.get().updateMetaData(audioInfoBean)
                updateNotify()
                startReport()
            }

            override fun onCompletion() {
                for (imp in listeners) {
                    imp.onPlayFinish()
                }
                endReport()
                updateNotify()
            }

            override fun onError() {
                for (imp in listeners) {
                    imp.onPlayError()
                }
                updateNotify()
            }

        })

        // `!= false` is true when the poll is null or disposed, so at most one poll runs at a
        // time.
        if (playerDisposables?.isDisposed != false) {
            playerDisposables = Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val pos = getCurrentPosition()
                    val duration = getDuration()
                    // A duration of 0 means nothing is prepared, so listeners get onPlayPause on
                    // every tick instead of progress.
                    if (duration > 0) {
                        curBean?.cposition = pos.toLong()
                        curBean?.cduration = duration
                        if (isPlaying()) {
                            curBean?.let {
                                for (imp in listeners) {
                                    imp.onPlaying(it)
                                }
                            }
                        }else{
                            // Once playback stops, the poll disposes itself and calls pause(),
                            // which ends the report, tells listeners and refreshes the
                            // notification. The next play() starts a new poll.
                            playerDisposables?.dispose()
                            pause()
                            endReport()
                        }
                    } else {
                        curBean?.let {
                            for (imp in listeners) {
                                imp.onPlayPause(it)
                            }
                        }
                    }
                }
        }
    }

    override fun stop() {
        // 关闭进度上报
        endReport()
        binder?.stop()
        playerDisposables?.dispose()
        for (imp in listeners) {
            imp.onPlayStop()
        }
        updateNotify()
    }

    override fun pause() {
        endReport()
        curBean?.let {
            for (imp in listeners) {
                imp.onPlayPause(it)
            }
        }
        binder?.pause()
        updateNotify()
    }

    /**
     * Passing false does the same as pause() but leaves the notification as it is.
     */
    fun pause(isUpDateNotify: Boolean) {
        if (isUpDateNotify) {
            pause()
        } else {
            endReport()
            curBean?.let {
                for (imp in listeners) {
                    imp.onPlayPause(it)
                }
            }
            binder?.pause()
        }
    }

    override fun resume() {
        binder?.resume()
        // Restarts the report and notification but not the progress poll, which only play(bean)
        // creates.
        startReport()
        updateNotify()
    }

    override fun getCurrentPosition(): Int {
        return binder?.getCurrentPosition() ?: 0
    }

    override fun setCurPlayPosition(position: Long) {
        binder?.setCurPlayPosition(position)
    }

    override fun getDuration(): Long {
        return binder?.getDuration() ?: 0
    }

    override fun setSpeed(speed: Float) {
        binder?.setSpeed(speed)
        // The speed is kept on the bean too, so it goes with the current audio.
        curBean?.cspeed = speed
    }

    override fun isPlaying(): Boolean {
        return binder?.isPlaying() ?: false
    }

    override fun getSpeed(): Float {
        return binder?.getSpeed() ?: 1.0f
    }

    private fun endReport() {
        PlayReportManager.instance.endReport()
    }

    private fun startReport() {
        PlayReportManager.instance.startReport()
    }

    fun addPlayerCallback(callbackImp: PlayerCallbackImp) {
        listeners.add(callbackImp)
    }
    fun removePlayerCallback(callbackImp: PlayerCallbackImp) {
        try {
            // indexOf returns -1 for a listener that was never added, so removeAt throws. The
            // catch only prints the trace. Only the first matching entry is removed.
            listeners.removeAt(listeners.indexOf(callbackImp))
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun getAudioInfoBean(): AudioInfoBean? {
        return curBean
    }

    fun openPlayingPage(context: Activity) {
        curBean?.run {
            // Needs an Activity, and does nothing when no audio is current.
            context.startPlayAct(cproduct_id, cproduct_type, cbook_id, cchapter_id, cis_free)
        }
    }

    fun updateNotify() {
        curBean?.run {
            // The notification shows the current bean's name and cover with the live playing
            // state; nothing happens when there is no bean.
            NotifyManager.instance.updateNotify(cname, ccover, isPlaying())
        }
    }

}
