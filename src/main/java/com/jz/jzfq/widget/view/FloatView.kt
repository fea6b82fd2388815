/*
 * Shows a floating mini player bar that mirrors the track held by the shared AudioPlayerManager:
 * title, cover, elapsed and total time, a seek bar and a play/pause button. Play/pause, seek and
 * close actions go back to the manager. After inflation the view fills itself once from the
 * manager's current bean, but live updates arrive only after bind() registers it as a player
 * callback, and unbind() must remove it again. Tapping the bar logs an analytics event for some
 * product types and then opens the playing page.
 */
package com.jz.jzfq.widget.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.cardview.widget.CardView

import com.github.ybq.android.spinkit.SpinKitView
import com.jz.jzfq.R
import com.jz.jzfq.model.AudioInfoBean
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.player.imp.PlayerCallbackImp
import com.jz.jzfq.utils.UMMananger
import com.melrenia.des.extension.formatSeconds
import com.melrenia.des.extension.load
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewShow
import com.melrenia.des.extension.viewVisible

class FloatView : RelativeLayout, PlayerCallbackImp {
    lateinit var cvRoot: CardView
    lateinit var tvStartTime: TextView
    lateinit var tvEndTime: TextView
    lateinit var tvTitle: TextView
    lateinit var ivCover: ImageView
    lateinit var tvUnBuyType: TextView
    lateinit var pb: AppCompatSeekBar
    lateinit var ivClose: ImageView
    lateinit var loadingView: SpinKitView
    lateinit var playBtn: ImageView

    /**
     * Both constructors run the same initView, so a code-built view and an XML-inflated one end up
     * identical.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun setCloseable(b: Boolean) {
        ivClose.viewShow(b)
    }

    private fun initView() {
        // Inflating with this as parent attaches the layout to the view itself, so every lookup
        // below searches this view's own children.
        val root = LayoutInflater.from(context).inflate(R.layout.view_float, this)
        cvRoot = root.findViewById(R.id.cv_float_root)
        tvStartTime = root.findViewById(R.id.tv_float_start_time)
        tvEndTime = root.findViewById(R.id.tv_float_end_time)
        tvTitle = root.findViewById(R.id.tv_float_title)
        ivCover = root.findViewById(R.id.iv_float_cover)
        tvUnBuyType = root.findViewById(R.id.tv_float_unbuy)
        pb = root.findViewById(R.id.pb_float_progress)
        ivClose = root.findViewById(R.id.iv_float_close)
        loadingView = root.findViewById(R.id.iv_float_play_loading)
        playBtn = root.findViewById(R.id.iv_float_play_or_pause)

        // The icon is switched immediately using the state from before the toggle; onPlayPause
        // later sets it again from isPlaying().
        playBtn.setOnClickListener {
            if (AudioPlayerManager.instance.isPlaying()) {
                AudioPlayerManager.instance.pause()
                playBtn.setImageResource(R.mipmap.icon_playing)
            } else {
                AudioPlayerManager.instance.resume()
                playBtn.setImageResource(R.mipmap.icon_stop)
            }
        }
        ivClose.setOnClickListener {
            this@FloatView.close()
        }
        // onProgressChanged fires for user drags and for programmatic updates from setView, so the
        // elapsed label follows both. The player itself is moved only once per drag, when the
        // touch ends.
        pb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvStartTime.text = progress.toLong().formatSeconds()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AudioPlayerManager.instance.setCurPlayPosition(seekBar.progress.toLong())
            }
        })
        // Product type "1" and "5" each log their own event with the track name; other types or a
        // null bean log nothing but still open the page. The view's context must be an Activity,
        // otherwise the cast throws.
        setOnClickListener {
            val audioInfoBean = AudioPlayerManager.instance.getAudioInfoBean()
            audioInfoBean?.let {
                when (it.cproduct_type) {
                    "1" -> {
                        UMMananger.onEvent(context, "pb_jump_click", "book_name", it.cname)
                    }
                    "5" -> {
                        UMMananger.onEvent(
                            context,
                            "course_name",
                            "book_name",
                            it.cname
                        )
                    }
                }
            }
            AudioPlayerManager.instance.openPlayingPage(context as Activity)
        }

        // Without a current track, the fields keep their layout defaults until a callback arrives.
        val bean = AudioPlayerManager.instance.getAudioInfoBean()
        bean?.let {
            setView(bean)
        }
    }

    /**
     * Hiding the view here does not unbind it, so callbacks keep updating the hidden view.
     */
    fun close() {
        this@FloatView.viewGone()
        AudioPlayerManager.instance.pause()
    }

    fun show() {
        this@FloatView.viewVisible()
    }


    fun bind() {
        AudioPlayerManager.instance.addPlayerCallback(this)
    }


    /**
     * The spinner stays and seeking stays disabled until onPreStart undoes both.
     */
    override fun onPlayReset() {
        loadingView.viewVisible()
        pb.isEnabled = false
    }

    override fun onPlaying(bean: AudioInfoBean) {
        setView(bean)
    }


    override fun onPreStart(bean: AudioInfoBean) {
        setView(bean)
        pb.isEnabled = true
        loadingView.viewGone()
    }

    override fun onPlayPause(bean: AudioInfoBean) {
        if (AudioPlayerManager.instance.isPlaying())
            playBtn.setImageResource(R.mipmap.icon_stop)
        else
            playBtn.setImageResource(R.mipmap.icon_playing)
    }

    override fun onPlayError() {
        playBtn.setImageResource(R.mipmap.icon_playing)
    }

    /**
     * When the track finishes, the elapsed label jumps to the full duration; with no bean the text
     * is set to null and shows empty.
     */
    override fun onPlayFinish() {
        playBtn.setImageResource(R.mipmap.icon_playing)
        val audioInfoBean = AudioPlayerManager.instance.getAudioInfoBean()
        tvStartTime.text = audioInfoBean?.let {
            audioInfoBean.cduration.formatSeconds()
        }
    }

    override fun onPlayStop() {
        playBtn.setImageResource(R.mipmap.icon_playing)
    }

    fun unbind() {
        AudioPlayerManager.instance.removePlayerCallback(this)
    }


    /**
     * Fills every field from the bean. For example, cduration 300 and cposition 120 give max 300
     * and progress 120, with both labels formatted from those numbers. The bar's progress
     * therefore uses the same unit as formatSeconds.
     */
    private fun setView(bean: AudioInfoBean) {
        val duration = bean.cduration
        val position = bean.cposition
        tvStartTime.text = position.toLong().formatSeconds()
        tvEndTime.text = duration.toLong().formatSeconds()
        pb.max = duration.toInt()
        // Don't move the thumb while the user is dragging it
        if (!pb.isPressed) {
            pb.progress = position.toInt()
        }
        tvTitle.text = bean.cname
        ivCover.load(bean.ccover, 5)
        // The icon is set from the live player state rather than from the bean.
        if (AudioPlayerManager.instance.isPlaying())
            playBtn.setImageResource(R.mipmap.icon_stop)
        else
            playBtn.setImageResource(R.mipmap.icon_playing)
        // The unbought badge is shown only when cis_buy is 0.
        tvUnBuyType.viewShow(bean.cis_buy == 0)

    }
}
