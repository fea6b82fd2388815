/*
 * Shows the title of the checked sort option next to an arrow, and when tapped opens a SortDialog
 * over list. Options come from addItem, and dialogCallback must be set before the user picks one.
 * Each pick is passed to dialogCallback and then shown as the title through updatePopuList. The
 * arrow stays flipped while the dialog is open.
 */
package com.jz.jzfq.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.model.CommonListBean
import com.jz.jzfq.widget.dialog.SortDialog
import razerdp.basepopup.BasePopupWindow

/**
 * 排序
 * */
class SortView : LinearLayout {

    /**
     * 数据源
     * */
    val list: MutableList<CommonListBean> = mutableListOf()

    /**
     * 文本
     * 标题
     * */
    lateinit var tvText: TextView

    /**
     * 图标
     * 箭头
     * */
    lateinit var ivType: ImageView

    /**
     * pop回参
     * */
    lateinit var dialogCallback: SortDialog.CallBack

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Inflating with this view as the root attaches the layout to it, so the lookups below
        // find its children.
        val inflate = LayoutInflater.from(context).inflate(R.layout.viewgroup_sort, this)
        tvText = inflate.findViewById(R.id.tv_sort_text)
        ivType = inflate.findViewById(R.id.iv_sort_type)

        setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                // Flipped while the dialog is open; the dismiss listener below turns it back to 0.
                ivType.rotation = 180f
                val dialog = SortDialog(context, list)
                dialog.callback = (object : SortDialog.CallBack {
                    override fun onItemChecked(checkPosition: Int) {
                        // dialogCallback is lateinit, so it throws if never assigned; the title is
                        // refreshed only after the outside listener has run.
                        dialogCallback.onItemChecked(checkPosition)
                        updatePopuList()
                    }
                })
                dialog.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
                    override fun onDismiss() {
                        ivType.rotation = 0f
                    }
                })

                dialog.showPopupWindow(this@SortView)
            }
        })

    }

    /**
     * 添加元素
     * name 标题
     * checked 是否是默认
     * */
    fun addItem(name: String, checked: Boolean) {
        val bean = CommonListBean()
        bean.title = name
        bean.isCheck = checked
        // Adding an item does not change the shown title; call updatePopuList to show the checked
        // one.
        list.add(bean)
    }


    /**
     * 显示选中项的标题
     * */
    fun updatePopuList() {
        // Takes the first checked item: with A unchecked and B checked the title becomes B. With
        // none checked the text is set to null and shows empty.
        val check = list.filter { it.isCheck }.firstOrNull()
        tvText.text = check?.title
    }


}
