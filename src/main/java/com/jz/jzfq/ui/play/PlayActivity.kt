/*
 * Plays one audio track on a screen that works in one of two modes, course chapter or listen
 * product, taken from the launching intent. initViewAndData reads the intent extras into the id
 * fields, embeds a NoteListFragment and asks the presenter for details. The presenter answers
 * through initSuccess or initFailure. initSuccess stores the bean, fills the header and hands an
 * AudioInfoBean built from the id fields to AudioPlayerManager, whose callbacks then drive the
 * play button, seek bar and time labels. Previous, next and end-of-track locate the current item
 * in bean.audio_list and pass the chosen item to changeAudio, which rewrites the fields and the
 * shared bean and reruns initSuccess.
 */
package com.jz.jzfq.ui.play

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.SeekBar

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.extension.loadBookCover
import com.jz.jzfq.model.AudioInfoBean
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.player.imp.PlayerCallbackImp
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.listen.ListenDetailActivity
import com.jz.jzfq.ui.note.NoteListFragment
import com.jz.jzfq.ui.textpage.TextPageActivity
import com.jz.jzfq.utils.DataMarkManager
import com.jz.jzfq.utils.UMMananger
import com.jz.jzfq.widget.dialog.ShareDialog
import com.melrenia.des.extension.formatSeconds
import com.melrenia.des.extension.load
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewShow
import com.melrenia.des.extension.viewVisible
import com.melrenia.des.views.NavigationBar
import kotlinx.android.synthetic.main.activity_play.*

/**
 * 课程/听书播放页
 */
class PlayActivity : BaseActivity<PlayPresenter>(), PlayView, PlayerCallbackImp {

    // Selects which id finds the current track in audio_list (chapter_id for Course, product_id
    // for Listen), which cover field is shown and which detail screen the cover opens.
    enum class Mode {
        Course, Listen
    }

    // Assigned from the "intent_mode" extra in initViewAndTrends; the cast throws if that extra is
    // absent or not a Mode.
    lateinit var mode: Mode

    lateinit var noteListFragment: NoteListFragment

    // These ids start as the intent extras and are overwritten by changeAudio. A missing string
    // extra becomes the text "null" through toString(). The toInt() searches over audio_list throw
    // on any non-numeric value.
    var product_id = ""
    var product_type = ""
    var book_id = ""
    var chapter_id = ""
    // is_free comes only from the intent, while is_buy is refreshed from each loaded bean; both
    // are copied into the AudioInfoBean sent to the player.
    var is_free = 0
    var is_buy = 0
    // Null until the presenter succeeds; changeAudio edits it in place so audio_list survives
    // track switches.
    var bean: PlayDetailBean? = null

    override fun getLayout(): Int {
        return R.layout.activity_play
    }

    override fun loadPresenter(): PlayPresenter {
        return PlayPresenter(this)
    }

    // initViewAndTrends must run first, because it assigns mode and noteListFragment, which the
    // click listeners and player callbacks read.
    override fun initViewAndData() {
        setNavBarTitle("", findViewById<LinearLayout>(R.id.lly_play_bottom))
        initViewAndTrends()

        // Runs after initViewAndTrends, so it receives the ids read from the intent rather than
        // the empty defaults.
        DataMarkManager.mark(1408, product_id, product_type)

        initplay()
    }

