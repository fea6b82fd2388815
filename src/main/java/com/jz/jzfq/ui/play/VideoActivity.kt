/*
 * Plays a course chapter video and keeps the chapter list, stage name, homework button and note
 * list matched to the chapter being watched. Intent extras supply the product, book and stage ids.
 * The presenter's result reaches initSuccess, which stores videoDetailBean, sets up the player
 * from the option builder and fills the list through changeStage. Tapping an unlocked chapter, or
 * a successful stage submit, switches the stream through changeChapter. The isCheck flag on list
 * entries marks the current chapter, and the homework and study-mode buttons read it. From
 * onPrepared until the player stops, errors, completes or the activity is destroyed, a 40-second
 * interval posts playback progress.
 */
package com.jz.jzfq.ui.play

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseVideoActivity
import com.jz.jzfq.common.http.Http
import com.jz.jzfq.common.http.exception.ApiException
import com.jz.jzfq.common.http.rx.CommonSubscriber
import com.jz.jzfq.common.http.rx.RxAsyncTransformer
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.common.local.LocalSetting
import com.jz.jzfq.model.BaseCommonBean
import com.jz.jzfq.model.CourseDetailBean
import com.jz.jzfq.model.VideoDetailBean
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.ui.adapter.VideoChapterListAdapter
import com.jz.jzfq.ui.note.NoteListFragment
import com.jz.jzfq.ui.test.TestListActivity
import com.jz.jzfq.ui.test.analyze.AnalyzeActivity
import com.jz.jzfq.ui.textpage.TextPageActivity
import com.jz.jzfq.widget.dialog.BottomListDialog
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.view.CardButton
import com.jz.jzfq.widget.view.ScrollBehavior
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.extension.keepTwoDecimals
import com.melrenia.des.extension.loadNoCorp
import com.melrenia.des.extension.runSafeNotifyData
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.startActForResult
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewInvisible
import com.melrenia.des.extension.viewShow
import com.melrenia.des.extension.viewVisible
import com.melrenia.des.utils.LogUtil
import com.melrenia.des.utils.RxCountDownUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

class VideoActivity : BaseVideoActivity<StandardGSYVideoPlayer, VideoPresenter>(), VideoView {
    lateinit var coverImg: ImageView
    /**
     * Null until initSuccess. changeChapter overwrites its name, URLs and id in place, so the
     * option builder and share dialog read the chapter now playing.
     */
    var videoDetailBean: VideoDetailBean? = null
    /**
     * Backs the chapter adapter and is replaced wholesale in changeStage. The tap handler clears
     * every isCheck before setting one, so after a tap exactly one entry is checked.
     */
    val list = mutableListOf<VideoDetailBean>()
    /**
     * Holds the current chapter id once changeChapter or submitSuccess runs. It is sent as book_id
     * in progress reports and passed to TextPageActivity.
     */
    var bookid = ""
    var pid = ""
    var ptype = ""
    /**
     * Converted with toInt when switching study mode, so any non-empty value must be numeric.
     */
    var isFree = "0"
    var stage_id = ""
    var seekP = 0L
    /**
     * Non-null only while periodic reporting runs. endReport treats non-null as the signal that
     * one last report is due.
     */
    private var playReporetDisposable: Disposable? = null
    /**
     * Base time for the reported len. It is reset when reporting starts and after each accepted
     * report, so len counts seconds since the last success.
     */
    var startLogTime = 0L
    lateinit var noteListFragment: NoteListFragment
    lateinit var videoChapterListAdapter: VideoChapterListAdapter
    /**
     * Order matters: changeChapter maps index 0 to video_ud_url, 1 to video_hd_url and 2 to
     * video_sd_url by comparing these labels with the resolution TextView text.
     */
    val resolutions = listOf<String>("超清720P", "高清480P", "标清270P")

    override fun loadPresenter(): VideoPresenter = VideoPresenter(this)

    override fun getLayout(): Int = R.layout.activity_video

