/*
 * Plays audio from a URL inside an Android service built around one MediaPlayer, and exposes
 * control through the CBinder that onBind returns. Commands such as play, pause, seek and speed go
 * through the binder to the player. Preparation, completion and errors come back through the
 * service's own listener methods, which forward them to one MusicServiceCallBack and refresh
 * MediaSessionManager. onCreate must run before any command: it sets the wake mode, takes a Wi-Fi
 * lock, wires the listeners and hooks the notification events that move the service in and out of
 * the foreground, and onDestroy undoes these steps. Audio focus is requested on play and resume
 * and handled by mListener, which pauses or resumes through AudioPlayerManager.
 */
package com.jz.jzfq.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.player.MediaSessionManager
import com.jz.jzfq.player.NotifyManager
import com.jz.jzfq.service.imp.MusicFuncImp
import com.melrenia.des.utils.LogUtil.d

class MusicService : Service(), MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    /**
     * Single player reused for every track: play resets it instead of creating a new one, and
     * onDestroy releases it for good.
     */
    private val mediaPlayer = MediaPlayer()
    /**
     * True only between onPrepared and the next play or error; getCurrentPosition and resume check
     * it because position and start are only valid on a prepared player.
     */
    private var isPrepared = false
    /**
     * Acquired in onCreate and released in onDestroy, so Wi-Fi stays on for the service's whole
     * life while URLs are streamed.
     */
    private lateinit var lock: WifiManager.WifiLock
    private var audioManager: AudioManager? = null
    private val mBinder: CBinder = CBinder()
    /**
     * Single listener, replaced by each setListener call; events are dropped while it is null.
     */
    private var musicServiceCallBack: MusicServiceCallBack? = null

    /**
     * Stops a repeated onShow from calling startForeground again; onCancel clears it.
     */
    private var isStartForeground = false


    companion object {
        val TAG = "MusicService"
    }

    /**
     * Every bind returns the same in-process binder; callers cast it to CBinder to reach
     * setListener, which MusicFuncImp does not declare.
     */
    override fun onBind(intent: Intent): IBinder {
        d(TAG, "onBind")
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        d(TAG, "onCreate")
        // Keeps the CPU awake while the player is playing, which needs the WAKE_LOCK permission.
        mediaPlayer.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK);
        val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager;
        lock = wifiManager.createWifiLock("${applicationContext.packageName}.$TAG")
        lock.acquire()
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnErrorListener(this)
        mediaPlayer.setOnCompletionListener(this)

        MediaSessionManager.get().init(this)

        NotifyManager.getInstance().initNotify(this)
        NotifyManager.getInstance().bindRecevier(this)
        // The service follows the notification's shown and cancelled events into and out of the
        // foreground.
        NotifyManager.getInstance().setPlayNotificationEventListener(object : NotifyManager.OnPlayNotificationEventListener{
            override fun onShow() {
                if (!isStartForeground){
                    val notification = NotifyManager.getInstance().getNotification()
                    if (notification != null) {
                        // Only reached once a notification exists; with none, the service stays in
                        // the background and a later onShow tries again.
                        startForeground(NotifyManager.NOTIFY_ID, notification)
                        isStartForeground = true
                    }
                }
            }

            override fun onCancel() {
                // Passing true also removes the notification.
                stopForeground(true)
                isStartForeground = false
            }
        })

        audioManager =  getSystemService(Context.AUDIO_SERVICE) as AudioManager;
    }

    /**
     * Order of teardown: give up focus, stop playback, drop the notification receiver and session,
     * release the player, and finally the Wi-Fi lock taken in onCreate.
     */
    override fun onDestroy() {
        d(TAG, "onDestroy")
        //取消音频焦点
        abandonAudioFocus()
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
        NotifyManager.getInstance().unbindRecevicer(this)
        MediaSessionManager.get().release()
        mediaPlayer.release()
        lock.release()
        super.onDestroy()
    }

    override fun onCompletion(mp: MediaPlayer) {
        musicServiceCallBack?.onCompletion()
        MediaSessionManager.get().updatePlaybackState()
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call onCompletion.
     * The reset returns the player to its idle state so the next play can set a new source.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        d(TAG, "播放出错,重置mediaplayer!")
        mediaPlayer.reset()
        isPrepared = false
        musicServiceCallBack?.onError()
        MediaSessionManager.get().updatePlaybackState()
        return true
    }

    /**
     * Runs once the prepareAsync started in play finishes; playback starts here, not in play.
     */
    override fun onPrepared(mp: MediaPlayer) {
        mediaPlayer.start()
        musicServiceCallBack?.onPrepared()
        isPrepared = true
    }

    /**
     * 取消音频焦点
     */
    private fun abandonAudioFocus(){
        audioManager?.abandonAudioFocus(mListener)
    }


    /**
     * Inner, so it drives the service's own player and flags. Seeking, play, stop, pause and
     * resume each end by calling updatePlaybackState.
     */
    inner class CBinder : Binder(), MusicFuncImp {
        override fun isPlaying(): Boolean {
            return try {
                mediaPlayer.isPlaying;
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Takes seconds and converts them to milliseconds, e.g. 90 becomes 90000; on API 26 and
         * above it seeks to the closest frame rather than the default position.
         */
        override fun setCurPlayPosition(position: Long) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                mediaPlayer.seekTo(position * 1000, MediaPlayer.SEEK_CLOSEST)
            }else{
                mediaPlayer.seekTo(position.toInt() * 1000)
            }
            MediaSessionManager.get().updatePlaybackState()
        }

        override fun getCurrentPosition(): Int {
            return try {
                if (isPrepared){
                    // Integer division truncates to whole seconds, e.g. 65432 ms gives 65.
                    mediaPlayer.currentPosition /1000
                }else{
                    0
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        override fun getDuration(): Long {
            return try {
                // Yields 0 while paused or stopped; otherwise the length in whole seconds.
                if (mediaPlayer.isPlaying){
                    (mediaPlayer.duration / 1000).toLong()
                }else{
                    0L
                }
            } catch (e: Exception) {
                e.printStackTrace()
                0L
            }
        }

        override fun getSpeed(): Float {
            // Three outcomes: the actual speed while playing, 0 when not playing, and 1 below API
            // 23 or when reading fails.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if (mediaPlayer.isPlaying){
                        mediaPlayer.playbackParams.speed
                    }else{
                        0f
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    1f
                }
            } else {
                1f
            }
        }

        override fun setSpeed(speed: Float) {
            // Applied only while playing and on API 23 and above; otherwise nothing happens and
            // the speed is not kept for later.
            if (mediaPlayer.isPlaying){
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val params = mediaPlayer.playbackParams
                        params.speed = speed
                        mediaPlayer.playbackParams = params
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Resets the player to idle, sets the source and prepares asynchronously, and onPrepared
         * then starts playback. Any exception goes to onError, which resets the player and
         * notifies the callback.
         */
        override fun play(url: String) {
            try {
                if (mediaPlayer.isPlaying) {
                    stop()
                    mediaPlayer.seekTo(0)
                }
                // Cleared before the reset, so position and resume treat the player as unprepared
                // until onPrepared fires.
                isPrepared = false
                mediaPlayer.reset()
                mediaPlayer.setDataSource(url)
                mediaPlayer.prepareAsync()
                //获取音频焦点
                audioManager?.requestAudioFocus(mListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            } catch (e: Exception) {
                e.printStackTrace()
                onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            }
            MediaSessionManager.get().updatePlaybackState()
        }
        override fun stop() {
            mediaPlayer.stop()
            MediaSessionManager.get().updatePlaybackState()
        }

        override fun pause() {
            try {
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            MediaSessionManager.get().updatePlaybackState()
        }

        override fun resume() {
            // Resumes only a prepared player that is not playing; focus is requested again because
            // a permanent loss gives it up.
            if (!mediaPlayer.isPlaying && isPrepared) {
                //获取音频焦点
                audioManager?.requestAudioFocus(mListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mediaPlayer.start()
            }
            MediaSessionManager.get().updatePlaybackState()
        }

        fun setListener(l: MusicServiceCallBack) {
            musicServiceCallBack = l
        }
    }

    interface MusicServiceCallBack {
        fun onCompletion()
        fun onError()
        fun onPrepared()
    }

    /**
     * Playback changes go through AudioPlayerManager.instance. The binder is used only to check
     * whether audio is playing, so each branch acts only when the state would change.
     */
    private var mListener: AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            //暂时失去Audio Focus，并会很快再次获得。你必须停止Audio的播播放，但是因为可能会很快再次获得AudioFocus，这里可以不释放Media资源；
            if (mBinder.isPlaying()) {
                AudioPlayerManager.instance.pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            //获取AudioFocus
            if (!mBinder.isPlaying()) {
                AudioPlayerManager.instance.resume();
            }
        }else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            //永久丢失AudioFocus，比如来电等，应该停止播放，同时会被系统回收未释放CPU 和 Audio Focus
            if (mBinder.isPlaying()) {
                AudioPlayerManager.instance.pause();
            }
            // After a permanent loss focus is given up, so it comes back only through a later play
            // or resume request.
            abandonAudioFocus()
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (mBinder.isPlaying()) {
                AudioPlayerManager.instance.pause();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_NONE) {
            if (mBinder.isPlaying()) {
                AudioPlayerManager.instance.pause();
            }
        }
    }


}
