/*
 * Shows a course catalog as a list of stages, each holding tasks, and sends a tap on a task to a
 * live page, the text reader or the video player. On each onResume it asks CatalogPresenter for
 * the catalog using the id and type from the fragment arguments. initSuccess stores the result in
 * bean, copies the locally held study_status into it, refills list and rebuilds the footer.
 * setStudyMode may run before or after a load. When the text reader returns RESULT_OK, the
 * fragment asks the hosting activity to refresh through callback.
 */
package com.jz.jzfq.ui.course.catalog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseFragment
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.extension.startH5Act
import com.jz.jzfq.extension.startLoginAct
import com.jz.jzfq.model.CataLogBean
import com.jz.jzfq.ui.adapter.CatalogMainListAdapter
import com.jz.jzfq.ui.course.CourseDetailActivity
import com.jz.jzfq.ui.course.unpurchased.UnPurchasedFragment
import com.jz.jzfq.ui.play.VideoActivity
import com.jz.jzfq.ui.textpage.TextPageActivity
import com.jz.jzfq.widget.view.CatalogFooterView
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.startActForResult
import com.melrenia.des.utils.LogUtil
import kotlinx.android.synthetic.main.fragment_catalog.view.*

class CatalogFragment : BaseFragment<CatalogPresenter>(), CatalogView {

    var type: String = ""
    // Fragment already has a final getId() that returns an int, so this String getter gets a
    // different JVM name to avoid a signature clash.
    @get:JvmName("getId_2")
    var id: String = ""
    // The adapter is built on this same list instance, so initSuccess refills it in place with
    // clear and addAll instead of replacing it.
    val list = mutableListOf<CataLogBean.StageListBean>()
    // The mode is kept apart from bean so a value set before the first load still reaches each new
    // bean. The default of 1 routes tasks to the text reader.
    var study_status: Int = 1
    lateinit var layoutManager: LinearLayoutManager
    lateinit var smoothScroller: LinearSmoothScroller
    // Holds the last catalog passed to initSuccess. The task tap handler reads is_buy,
    // study_status and course_type from it, and it stays null until the first load succeeds.
    var bean: CataLogBean? = null
    override fun loadPresenter(): CatalogPresenter {
        return CatalogPresenter(this)
    }