    private fun initplay() {
        AudioPlayerManager.instance.addPlayerCallback(this)

        // Play/pause stays locked until onPreStart or onPlaying enables it, so it cannot be
        // toggled before audio is ready.
        cb_play_play_or_stop.isEnabled = false
        cb_play_play_or_stop.isClickable = false
        pb_play_progress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is not checked, so the label follows both user drags and the progress
                // updates set in onPlaying.
                tv_play_start_time.text = progress.formatSeconds()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Seeks only when the thumb is released. The progress uses the same units as
                // cduration, which onPlaying sets as the bar's max.
                AudioPlayerManager.instance.setCurPlayPosition(seekBar.progress.toLong())
            }
        })
        cb_play_play_or_stop.setOnCheckedChangeListener(PlayCheckedChangeListener)
        // Previous wraps around: with three tracks, index 0 goes to index 2, and index 2 goes to
        // index 1. If the current id matches no item, nothing happens. With one item or none, the
        // current track seeks back to 0.
        iv_play_last.setOnClickListener {
            bean?.let {
                it.audio_list?.let { audios ->
                    if (audios.size > 1) {
                        when (mode) {
                            Mode.Course -> {
                                // The Course branch matches on chapter_id, so two items sharing a
                                // chapter_id resolve to the first one.
                                val audio = audios.find { chapter_id.toInt() == it.chapter_id }
                                audio?.let { bean ->
                                    val index = audios.indexOf(bean)
                                    if (index == 0) {
                                        changeAudio(audios.last())
                                    } else {
                                        changeAudio(audios[index - 1])
                                    }
                                }
                            }
                            Mode.Listen -> {
                                val audio = audios.find { product_id.toInt() == it.product_id }
                                audio?.let { bean ->
                                    val index = audios.indexOf(bean)
                                    if (index == 0) {
                                        changeAudio(audios.last())
                                    } else {
                                        changeAudio(audios[index - 1])
                                    }
                                }
                            }
                        }
                    } else {
                        AudioPlayerManager.instance.setCurPlayPosition(0L)
                    }
                }
            }
        }
        // Next mirrors previous. With three tracks, index 2 wraps to index 0 and index 0 goes to
        // index 1. A list of one item or none restarts at position 0.
        iv_play_next.setOnClickListener {
            bean?.let {
                it.audio_list?.let { audios ->
                    if (audios.size > 1) {
                        when (mode) {
                            Mode.Course -> {
                                val audio = audios.find { chapter_id.toInt() == it.chapter_id }
                                audio?.let { bean ->
                                    val index = audios.indexOf(bean)
                                    if (index == audios.lastIndex) {
                                        changeAudio(audios.first())
                                    } else {
                                        changeAudio(audios[index + 1])
                                    }
                                }
                            }
                            Mode.Listen -> {
                                val audio = audios.find { product_id.toInt() == it.product_id }
                                audio?.let { bean ->
                                    val index = audios.indexOf(bean)
                                    if (index == audios.lastIndex) {
                                        changeAudio(audios.first())
                                    } else {
                                        changeAudio(audios[index + 1])
                                    }
                                }
                            }
                        }
                    } else {
                        AudioPlayerManager.instance.setCurPlayPosition(0L)
                    }
                }
            }
        }
        tv_play_list.setOnClickListener(TrackListClickListener(this))
        tv_play_speed.setOnClickListener(SpeedClickListener(this))
    }

    // The ids are copied into the fields first, because initSuccess builds the AudioInfoBean from
    // those fields, not from p. Display fields are written into the existing bean so its
    // audio_list stays available for later navigation. If bean is null, only the fields and the
    // notes change.
    fun changeAudio(p: PlayDetailBean.AudioListBean) {
        product_id = p.product_id.toString()
        product_type = p.product_type.toString()
        book_id = p.id.toString()
        chapter_id = p.chapter_id.toString()
        bean?.name = p.name
        bean?.cover = p.cover
        bean?.subcover = p.subcover
        bean?.audio = p.audio
        bean?.product = p.product
        bean?.let {
            initSuccess(it)
        }
        // The notes list is reloaded for the new track's ids; this needs noteListFragment to be
        // initialized already.
        noteListFragment.resetAndRefresh(product_id, product_type, book_id)
    }

    private fun initViewAndTrends() {
        mode =
            intent.getSerializableExtra("intent_mode") as Mode

        product_id = intent.getStringExtra("intent_id").toString()
        product_type = intent.getStringExtra("intent_type").toString()
        book_id = intent.getStringExtra("book_id").toString()
        is_free = intent.getIntExtra("is_free", 0)
        // The fragment is created with the intent's ids. commitAllowingStateLoss avoids an
        // exception if the activity state was already saved.
        noteListFragment =
            NoteListFragment.newInstance(product_id, product_type, book_id, true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fly_play_notes, noteListFragment)
            .commitAllowingStateLoss()

        // chapter_id is read only in Course mode and stays "" in Listen mode.
        when (mode) {
            Mode.Course -> {
                chapter_id =
                    intent.getStringExtra("chapter_id").toString()
                tv_play_add_trend.text = "课堂写笔记"
            }
            Mode.Listen -> {
                tv_play_add_trend.text = "分享你的书评"
            }
        }

        // The result arrives through initSuccess or initFailure.
        mPresenter.initData(product_id, product_type, book_id, is_free)
        navigationBar.setBackIcon(R.mipmap.icon_nav_play_back)
        navigationBar.setRightBtnIcon(R.mipmap.icon_share, "分享")
        // Sharing does nothing until bean has loaded.
        navigationBar.setNavBarRightBtnListener(object : NavigationBar.NavBarRightBtnListener {
            override fun onClick() {
                bean?.let {
                    callUM("play_share_button_click", it.name, it.product_type)
                    val shareDialog = ShareDialog.newInstance()
                    shareDialog.playDetailBean = it
                    shareDialog.show(supportFragmentManager)
                }
            }
        })
        // Passes the current id fields, which reflect any changeAudio switch. Navigation happens
        // even when bean is null; only the event report is skipped.
        tv_play_text_page.setOnClickListener {
            if (bean != null) {
                callUM("play_manuscript_button_click", bean!!.name, bean!!.product_type)
            }
            val bundle = Bundle()
            bundle.putString("intent_id", this.product_id)
            bundle.putString("intent_type", this.product_type)
            bundle.putString("book_id", this.book_id)
            bundle.putInt("is_free", this.is_free)
            when (mode) {
                Mode.Course -> {
                    bundle.putSerializable("intent_mode", TextPageActivity.Mode.Course)
                    bundle.putString("chapter_id", this.chapter_id)
                }
                Mode.Listen -> bundle.putSerializable(
                    "intent_mode",
                    TextPageActivity.Mode.Listen
                )
            }
            startAct(TextPageActivity::class.java, bundle)
        }
        // Uses bean's product ids rather than the fields; while bean is null both become the text
        // "null".
        iv_play_pic.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("intent_type", this.bean?.product_type.toString())
            bundle.putString("intent_id", this.bean?.product_id.toString())
            if (bean != null) {
                callUM("play_cover_click", bean!!.name, bean!!.product_type)
            }
            when (mode) {
                Mode.Course -> startAct(CourseDetailActivity::class.java, bundle)
                Mode.Listen -> startAct(ListenDetailActivity::class.java, bundle)
            }
        }
        // The event report is skipped when bean is null, but the note is still added.
        tv_play_add_trend.setOnClickListener {
            if (bean != null) {
                callUM("play_writenote_click", bean!!.name, bean!!.product_type)
            }
            this.noteListFragment.add()
        }
    }

    // A failed load has no fallback: the screen shows the message and closes.
    override fun initFailure(msg: String) {
        showToastAndFinish(msg)
    }

    // Also re-entered by changeAudio with the same bean object, so every track switch logs a page
    // view and restarts playback.
    override fun initSuccess(t: PlayDetailBean) {
        this.bean = t

        callUM("play_page_view", t.name, t.product_type)

        tv_play_title.text = t.name
        // A failure loading the cover is printed and swallowed, so playback setup below still
        // runs.
        try {
            when (mode) {
                Mode.Course -> iv_play_pic.load(t.subcover, 2)
                Mode.Listen -> iv_play_pic.loadBookCover(t.cover)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The free tag shows when is_buy is 0.
        tv_play_type_free.viewShow(t.is_buy == 0)

        is_buy = t.is_buy

        // An absent cover falls back to "" so AudioInfoBean never receives null.
        val pic = when (mode) {
            Mode.Course -> bean?.subcover
            Mode.Listen -> bean?.cover
        } ?: ""

        val name = bean?.name ?: ""

        // Ids are taken from the activity fields and the URL from t.audio, so after changeAudio
        // the player receives the chosen track's ids.
        val audio = AudioInfoBean()
        audio.curl = t.audio
        audio.cproduct_id = this.product_id
        audio.cbook_id = this.book_id
        audio.cname = name
        audio.ccover = pic
        audio.cis_free = is_free
        audio.cis_buy = is_buy
        audio.cchapter_id = chapter_id
        audio.cproduct_type = product_type
        AudioPlayerManager.instance.play(audio)
    }

    // The callback is removed before super so the manager stops updating views of a destroyed
    // screen.
    override fun onDestroy() {
        AudioPlayerManager.instance.removePlayerCallback(this)
        super.onDestroy()
    }

    // Reloads the notes every time the screen returns to the foreground.
    override fun onResume() {
        super.onResume()
        this.noteListFragment.refresh()
    }

    // Only types 1 (key "book_name") and 5 (key "course_name") are reported; any other type sends
    // nothing.
    fun callUM(key: String, name: String, type: Int) {
        when (type) {
            1 -> UMMananger.onEvent(this, key, "book_name", name)
            5 -> UMMananger.onEvent(this, key, "course_name", name)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_bottom_out)
    }


    // The seek bar stays disabled from here until onPreStart; loading shows and both times reset
    // to zero.
    override fun onPlayReset() {
        iv_play_loading.viewVisible()
        tv_play_start_time.text = 0.formatSeconds()
        tv_play_end_time.text = 0.formatSeconds()
        pb_play_progress.isEnabled = false
    }

    // max is reset on each update. progress is not overwritten while the bar is pressed, so an
    // ongoing drag is not pulled back.
    override fun onPlaying(bean: AudioInfoBean) {
        iv_play_loading.viewGone()
        cb_play_play_or_stop.isEnabled = true
        cb_play_play_or_stop.isClickable = true
        tv_play_start_time.text = bean.cposition.formatSeconds()
        tv_play_end_time.text = bean.cduration.formatSeconds()
        pb_play_progress.max = bean.cduration.toInt()
        if (!pb_play_progress.isPressed) {
            pb_play_progress.progress = bean.cposition.toInt()
        }
        cb_play_play_or_stop.isChecked = true

        val curSpeed = AudioPlayerManager.instance.getSpeed()
        // A speed of 1 or 0 shows the normal-speed label; any other value shows, for example,
        // "1.5x" for 1.5f.
        if (curSpeed == 1f || curSpeed == 0f) {
            tv_play_speed.text = "正常倍速"
        } else {
            tv_play_speed.text = "${curSpeed}x"
        }
    }

    // The only callback that re-enables the seek bar after onPlayReset; the end time comes from
    // bean.cduration.
    override fun onPreStart(bean: AudioInfoBean) {
        iv_play_loading.viewGone()
        pb_play_progress.isEnabled = true
        cb_play_play_or_stop.isEnabled = true
        cb_play_play_or_stop.isClickable = true
        tv_play_start_time.text = 0.formatSeconds()
        tv_play_end_time.text = bean.cduration.formatSeconds()
        cb_play_play_or_stop.isChecked = true
    }

    override fun onPlayPause(bean: AudioInfoBean) {
        cb_play_play_or_stop.isChecked = false
    }

    // Uses the same selection as next, so the list loops: after the last track, the first one is
    // loaded. A list with one item or none seeks back to 0.
    override fun onPlayFinish() {
        cb_play_play_or_stop.isChecked = false
        bean?.let {
            it.audio_list?.let { audios ->
                if (audios.size > 1) {
                    when (mode) {
                        Mode.Course -> {
                            val audio = audios.find { chapter_id.toInt() == it.chapter_id }
                            audio?.let { bean ->
                                val index = audios.indexOf(bean)
                                if (index == audios.lastIndex) {
                                    changeAudio(audios.first())
                                } else {
                                    changeAudio(audios[index + 1])
                                }
                            }
                        }
                        Mode.Listen -> {
                            val audio = audios.find { product_id.toInt() == it.product_id }
                            audio?.let { bean ->
                                val index = audios.indexOf(bean)
                                if (index == audios.lastIndex) {
                                    changeAudio(audios.first())
                                } else {
                                    changeAudio(audios[index + 1])
                                }
                            }
                        }
                    }
                } else {
                    AudioPlayerManager.instance.setCurPlayPosition(0L)
                }
            }
        }
    }

    override fun onPlayStop() {
        cb_play_play_or_stop.isChecked = false
    }

    // A toast is shown and play/pause is unchecked; no retry is started.
    override fun onPlayError() {
        showToast("播放出错,请重试~")
        cb_play_play_or_stop.isChecked = false
    }
}