    override fun initViewAndData() {
        // Kotlin's toString on a null extra gives the text "null", so these three never stay null.
        // The two below fall back to "" and "0" instead.
        pid = intent.getStringExtra("intent_product_id").toString()
        ptype = intent.getStringExtra("intent_product_type").toString()
        bookid = intent.getStringExtra("intent_book_id").toString()
        stage_id = intent.getStringExtra("intent_stage_id") ?: ""
        seekP = intent.getLongExtra("intent_position", 0)
        isFree = intent.getStringExtra("is_free") ?: "0"
        setNavBarTitle("课程详情")
        navigationBar.setRightBtnIcon(R.mipmap.icon_share, "分享")
        coverImg = ImageView(this)
        coverImg.adjustViewBounds = true
        // The adapter must exist before initListener attaches its item listener.
        videoChapterListAdapter = VideoChapterListAdapter(list)
        val videoPlayer = findViewById<StandardGSYVideoPlayer>(R.id.video_player)
        videoPlayer.backButton.viewGone()
        findViewById<RecyclerView>(R.id.rlv_viode_chapter).adapter = videoChapterListAdapter
        findViewById<RecyclerView>(R.id.rlv_viode_chapter).isFocusable = false
        initListener()
        showLoadingDialog(false)
        mPresenter.initData(pid, ptype, bookid, isFree, stage_id)
        // Assigns the lateinit noteListFragment before any chapter tap or add-note click can reach
        // it.
        loadNote()
        findViewById<CardButton>(R.id.tv_video_goto_homework).setOnClickListener {
            // Acts on the checked chapter. homework_type 0 shows a toast, 1 opens
            // TestListActivity, 2 opens AnalyzeActivity, and any other value does nothing.
            videoDetailBean?.video_list?.let { d ->
                val nowBean = d.find { b -> b.isCheck }
                nowBean?.let { it ->
                    val bundle = Bundle()
                    bundle.putBoolean("isHomeworkTest", true)
                    bundle.putString("chapter_id", it.chapter_id.toString())
                    bundle.putString("product_id", pid)
                    when (it.homework_type) {
                        0 -> showToast("当前章节没有作业~")
                        1 -> startAct(TestListActivity::class.java, bundle)
                        2 -> startAct(AnalyzeActivity::class.java, bundle)
                    }
                }
            }
        }
        // Pauses any running audio from AudioPlayerManager so it does not play over the video.
        if (AudioPlayerManager.instance.isPlaying()) {
            AudioPlayerManager.instance.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first right after initViewAndData. This is how
        // refreshData gets fresh homework types after the user returns from a homework screen.
        mPresenter.refreshInitData(pid, ptype, bookid, stage_id)
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.lly_video_select_stage).setOnClickListener(VideoStageClickListener(this))
        navigationBar?.setNavBarRightBtnListener {
            // Share does nothing until product is loaded. Four of its fields are copied into a
            // CourseDetailBean for the dialog.
            videoDetailBean?.product?.let {
                val shareDialog = ShareDialog.newInstance()
                shareDialog.courseDetailBean = (CourseDetailBean().apply {
                    name = it.name
                    app_link = it.app_share_link
                    desc = it.desc
                    thumb = it.thumb
                })
                shareDialog.show(supportFragmentManager)
            }
        }
        findViewById<TextView>(R.id.tv_video_resolution).setOnClickListener {
            setResolution()
        }

        videoChapterListAdapter.setOnItemClickListener { _, _, position ->
            list[position].apply {
                // can_listen 0 means locked and only shows the tip. Otherwise the check mark
                // moves, the list redraws, the stream switches and notes reload keyed by the
                // chapter id.
                if (can_listen != 0) {
                    list.forEach {
                        it.isCheck = false
                    }
                    this@VideoActivity.list[position].isCheck = true
                    findViewById<RecyclerView>(R.id.rlv_viode_chapter).runSafeNotifyData()
                    changeChapter(this)
                    noteListFragment.resetAndRefresh(pid, ptype, this.id.toString())
                } else {
                    showToast(getString(R.string.un_lock_tips))
                }
            }
        }
        findViewById<TextView>(R.id.tv_video_add_note).setOnClickListener {
            noteListFragment.add()
        }
    }

    private fun setResolution() {
        val tvText = findViewById<TextView>(R.id.tv_video_resolution).text
        val bottomListDialog = BottomListDialog.newInstance()
        bottomListDialog.title = "清晰度"
        // Each label is added with a selected flag when it equals the label currently shown. The
        // picked value is handled by VideoResolutionCallback.
        resolutions.forEach {
            bottomListDialog.addData(it, tvText == it)
        }
        bottomListDialog.setCallBack(VideoResolutionCallback(this)).show(supportFragmentManager)
    }

    private fun loadNote() {

        noteListFragment = NoteListFragment.newInstance(pid, ptype, bookid, true)
        // Replaces whatever sits in fly_video. commitAllowingStateLoss lets the commit go through
        // even if state has already been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fly_video, noteListFragment)
                .commitAllowingStateLoss()
    }