    companion object {
        /**
         * These argument keys must match the ones read back in initViewAndData.
         */
        fun newInstance(id: String, type: String): CatalogFragment {
            val fragment = CatalogFragment()
            val bundle = Bundle()
            bundle.putString("intent_type", type)
            bundle.putString("intent_id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var catalogMainListAdapter: CatalogMainListAdapter
    override fun initViewAndData() {
        // The cast throws if the host is not a CourseDetailActivity. It sets the callback that
        // onActivityResult uses.
        callback = activity as CourseDetailActivity
        // If the key is missing, getString gives null and toString turns it into the text "null",
        // so type is never null.
        type = arguments!!.getString("intent_type").toString()
        id = arguments!!.getString("intent_id").toString()

        layoutManager = LinearLayoutManager(context)
        catalogMainListAdapter = CatalogMainListAdapter(list)
        requireView().rlv_catalog.layoutManager = layoutManager

        // This scroller aligns the top of the target item with the top of the list instead of
        // scrolling it only just into view.
        smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        }

        requireView().rlv_catalog.adapter = catalogMainListAdapter
        /**
         * 添加列表点击事件
         */
        catalogMainListAdapter.addChildClickViewIds(R.id.lly_item_catalog_main)
        // A tap on a stage row logs the stage name, flips that stage's isCheck and redraws only
        // that row. initSuccess sets every isCheck back to true on each load.
        catalogMainListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = list[position]
            when (view.id) {
                R.id.lly_item_catalog_main -> {
                    val map = HashMap<String, String>()
                    map["stage_name"] = bean.stage_info.name
                    MobclickAgent.onEvent(context, "cd_stage_click", map)

                    list[position].isCheck = !list[position].isCheck
                    adapter.notifyItemChanged(position)
                }
                else -> {
                }
            }
        }

        /**
         * 点击章节条目事件
         */
        catalogMainListAdapter.callback = (object : CatalogMainListAdapter.Callback {
            // groupPos selects the stage and childPos selects the task within it. viewId says
            // which view in the task row was tapped, and only the live branch uses it.
            override fun onClick(groupPos: Int, childPos: Int, viewId: Int) {
                val token = LocalRemark.getRemark(LocalRemark.KEY_TOKEN)
                // Without a stored token, the login screen opens and nothing else happens.
                if (token.isNullOrEmpty()) {
                    this@CatalogFragment.startLoginAct(false)
                    return
                }

                val task = list[groupPos].task_list[childPos]

                // A task goes on only if it is readable or free. Otherwise an unbought course
                // shows the purchase toast, and a bought course with is_readable 0 shows the
                // unlock toast. For example, is_readable 0, is_free 0 and is_buy 1 gives the
                // unlock toast. Any other is_readable value returns without a message.
                if (task.is_readable != 1 && task.is_free != 1) {
                    if (bean?.is_buy == 0) {
                        showToast("您还没购买哦")
                        return
                    }
                    if (task.is_readable == 0) {
                        showToast("还未解锁,您可以先阅读已解锁的章节")
                    }
                    return
                }

                if (task.is_free == 1) {
                    val map = HashMap<String, String>()
                    // The map key is the event name itself and the value is the stage name, unlike
                    // the chapter events below.
                    map["cd_trial_button_click"] = list[groupPos].stage_info.name
                    MobclickAgent.onEvent(context, "cd_trial_button_click", map)
                }

                if (task.is_readable == 1) {

                    // Two separate events are sent with the same chapter_name payload.
                    var map = HashMap<String, String>()
                    map["chapter_name"] = task.name
                    MobclickAgent.onEvent(context, "cd_chapter_click", map)

                    map = HashMap<String, String>()
                    map["chapter_name"] = task.name
                    MobclickAgent.onEvent(context, "cd_chapter_button_click", map)
                }

                // 判断是否为直播
                if (task.task_type == "12") {

                    // Every live branch returns, so live tasks never reach study-mode routing. On
                    // the homework view, live_status "2" or "4" opens work_link, "1" opens
                    // live_link, and any other status does nothing. Any other view opens
                    // live_link. A null link becomes an empty string.
                    if (viewId == R.id.tv_item_homework) {
                        if (task.live_status == "2" || task.live_status == "4") {
                            activity?.let { it.startH5Act("", task.work_link ?: "") }
                            return
                        } else if (task.live_status == "1") {
                            activity?.let { it.startH5Act("", task.live_link ?: "") }
                        }
                    } else {
                        activity?.let { it.startH5Act("", task.live_link ?: "") }
                        return
                    }
                    return
                }
                bean?.let {
                    LogUtil.d(it.study_status)
                    // Study mode 1 opens the text reader and 2 opens the video player. Any other
                    // value defers to course_type: 2 opens video and everything else opens text.
                    when (it.study_status) {
                        1 -> {

                            val bundle = Bundle()
                            // The text reader takes is_free as an Int under these keys, while the
                            // video player below takes it as a String under differently named
                            // keys.
                            bundle.putSerializable("intent_mode", TextPageActivity.Mode.Course)
                            bundle.putString("intent_id", id)
                            bundle.putString("intent_type", type)
                            bundle.putString("book_id", task.task_id.toString())
                            bundle.putString("chapter_id", task.chapter_id.toString())
                            bundle.putInt("is_free", task.is_free)

                            // Request code 11000 is the one that onActivityResult checks for.
                            this@CatalogFragment.startActForResult(
                                TextPageActivity::class.java,
                                11000,
                                bundle
                            )
                        }
                        2 -> {

                            val bundle = Bundle()
                            bundle.putString("intent_product_type", type)
                            bundle.putString("intent_product_id", id)
                            bundle.putString("intent_book_id", task.task_id.toString())
                            bundle.putString("intent_stage_id", task.stage_id.toString())
                            bundle.putString("is_free", task.is_free.toString())
                            this@CatalogFragment.startAct(VideoActivity::class.java, bundle)
                        }
                        else -> {
                            if (bean?.course_type != 2) {

                                val bundle = Bundle()
                                bundle.putSerializable("intent_mode", TextPageActivity.Mode.Course)
                                bundle.putString("intent_id", id)
                                bundle.putString("intent_type", type)
                                bundle.putString("book_id", task.task_id.toString())
                                bundle.putString("chapter_id", task.chapter_id.toString())
                                bundle.putInt("is_free", task.is_free)

                                this@CatalogFragment.startActForResult(
                                    TextPageActivity::class.java,
                                    11000,
                                    bundle
                                )
                            } else {

                                val bundle = Bundle()
                                bundle.putString("intent_product_type", type)
                                bundle.putString("intent_product_id", id)
                                bundle.putString("intent_book_id", task.task_id.toString())
                                bundle.putString("intent_stage_id", task.stage_id.toString())
                                bundle.putString("is_free", task.is_free.toString())
                                this@CatalogFragment.startAct(VideoActivity::class.java, bundle)
                            }
                        }
                    }
                }

            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The catalog reloads on each resume, so returning from the reader or the player shows
        // fresh lock and purchase state. Each call adds another subscription to the presenter.
        mPresenter.initData(id, type)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_catalog
    }

    override fun initFailure(msg: String?) {
        showToast(msg)
    }

    lateinit var callback: UnPurchasedFragment.CallBack
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the text reader request triggers the detail refresh. Video
        // returns are not tracked.
        if (resultCode == Activity.RESULT_OK && requestCode == 11000) {
            callback.refreshDetail()
        }
    }

    // Updates the current bean and the value copied into future loads. The list is not redrawn,
    // because taps read the mode at click time.
    fun setStudyMode(study_status: Int) {
        bean?.study_status = study_status
        this.study_status = study_status
    }

    override fun initSuccess(t: CataLogBean) {

        bean = t
        // The locally held mode overrides whatever study_status the server sent.
        t.study_status = study_status

        list.clear()
        // Every stage starts checked on each load, so rows toggled by the user are reset after
        // each resume.
        t.stage_list.forEach {
            it.isCheck = true
        }

        list.addAll(t.stage_list)

        // isbuy is set before notifyDataSetChanged so rows are drawn with the new purchase flag.
        catalogMainListAdapter.isbuy = t.is_buy
        // context!! throws if the response arrives after the fragment has detached.
        val view = CatalogFooterView(context!!)
        view.setInfoBean(t)
        // Any earlier footer is removed so that repeated loads leave exactly one footer.
        if (catalogMainListAdapter.footerLayoutCount > 0) {
            catalogMainListAdapter.removeAllFooterView()
        }
        catalogMainListAdapter.addFooterView(view)
        catalogMainListAdapter.notifyDataSetChanged()
    }
}
