/*
 * Shows the detail page for one listenable item, identified by the id and type passed in the
 * intent. It loads the item through the presenter, then fills the header, the tags and an optional
 * embedded web guide. The presenter answers with initSuccess, which stores the item in bean and
 * only then requests recommendations, so recommendations and the page-view event follow a
 * successful load. The listen button opens the player directly when the item is bought, and
 * otherwise submits an order and opens the player from submitSuccess. Tapping a recommended item
 * opens another instance of this same screen.
 */
package com.jz.jzfq.ui.listen

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.extension.loadBookCover
import com.jz.jzfq.extension.startPlayAct
import com.jz.jzfq.model.ListenDetailBean
import com.jz.jzfq.model.ListenRecommendListBean
import com.jz.jzfq.model.SubmitOrderBean
import com.jz.jzfq.ui.adapter.ListenRecommendListAdapter
import com.jz.jzfq.ui.web.H5PageFragment
import com.jz.jzfq.utils.DataMarkManager
import com.jz.jzfq.widget.dialog.ShareDialog
import com.jz.jzfq.widget.view.CommonCoordinator
import com.jz.jzfq.widget.view.TagListView
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.startAct
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewShow
import com.melrenia.des.views.NavigationBar

import java.util.ArrayList

class ListenDetailActivity : BaseActivity<ListenDetailPresenter>(), ListenDetailView {

    lateinit var recommendListAdapter: ListenRecommendListAdapter
    /**
     * Set once from the intent extras and reused for every presenter call and for the player
     * launch.
     */
    var id = ""
    var type = ""
    /**
     * Stays null until initSuccess. Until then the share button does nothing, callUM sends no
     * event, and the listen button takes the order branch.
     */
    var bean: ListenDetailBean? = null
    /**
     * This list is handed to the adapter, and loadRecommendSuccess edits it in place, so it must
     * not be replaced by another list.
     */
    val list = mutableListOf<ListenRecommendListBean>()
    override fun loadPresenter(): ListenDetailPresenter = ListenDetailPresenter(this)

    override fun getLayout(): Int = R.layout.activity_listen_detail

    override fun initViewAndData() {
        setNavBarTitle("书本详情")
        recommendListAdapter = ListenRecommendListAdapter(list)
        val recommendList = findViewById<RecyclerView>(R.id.rlv_listen_detail_recommend)
        recommendList.adapter = recommendListAdapter
        floatViewHolder = findViewById<CommonCoordinator>(R.id.coordinator).getFloatView()

        recommendListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn)
        navigationBar.setRightBtnIcon(R.mipmap.icon_share, "分享")
        navigationBar.setNavBarRightBtnListener(object : NavigationBar.NavBarRightBtnListener {
            override fun onClick() {
                callUM("bd_share_click")
                bean?.let {
                    val shareDialog = ShareDialog.newInstance()
                    shareDialog.listenDetailBean = it
                    shareDialog.show(supportFragmentManager)
                }
            }

        })

        // A missing extra turns into the text "null", because toString() on a null String? returns
        // "null".
        id = intent.getStringExtra("intent_id").toString()
        type = intent.getStringExtra("intent_type").toString()

        showLoadingDialog()
        // initSuccess dismisses the loading dialog. initFailure shows the message and finishes the
        // screen.
        mPresenter.loadData(id, type)
        DataMarkManager.mark(1407, parm1 = id, parm2 = type)
        findViewById<TextView>(R.id.tv_listen_detail_goto_listening).setOnClickListener {
            callUM("bd_listen_buttin_click")
            // A null bean also fails this check, because null == 1 is false.
            if (bean?.is_buy == 1) {
                startPlayAct(id, type, id, "", 1)
            } else {
                showLoadingDialog()
                mPresenter.submit(type, id)
            }
        }
        findViewById<TextView>(R.id.tv_listen_detail_goto_buy).setOnClickListener {
            showLoadingDialog()
        }


        findViewById<TextView>(R.id.tv_listen_detail_change).setOnClickListener {
            callUM("bd_change_button_click")
            mPresenter.loadRecommend(id, type)
        }