    override fun getGSYVideoPlayer(): StandardGSYVideoPlayer = findViewById(R.id.video_player)

    /**
     * Reads videoDetailBean and seekP at call time. The starting URL is video_hd_url, the same
     * stream changeChapter uses for resolutions[1].
     */
    override fun getGSYVideoOptionBuilder(): GSYVideoOptionBuilder = GSYVideoOptionBuilder().setThumbImageView(coverImg)
            .setVideoTitle(videoDetailBean?.name)
            .setUrl(videoDetailBean?.video_hd_url)
            .setCacheWithPlay(true)
            .setIsTouchWiget(true)
            .setNeedShowWifiTip(false)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setSeekRatio(1F)
            .setSeekOnStart(seekP)

    /**
     * Only the checked chapter is updated. Its homework_type comes from the fresh bean entry with
     * the same id, or 0 when none matches. Unlike changeChapter, is_buy is not checked here.
     */
    override fun refreshData(bean: VideoDetailBean) {
        videoDetailBean?.let { main ->
            main.video_list.find { it.isCheck }?.let {
                it.homework_type = bean.video_list?.find { b -> b.id == it.id }?.homework_type ?: 0
                findViewById<CardButton>(R.id.tv_video_goto_homework).viewShow(it.homework_type != 0)
                // For type 0 the button is hidden and its text is left as it was.
                when (it.homework_type) {
                    1 -> findViewById<CardButton>(R.id.tv_video_goto_homework).setText("课后作业")
                    2 -> findViewById<CardButton>(R.id.tv_video_goto_homework).setText("查看作业")
                }
            }
        }
    }

    override fun initFailure(msg: String) {
        showToast(msg)
    }

