/*
 * Shows a product's featured entries and a paged list of all entries in one of two modes, and lets
 * the user filter to their own entries or post a new one through a dialog. User actions and
 * onResume call the presenter, and the presenter answers through the EvaListView callbacks, which
 * refill the lists and stop the refresh indicators. The fields page, totalSize and isFirstLoad
 * hold the state shared between those callbacks.
 */
package com.jz.jzfq.ui.eva

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.TrendAllListBean
import com.jz.jzfq.model.TrendListBean
import com.jz.jzfq.widget.dialog.EvaAddDialog
import com.melrenia.des.extension.viewShow
import kotlinx.android.synthetic.main.activity_eva_list.*

class EvaListActivity : BaseActivity<EvaListPresenter>(), EvaListView {

    // Taken from the intent extra, and Course is used when the extra is missing or is not a Mode.
    // It selects the title, hint, section labels and dialog title.
    lateinit var mode: Mode
    // Total taken from the first successful page-1 load and raised by one on each successful
    // submit. It feeds the title count and decides whether the own-only toggle is visible.
    var totalSize = 0
    // Last page appended. Load-more asks for page + 1 and only loadListMore advances it, so a
    // failed load-more asks for the same page again. For example, after page 1 and two load-mores
    // page is 3, and the next request asks for 4.
    var page = 1

    var id: String = ""
    var type: String = ""
    var book_id: String = ""
    override fun loadPresenter(): EvaListPresenter {
        return EvaListPresenter(this)
    }

    override fun getLayout(): Int {
        return R.layout.activity_eva_list
    }

    override fun initViewAndData() {
        mode = intent.getSerializableExtra("intent_mode") as? Mode ?: Mode.Course
        id = intent.getStringExtra("intent_id") ?: ""
        type = intent.getStringExtra("intent_type") ?: ""
        book_id = intent.getStringExtra("book_id") ?: ""
        tv_eva_list_title.text = intent.getStringExtra("intent_title")

        tv_eva_only_me.setOnClickListener {
            // The activated state is the filter: activated sends is_mine = 1, otherwise 0. Each
            // click reloads from page 1 so the list matches the new filter.
            tv_eva_only_me.isActivated = !tv_eva_only_me.isActivated
            if (!tv_eva_only_me.isActivated) {
                tv_eva_only_me.text = "仅看自己"
                tv_eva_only_me.setTextColor(resources.getColor(R.color.color_FF5500))
                mPresenter.loadList(product_id = id, product_type = type, book_id = book_id, page = 1,  is_mine = 0)
            } else {
                tv_eva_only_me.text = tv_eva_list_all.text
                tv_eva_only_me.setTextColor(resources.getColor(R.color.color_7D7876))
                mPresenter.loadList(product_id = id, product_type = type, book_id = book_id, page = 1,  is_mine = 1)
            }
        }
        when (mode) {
            Mode.Course -> {
                setNavBarTitle("课堂笔记", lly_eva_list_bottom)
                tv_eva_list_add.hint = "课堂写笔记"
                tv_eva_list_feature.text = "精选笔记"
                tv_eva_list_all.text = "全部笔记"
            }
            Mode.Listen -> {
                setNavBarTitle("书评", lly_eva_list_bottom)
                book_id = intent.getStringExtra("book_id").toString()
                tv_eva_list_add.hint = "分享你的书评"
                tv_eva_list_feature.text = "精选书评"
                tv_eva_list_all.text = "全部书评"
            }
        }
        // Both lists are kept out of nested scrolling, so they do not handle scroll gestures on
        // their own.
        rlv_eva_list_trend_feature.isNestedScrollingEnabled = false
        rlv_eva_list_trend_all.isNestedScrollingEnabled = false
        rlv_eva_list_trend_all.initEmptyView()
        // Load-more keeps the current filter and asks for the page after the last one appended.
        refresh.setOnLoadMoreListener {
            if (!tv_eva_only_me.isActivated) {
                mPresenter.loadMoreList(page + 1, id, type, book_id, 0)
            } else {
                mPresenter.loadMoreList(page + 1, id, type, book_id, 1)

            }
        }

        tv_eva_list_add.setOnClickListener {
            val dialog =
                EvaAddDialog.newInstance()
            when (mode) {
                Mode.Course -> dialog.title = "写笔记"
                Mode.Listen -> dialog.title = "写书评"
            }
            dialog.callback = (object : EvaAddDialog.Callback {
                override fun onSend(s: String) {
                    // The loading dialog stays up until submitSuccess dismisses it.
                    showLoadingDialog()
                    mPresenter.addTrend( id, type, book_id, s)
                }
            })
            dialog.show(supportFragmentManager)
        }
    }