        // position indexes list directly, which is the same list the adapter displays.
        recommendListAdapter.setOnItemClickListener { adapter, view, position ->


            list[position].let {
                MobclickAgent.onEvent(this, "bd_likebook_click", hashMapOf<String, String>().apply {
                    this["book_name"] = it.name
                })
                val bundle = Bundle()
                bundle.putString("intent_type", "${it.product_type}")
                bundle.putString("intent_id", "${it.product_id}")
                startAct(ListenDetailActivity::class.java, bundle)
            }

        }


    }

    /**
     * The section is shown whenever t is non-empty, even when filtering below leaves nothing new
     * to show.
     */
    override fun loadRecommendSuccess(t: List<ListenRecommendListBean>) {
        findViewById<LinearLayout>(R.id.lly_listen_detail_recommends).viewShow(t.isNotEmpty())
        // The copy is taken before clear(), so the previously shown ids are still available for
        // filtering.
        val shown = ArrayList<ListenRecommendListBean>(list)
        list.clear()
        if (t.size > 3) {
            // Items already shown are dropped, the rest are shuffled, duplicate product_id values
            // are collapsed, and three are kept. For example, if ids 1, 2 and 3 were shown and t
            // holds ids 1 to 6, the new list is 4, 5 and 6 in random order. If every id in t was
            // already shown, the list ends up empty.
            list.addAll(t.filterNot { shown.any { old -> old.product_id == it.product_id } }.shuffled().distinctBy {
                it.product_id
            }.take(3))
        } else {
            // With three or fewer items, t is shown as-is, with no filtering against the previous
            // list.
            list.addAll(t)
        }
        recommendListAdapter.notifyDataSetChanged()
    }

    override fun loadRecommendFailure(msg: String) {
        findViewById<LinearLayout>(R.id.lly_listen_detail_recommends).viewGone()
    }

    override fun initFailure(msg: String) {
        showToastAndFinish(msg)
    }

    override fun initSuccess(t: ListenDetailBean) {
        dismissLoadingDialog()
        bean = t
        // For example, audio_time "12:30" with read_count 5 gives "12:30｜5人听过". A null or empty
        // audio_time leaves only the count.
        findViewById<TextView>(R.id.tv_listen_detail_dur_and_readcount).text = if (t.audio_time.isNullOrEmpty()) {
            "${t.read_count}人听过"
        } else "${t.audio_time}｜${t.read_count}人听过"
        findViewById<TextView>(R.id.tv_listen_detail_name).text = t.name
        findViewById<TextView>(R.id.tv_listen_detail_des).text = t.desc
        findViewById<ImageView>(R.id.iv_listen_detail_logo).loadBookCover(t.cover)
        findViewById<TextView>(R.id.tv_listen_detail_author).text = t.author
        // The tag list is cleaned before the new tags are added and the view is updated.
        findViewById<TagListView>(R.id.rlv_listen_tags).clean()
        findViewById<TagListView>(R.id.rlv_listen_tags).addAll(t.tag)
        findViewById<TagListView>(R.id.rlv_listen_tags).update()

        // No guide means no fragment. commitAllowingStateLoss lets this asynchronous callback
        // commit even after the state has been saved.
        t.guide?.let {
            supportFragmentManager.beginTransaction().replace(
                R.id.fly_listen_detail, H5PageFragment.newInstance(it, 0)
            ).commitAllowingStateLoss()
        }

        // Recommendations are first requested only here, after the detail has loaded. The change
        // button requests them again.
        mPresenter.loadRecommend(id, type)
        callUM("bd_page_view")
    }

    /**
     * Attaches the item name to each event, and sends nothing while bean is null.
     */
    fun callUM(key: String) {
        bean?.let {
            MobclickAgent.onEvent(this, key, hashMapOf<String, String>().apply {
                this["book_name"] = it.name
            })
        }
    }

    override fun submitFailure(msg: String) {
        showToast(msg)
    }

    /**
     * The SubmitOrderBean content is not read. The player opens with the same arguments as the
     * bought branch.
     */
    override fun submitSuccess(t: SubmitOrderBean) {
        dismissLoadingDialog()
        startPlayAct(id, type, id, "", 1)
    }

}