    /**
     * Copies the chapter's fields into videoDetailBean so later reads of the builder, share dialog
     * and bookid follow the new chapter.
     */
    private fun changeChapter(t: VideoDetailBean) {
        videoDetailBean?.apply {
            name = t.name
            read_count = t.read_count
            video_ud_url = t.video_ud_url
            video_sd_url = t.video_sd_url
            video_hd_url = t.video_hd_url
            id = t.id
        }
        bookid = t.id.toString()
        findViewById<TextView>(R.id.tv_video_title).setText(t.name)
        findViewById<TextView>(R.id.tv_video_had_learn).setText("${t.read_count}人学习")
        // Shown only when the course is bought (is_buy 1) and the chapter has homework.
        findViewById<CardButton>(R.id.tv_video_goto_homework).viewShow(videoDetailBean?.is_buy==1&&t.homework_type != 0)
        when (t.homework_type) {
            1 -> findViewById<CardButton>(R.id.tv_video_goto_homework).setText("课后作业")
            2 -> findViewById<CardButton>(R.id.tv_video_goto_homework).setText("查看作业")
        }
        // Resets the player first. The new source is set 500 ms later on the main looper.
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).onVideoReset()
        Handler().postDelayed({
            // Picks the URL matching the label on screen. With the text equal to resolutions[2],
            // video_sd_url is used. If the text matches none of the labels, no new URL is set
            // before startPlayLogic.
            when (findViewById<TextView>(R.id.tv_video_resolution).text) {
                resolutions[0] -> {
                    findViewById<StandardGSYVideoPlayer>(R.id.video_player).setUp(t.video_ud_url, true, t.name)
                }
                resolutions[1] -> {
                    findViewById<StandardGSYVideoPlayer>(R.id.video_player).setUp(t.video_hd_url, true, t.name)
                }
                resolutions[2] -> {
                    findViewById<StandardGSYVideoPlayer>(R.id.video_player).setUp(t.video_sd_url, true, t.name)
                }
            }
            findViewById<StandardGSYVideoPlayer>(R.id.video_player).apply {
                // Zero seek makes a switched chapter start from the beginning instead of from the
                // intent's seekP.
                setSeekOnStart(0L)
                startPlayLogic()
            }
        }, 500)
    }

    /**
     * Takes t.id as the current chapter. It marks the matching stage and chapter, rebuilds the
     * list from t.video_list, and scrolls so the checked chapter is visible.
     */
    private fun changeStage(t: VideoDetailBean) {
        findViewById<TextView>(R.id.tv_video_had_learn).setText("${t.read_count}人学习")
        //当前阶段是否可以回放
        t.video_list?.find { it.id == t.id }?.let {
            // Homework button shown only if the current chapter is unlocked (can_listen 1) and has
            // homework.
            findViewById<CardButton>(R.id.tv_video_goto_homework).viewShow(it.can_listen == 1 && it.homework_type != 0)
            when (it.homework_type) {
                1 -> findViewById<CardButton>(R.id.tv_video_goto_homework).setText("课后作业")
                2 -> findViewById<CardButton>(R.id.tv_video_goto_homework).setText("查看作业")
            }
        }
        t.stage_list?.find {
            // stage_id is a String, so the stage's numeric id is compared as text.
            it.stage_id.toString() == stage_id
        }?.let {
            findViewById<TextView>(R.id.tv_video_stage_name).setText(it.name)
            it.isCheck = true
        }
        findViewById<TextView>(R.id.tv_video_title).setText(t.name)
        list.clear()
        list.addAll(t.video_list)
        list.find { it.id == t.id }?.let {
            it.isCheck = true
            videoChapterListAdapter.notifyDataSetChanged()
            // lastIndexOf finds the position of this exact entry for the scroll.
            findViewById<RecyclerView>(R.id.rlv_viode_chapter).scrollToPosition(list.lastIndexOf(it))
        }
    }

    /**
     * Order matters. videoDetailBean must be set before the builder is configured, and the list
     * and stage are filled before playback starts.
     */
    override fun initSuccess(t: VideoDetailBean) {
        dismissLoadingDialog()
        this.videoDetailBean = t
        if (stage_id.isNotEmpty()) {
            // Requires a numeric stage_id. An empty one keeps the bean's own value.
            videoDetailBean?.stage_id = stage_id.toInt()
        }

        coverImg.loadNoCorp(t.cover)
        initVideoBuilderMode()
        changeStage(t)
        initChangeModeEvent()
        findViewById<StandardGSYVideoPlayer>(R.id.video_player).startPlayLogic()
    }

    private fun initChangeModeEvent() {
        // Visibility is set before the null check, so the button hides when there is no detail or
        // the product has is_together other than 1.
        findViewById<LinearLayout>(R.id.lly_video_change_study_mode).viewShow(videoDetailBean?.product?.is_together == 1)
        if (videoDetailBean == null) {
            return
        }
        if (videoDetailBean?.product?.is_together == 1) {
            // The tip popup appears only while the KEY_STUDY_MODE_VEDIO_TIPS setting is unset. The
            // 5-unit countdown is given the popup through VideoStudyModeTipsCountdownListener.
            if (!LocalSetting.isSetting(LocalSetting.KEY_STUDY_MODE_VEDIO_TIPS)) {
                val popup = QuickPopupBuilder.with(this)
                        .contentView(R.layout.viewgroup_study_mode_video_tips)
                        .config(QuickPopupConfig().gravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
                                .offsetX((-10F).dpToPx())
                                .linkTo(findViewById<LinearLayout>(R.id.lly_video_change_study_mode))
                                .autoLocated(true)
                                .backgroundColor(resources.getColor(R.color.transparent))
                                .dismissListener(VideoStudyModeTipsDismissListener())
                        )
                        .show(findViewById<LinearLayout>(R.id.lly_video_change_study_mode))
                rxCountDownUtils.countdown(5, VideoStudyModeTipsCountdownListener(popup))
            }
            findViewById<LinearLayout>(R.id.lly_video_change_study_mode).setOnClickListener {
                videoDetailBean?.video_list?.find { it.isCheck }?.let {
                    // Finishes this screen and opens the text mode for the checked chapter. The
                    // position is multiplied by 0.001 and truncated, so 65,400 becomes 65.
                    finish()
                    startActForResult(TextPageActivity::class.java, 11000, Bundle().apply {
                        putSerializable("intent_mode", TextPageActivity.Mode.Course)
                        putString("intent_id", pid)
                        putString("intent_type", ptype)
                        putString("book_id", bookid)
                        putLong("intent_position", (findViewById<StandardGSYVideoPlayer>(R.id.video_player).gsyVideoManager.currentPosition * 0.001).toLong())
                        putString("chapter_id", it.chapter_id.toString())
                        if (isFree.isNotEmpty()) {
                            putInt("is_free", isFree.toInt())
                        }
                    })
                }
            }

            ((findViewById<LinearLayout>(R.id.lly_video_change_study_mode).layoutParams as CoordinatorLayout.LayoutParams).behavior as ScrollBehavior)
                    .setStateListener(object : ScrollBehavior.Callback {
                        override fun onStateChanged(isShow: Boolean) {
                            if (isShow) {
                                findViewById<LinearLayout>(R.id.lly_video_change_study_mode).viewVisible()
                            } else {
                                findViewById<LinearLayout>(R.id.lly_video_change_study_mode).viewInvisible()
                            }
                        }
                    })
        }
    }
    /**
     * Declared after initChangeModeEvent but initialized with the instance, so it exists before
     * that method runs. onDestroy cancels it.
     */
    val rxCountDownUtils = RxCountDownUtils()


    override fun submitFailure(msg: String) {
        showToast(msg)
    }

    /**
     * Makes the submitted stage and its first chapter current. first() throws on an empty
     * video_list. changeStage rebuilds the list before changeChapter switches the stream, and
     * notes reload for the new bookid.
     */
    override fun submitSuccess(t: VideoDetailBean) {
        dismissLoadingDialog()
        stage_id = t.stage_id.toString()
        bookid = t.video_list.first()?.id.toString()
        this.videoDetailBean = t
        changeStage(t)
        changeChapter(t)
        noteListFragment.resetAndRefresh(pid, ptype, bookid)
    }


    override fun onComplete(url: String?, vararg objects: Any?) {

    }

    /**
     * Sends a final report only when an interval is active, then clears it. Repeated stop
     * callbacks therefore report once.
     */
    private fun endReport() {
        if (playReporetDisposable != null) {
            reportProgress()
        }
        playReporetDisposable?.dispose()
        playReporetDisposable = null
    }

    private fun startReport() {
        // Ending first keeps a second onPrepared from leaving two intervals running.
        endReport()
        startLogTime = System.currentTimeMillis()
        // The first tick comes after 40 seconds, then every 40. Ticks arrive on the main thread
        // because reportProgress reads the player view.
        playReporetDisposable = Observable
                .interval(40, 40, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { reportProgress() }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes without a final report, unlike endReport.
        playReporetDisposable?.dispose()
        rxCountDownUtils.cancel()
    }

    private fun reportProgress() {
        // Nothing is sent for logged-out users, and startLogTime is not reset.
        if (!LocalRemark.isLogin()) {
            return
        }
        // Position and duration are both truncated to whole units after multiplying by 0.001.
        val videoProgressint =
                (findViewById<StandardGSYVideoPlayer>(R.id.video_player).gsyVideoManager.currentPosition * 0.001).toInt()
        val videoDuration =
                (findViewById<StandardGSYVideoPlayer>(R.id.video_player).gsyVideoManager.duration * 0.001).toInt()
        val map = HashMap<String, Any>()
        map["book_id"] = bookid
        map["product_type"] = ptype
        map["product_id"] = pid
        map["len"] = ((System.currentTimeMillis() - startLogTime) * 0.001).toInt()
        // For example, position 90 and duration 360 give a schedule of 0.25.
        map["schedule"] = (videoProgressint.toDouble() / videoDuration).keepTwoDecimals()
        map["position"] = videoProgressint
        Http.httpMainService.logPlayProgress(map)
                .compose(RxAsyncTransformer())
                .subscribeWith(object : CommonSubscriber<BaseCommonBean>() {
                    // Only a successful post restarts the len window. After an error the next
                    // report's len also covers the failed span.
                    override fun onSuccess(t: BaseCommonBean) {
                        startLogTime = System.currentTimeMillis()
                        LogUtil.d("记录上报成功:${System.currentTimeMillis()}")
                    }

                    override fun onError(e: ApiException) {
                    }
                })
    }

    override fun onPlayError(url: String, vararg objects: Any?) {
        super.onPlayError(url, *objects)
        // Each stop-like callback ends reporting, and onPrepared starts it again for the next
        // playback.
        endReport()
    }

    override fun onClickStop(url: String, vararg objects: Any?) {
        super.onClickStop(url, *objects)
        endReport()
    }

    override fun onClickStopFullscreen(url: String, vararg objects: Any?) {
        super.onClickStopFullscreen(url, *objects)
        endReport()
    }

    override fun onAutoComplete(url: String, vararg objects: Any?) {
        super.onAutoComplete(url, *objects)
        endReport()
    }

    override fun onPrepared(url: String, vararg objects: Any?) {
        super.onPrepared(url, *objects)
        startReport()
    }
}
