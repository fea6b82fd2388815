/*
 * Feeds banner image URLs into plain ImageViews built in code. Each page view is created in
 * onCreateHolder and filled with its URL in onBindView.
 */
package com.jz.jzfq.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.youth.banner.adapter.BannerAdapter
import com.melrenia.des.extension.loadNoCorp

/**
 *  @Description: banner Adapter
 */
class ImageBannerAdapter(mDatas: List<String>?) : BannerAdapter<String, ImageBannerAdapter.BannerViewHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        //宽高设置为match_parent，直接适配容器宽度，使高度自适应
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // With adjustViewBounds the height follows the image's aspect ratio inside the full-size
        // layout.
        imageView.adjustViewBounds = true //调整当前视图的边界以保持可绘制的纵向比例。默认值为false。
        return BannerViewHolder(imageView)

    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        // A null holder skips the load through the safe calls. The possibly null URL is passed on
        // to loadNoCorp.
        holder?.imageView?.loadNoCorp(data)
    }

    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)

}