    override fun initFailure(msg: String?) {
        lly_eva_list_trend_feature.viewShow(false)
    }

    override fun initSuccess(t: List<TrendListBean>) {
        // The featured section is shown only when the result is non-empty, and its contents are
        // replaced rather than appended.
        lly_eva_list_trend_feature.viewShow(t.isNotEmpty())
        rlv_eva_list_trend_feature.clean()
        rlv_eva_list_trend_feature.addAll(t)
        rlv_eva_list_trend_feature.update()
    }

    override fun loadListMore(t: TrendAllListBean) {
        page++
        rlv_eva_list_trend_all.addAll(t.note_list)
        rlv_eva_list_trend_all.update()
        refresh.finishLoadMore()
        // Load-more is switched off once a page comes back null or empty.
        refresh.setEnableLoadMore(!t.note_list.isNullOrEmpty())
    }
    override fun onResume() {
        super.onResume()
        // Featured and page-1 lists reload on every resume, including the first display after
        // initViewAndData. Both use the current filter state.
        mPresenter.initHot(product_id = id, product_type = type, book_id = book_id )
        if (!tv_eva_only_me.isActivated) {
            mPresenter.loadList(product_id = id, product_type = type, book_id = book_id, page = 1,  is_mine = 0)
        } else {
            mPresenter.loadList(product_id = id, product_type = type, book_id = book_id, page = 1,  is_mine = 1)
        }
    }
    override fun loadInitListSuccess(t: TrendAllListBean) {
        // The list is replaced here, so paging starts again from 1.
        page = 1
        rlv_eva_list_trend_all.clean()
        rlv_eva_list_trend_all.addAll(t.note_list)
        rlv_eva_list_trend_all.update()
        // The title count and toggle visibility are set only on the first success. Later reloads,
        // such as filter toggles or resumes, leave totalSize and the title unchanged, so filtering
        // to own entries does not alter the shown total.
        if (isFirstLoad) {
            when (mode) {
                Mode.Course -> setNavBarTitle(
                    "课堂笔记(${t.total})",
                    lly_eva_list_bottom
                )
                Mode.Listen -> setNavBarTitle(
                    "书评(${t.total})",
                    lly_eva_list_bottom
                )
            }
            totalSize = t.total
            tv_eva_only_me.viewShow(totalSize > 0)
            isFirstLoad = false
        }
        refresh.finishRefresh()
        refresh.setEnableLoadMore(!t.note_list.isNullOrEmpty())
    }

    override fun loadListFailure(msg: String) {
        refresh.finishLoadMore()
        refresh.finishRefresh()
    }

    override fun emptyList() {
        refresh.finishLoadMore()
        refresh.finishRefresh()
        // Both indicators stop and load-more is switched off when there is nothing to show.
        refresh.setEnableLoadMore(false)
    }

    override fun submitFailure(msg: String?) {
        showToast(msg)
    }

    override fun submitSuccess(t: TrendListBean) {
        dismissLoadingDialog()
        // The new entry is put at the top of the all-entries list without a reload. The count
        // grows locally, so a total of 12 becomes 13 in the title.
        rlv_eva_list_trend_all.list.add(0, t)
        rlv_eva_list_trend_all.update()
        val size = totalSize + 1
        when (mode) {
            Mode.Course -> setNavBarTitle(
                "课堂笔记(${size})",
                lly_eva_list_bottom
            )
            Mode.Listen -> setNavBarTitle(
                "书评(${size})",
                lly_eva_list_bottom
            )
        }
        totalSize = size
        tv_eva_only_me.viewShow(totalSize > 0)
    }

    enum class Mode {
        Course,
        Listen
    }

    // Cleared after the first successful page-1 load, so the count logic in loadInitListSuccess
    // runs once per activity instance.
    var isFirstLoad = true
}
