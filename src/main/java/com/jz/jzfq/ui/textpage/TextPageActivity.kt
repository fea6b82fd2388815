/*
 * Shows a text manuscript for either a course chapter or a listen item, plays its audio through
 * the shared AudioPlayerManager, and offers sharing, evaluations, homework and a switch to the
 * video study mode. initViewAndData reads the intent extras, chooses the mode from type and asks
 * the presenter for page data and audio data, which come back through the TextPageView callbacks.
 * initSuccess and initAudioDataSuccess may arrive in either order, so both call
 * loadLastReadingRecord, which acts only once h5PageFragment and playDetailBean are both set.
 * finish reports reading time and saves the reading position, and onDestroy cancels the tips
 * countdown and unregisters the player callback.
 */
package com.jz.jzfq.ui.textpage

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.local.LocalSetting
import com.jz.jzfq.model.AudioInfoBean
import com.jz.jzfq.model.NoteNumBean
import com.jz.jzfq.model.PayParamsBean
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.model.TextPageBean
import com.jz.jzfq.model.TrendListBean
import com.jz.jzfq.player.AudioPlayerManager
import com.jz.jzfq.player.imp.PlayerCallbackImp
import com.jz.jzfq.ui.eva.EvaListActivity
import com.jz.jzfq.ui.play.VideoActivity
import com.jz.jzfq.ui.web.H5PageFragment
import com.jz.jzfq.utils.alipay.AliPayUtil
import com.jz.jzfq.utils.wechat.WeChatPayUtil
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.view.ScrollBehavior
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.dpToPx
import com.melrenia.des.extension.viewShow
import com.melrenia.des.extension.viewVisible
import com.melrenia.des.extension.viewGone
import com.melrenia.des.listeners.PayResultListener
import com.melrenia.des.utils.RxCountDownUtils
import com.melrenia.des.views.NavigationBar

import kotlinx.android.synthetic.main.activity_text_page.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig

class TextPageActivity : BaseActivity<TextPagePresenter>(), TextPageView, PlayerCallbackImp {

    /**
     * Chosen from the intent type: "5" gives Course and "1" gives Listen. It decides which
     * presenter load and refresh calls run and which EvaListActivity mode is opened.
     */
    enum class Mode{
        Course,
        Listen
    }

    /**
     * Assigned only in initViewAndData, before any presenter call or listener uses it.
     */
    lateinit var mode:Mode

    var id: String = ""
    var type: String = ""
    var chapter_id: String = ""
    var book_id: String = ""
    var is_free: Int = 0
    var bean: TextPageBean ?= null
    /**
     * Wall-clock milliseconds taken at init; finish subtracts it to get the seconds passed to
     * reportLog.
     */
    var starttime:Long = 0
    var playDetailBean: PlayDetailBean?=null
    var h5PageFragment: H5PageFragment ?= null
    /**
     * Drives the auto-dismiss of the study-mode tips popup; onDestroy cancels it so it cannot fire
     * after the screen is gone.
     */
    val rxCountDownUtils = RxCountDownUtils()
    override fun getLayout(): Int{
        return R.layout.activity_text_page
    }
    /**
     * Start offset from the intent. onPlaying applies it once and then resets it to 0, so later
     * playing callbacks do not seek again.
     */
    var seekP:Long = 0

    override fun loadPresenter(): TextPagePresenter {
        return TextPagePresenter(this)
    }

    override fun initViewAndData() {
        seekP = intent.getLongExtra("intent_position",0)
        // The string template turns a missing extra into the text "null" instead of a Kotlin null,
        // so these fields are never null.
        id = "${intent.getStringExtra("intent_id")}"
        type = "${intent.getStringExtra("intent_type")}"
        when(type){
            "5"->{
                mode = Mode.Course
            }
            "1"->{
                mode = Mode.Listen
            }
            else->{
                showToastAndFinish("获取数据失败!")
                return
            }
        }
        book_id = "${intent.getStringExtra("book_id")}"
        starttime = System.currentTimeMillis()
        is_free = intent.getIntExtra("is_free",0)
        floatViewHolder = coordinator.getFloatView()
        floatViewHolder?.setCloseable(false)
        setNavBarTitle("文稿",lly_text_page_bottom)
        showLoadingPage()
        // Course pages need chapter_id, which is read only in this branch; in Listen mode it stays
        // "".
        when(mode){
            Mode.Course->{
                chapter_id = "${intent.getStringExtra("chapter_id")}"
                mPresenter.initCourseData(id, chapter_id)
            }
            Mode.Listen->{
                mPresenter.initListenData(book_id, type, id)
            }
        }
        // Audio is requested in both modes alongside the page data; its result drives the player
        // and the study-mode switch.
        mPresenter.initAudioData(id, type, book_id, is_free)
        navigationBar.setRightBtnIcon(R.mipmap.icon_share, "分享")
        navigationBar.setNavBarRightBtnListener(object : NavigationBar.NavBarRightBtnListener {
            override fun onClick() {
                // bean is still null if share is tapped before initSuccess has run.
                val sd = ShareDialog.newInstance()
                sd.textPageBean = bean
                sd.show(supportFragmentManager)
            }
        })
        rly_text_page_course_goto_eva_list.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bd = Bundle()
                when(mode){
                    Mode.Course->{
                        bd.putSerializable("intent_mode",EvaListActivity.Mode.Course)
                    }
                    Mode.Listen->{
                        bd.putSerializable("intent_mode",EvaListActivity.Mode.Listen)
                    }
                }
                bd.putString("intent_id",id)
                bd.putString("intent_type",type)
                bd.putString("book_id",book_id)
                bd.putString("intent_title",tv_text_page_title.text.toString())
                this@TextPageActivity.startAct(EvaListActivity::class.java,bd)
            }
        })
        tv_text_page_course_goto_homework.setOnClickListener(HomeworkClickListener(this))
    }
    private fun  initChangeModeEvent(){
        // The row shows only when is_together is 1; a null playDetailBean or product counts as not
        // 1.
        lly_text_page_change_study_mode.viewShow(playDetailBean?.product?.is_together==1)
        if (playDetailBean?.product?.is_together==1){//可切换学习模式
            // The tips popup appears only while this local flag is unset; its dismiss listener is
            // TextPageStudyModeTipsDismissListener.
            if (!LocalSetting.isSetting(LocalSetting.KEY_STUDY_MODE_AUDIO_TIPS)){//未提示
                val popup = QuickPopupBuilder.with(this)
                    .contentView(R.layout.viewgroup_study_mode_audio_tips)
                    .config(QuickPopupConfig().gravity(Gravity.LEFT or Gravity.CENTER_VERTICAL).offsetX((-10f).dpToPx()).linkTo(lly_text_page_change_study_mode).autoLocated(true).
                        backgroundColor(resources.getColor(R.color.transparent)).
                        dismissListener(TextPageStudyModeTipsDismissListener())
                    ).show(lly_text_page_change_study_mode)
                // The listener holds the popup so the 5-step countdown can act on it when it ends.
                rxCountDownUtils.countdown(5,TextPageStudyModeTipsCountdownListener(popup))
            }

            lly_text_page_change_study_mode.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    bean?.let {
                        // finish runs first, so reportLog and the position save fire before
                        // VideoActivity is opened with the same product ids.
                        finish()
                        val bd = Bundle()
                        bd.putString("intent_product_type",type)
                        bd.putString("intent_product_id",id)
                        bd.putString("intent_book_id",book_id)
                        // The player position is multiplied by 1000 before it is passed on, for
                        // example 12 becomes 12000.
                        bd.putLong("intent_position",AudioPlayerManager.instance.getCurrentPosition().toLong()*1000)
                        bd.putString("intent_stage_id",it.stage_id.toString())
                        bd.putString("is_free",is_free.toString())
                        this@TextPageActivity.startAct(VideoActivity::class.java,bd)
                    }
                }
            })
            // The study-mode row follows the floating player's ScrollBehavior.isShow on every
            // scroll event; the visibility checks return early so a view that is already in the
            // right state is left untouched.
            nrlv_text_page.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    val layoutParams = coordinator?.getFloatView()?.layoutParams as CoordinatorLayout.LayoutParams
                    val behavior = layoutParams.behavior as ScrollBehavior
                    if (behavior.isShow){//显示了
                        if (lly_text_page_change_study_mode.visibility== View.VISIBLE){
                            return
                        }
                        lly_text_page_change_study_mode.viewVisible()
                    }else{
                        if (lly_text_page_change_study_mode.visibility== View.GONE){
                            return
                        }
                        lly_text_page_change_study_mode.viewGone()
                    }
                }
            })
        }
    }
    /**
     * Runs after initViewAndData and again on every return to the screen, for example after
     * visiting the homework or evaluation pages, so counts and homework state stay current.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getEvaNum(type, id, book_id)
        when(mode){
            Mode.Course->{
                mPresenter.refreshCourseStatus(id, chapter_id)
            }
            Mode.Listen->{
                mPresenter.refreshListenStatus(book_id, type, id)
            }
        }
    }

    override fun getNoteNumSuccess(t: NoteNumBean) {
        tv_text_page_course_note_num.viewShow(t.note_count>0)
        // Counts above 999 are capped in the label, so 1000 shows "999+"; a count of 0 hides the
        // label entirely.
        if (t.note_count>999){
            tv_text_page_course_note_num.text = "999+"
        }else{
            tv_text_page_course_note_num.text = t.note_count.toString()
        }
    }

    override fun refreshStatus(t: TextPageBean) {
        // Copies the value onto bean only when initSuccess has already set it. 0 hides the button,
        // 1 and 2 set its text, and any other value keeps the previous text.
        bean?.homework_type = t.homework_type
        tv_text_page_course_goto_homework.viewShow(t.homework_type!=0)
        when(t.homework_type){
            1->{
                tv_text_page_course_goto_homework.text = "课后作业"
            }
            2->{
                tv_text_page_course_goto_homework.text = "查看作业"
            }
            else->{
            }
        }

    }

    override fun initAudioDataSuccess(b: PlayDetailBean) {
        playDetailBean = b
        val manager = AudioPlayerManager.instance
        val audioInfoBean: AudioInfoBean = AudioInfoBean()
        audioInfoBean.cproduct_id = b.product_id.toString()
        audioInfoBean.cproduct_type = b.product_type.toString()
        audioInfoBean.cbook_id = book_id
        audioInfoBean.cchapter_id = chapter_id
        audioInfoBean.cis_free = is_free
        audioInfoBean.cis_buy = b.is_buy
        audioInfoBean.cname = b.name
        audioInfoBean.curl = b.audio
        // Type "1" uses subcover. Type "5" prefers the product thumb and falls back to cover.
        // Other types leave ccover unset.
        if (type=="1"){//书籍 封面
            audioInfoBean.ccover = b.subcover
        }else if (type=="5"){//课程 封面
            if (b.product!=null){
                audioInfoBean.ccover = b.product.thumb
            }else{
                audioInfoBean.ccover = b.cover
            }
        }
        // The callback is registered right after play starts, so onPlaying can apply the seekP
        // offset.
        manager.play(audioInfoBean, floatViewHolder)
        AudioPlayerManager.instance.addPlayerCallback(this)
        loadLastReadingRecord()
        initChangeModeEvent()
    }

    /**
     * Does nothing until both the fragment and the audio detail exist; whichever callback arrives
     * second installs the ReadingPositionRestorer.
     */
    private fun loadLastReadingRecord() {
        h5PageFragment?.let { fragment ->
            playDetailBean?.let { detail ->
                fragment.setCallback(ReadingPositionRestorer(detail, this))
            }
        }
    }

    override fun initAudioDataFailure(s: String) {
        showToastAndFinish(s)
    }

    /**
     * payway 1 pays through WeChat and 2 through Alipay; any other value does nothing. On success
     * the screen returns RESULT_OK and closes.
     */
    override fun submitOrderSuccess(bean: PayParamsBean, payway: Int) {
        when(payway){
            1->{
                WeChatPayUtil.getInstance().pay(this,bean,object : PayResultListener {
                    override fun optSuccess() {
                        showToast("支付成功!")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun optFailure() {
                        showToast("支付失败!")
                    }
                })
            }
            2->{
                AliPayUtil.getInstance().pay(this,bean.order_info,object : PayResultListener {
                    override fun optSuccess() {
                        showToast("支付成功!")
                        setResult(Activity.RESULT_OK)
                        finish()
                    }

                    override fun optFailure() {
                        showToast("支付失败!")
                    }
                })
            }
        }
    }

    override fun submitOrderFailure(e: String) {
        showToast(e)
    }

    /**
     * An order that was already bought is handled like a successful payment.
     */
    override fun submitOrderHadBuy() {
        showToast("支付成功!")
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initFailure(msg: String) {
        showToastAndFinish(msg)
    }

    override fun initSuccess(t: TextPageBean) {
        dismissLoadingDialog()
        dismissLoadingPage()
        bean = t
        tv_text_page_title.text = t.name?:""
        // For product type 5 the badge depends on is_buy, and a value other than 0 or 1 hides both
        // views. Every other type always shows the bought badge.
        when(t.product.product_type){
            5->{
                iv_text_page_type_buy.viewShow(t.is_buy==1)
                tv_text_page_type_free.viewShow(t.is_buy==0)
            }
            else->{
                iv_text_page_type_buy.viewVisible()
                tv_text_page_type_free.viewGone()
            }
        }
        h5PageFragment = H5PageFragment.newInstance(t.manuscript,0)
        h5PageFragment?.let {
            // commitAllowingStateLoss lets the replace go through even if this callback arrives
            // after the activity state was saved.
            supportFragmentManager.beginTransaction().replace(R.id.fly_test_page, it).commitAllowingStateLoss()
        }
        loadLastReadingRecord()
    }

    override fun submitFailure(msg: String?) {
        showToast(msg)
    }

    override fun submitSuccess(t: TrendListBean?) {
        showToast("发布成功!")
        mPresenter.getEvaNum(type, id, book_id)
    }
    /**
     * The reading time is logged only when page data loaded. Elapsed milliseconds are scaled to
     * seconds and truncated, for example 65400 ms becomes 65. The position save runs on the IO
     * dispatcher inside lifecycleScope.
     */
    override fun finish() {
        super.finish()
        if (bean != null) {
            mPresenter.reportLog(id, type, book_id, ((System.currentTimeMillis() - starttime) * 0.001).toLong())
        }
        playDetailBean?.let {
            lifecycleScope.launch(Dispatchers.IO, block = ReadingPositionSaver(it, this@TextPageActivity))
        }
    }
    override fun onPreStart(bean: AudioInfoBean) {
    }
    override fun onPlaying(bean: AudioInfoBean) {
        // The stored offset is applied on the first playing callback only.
        if (seekP >0){
            AudioPlayerManager.instance.setCurPlayPosition(seekP)
            seekP = 0
        }
    }
    override fun onPlayPause(bean: AudioInfoBean) {
    }

    override fun onPlayStop() {
    }

    override fun onPlayFinish() {
    }

    override fun onPlayError() {
    }

    override fun onPlayReset() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback keeps the shared player from calling back into this destroyed
        // activity.
        rxCountDownUtils.cancel()
        AudioPlayerManager.instance.removePlayerCallback(this)
    }
}
