/*
 * Shows a bottom-anchored share dialog that lets the user copy a link or share content to WeChat.
 * The caller gets an instance from newInstance and sets one or more of the nullable bean fields or
 * the cert view before showing it; it can also set the copy-link flag. When initView runs, each
 * button's listener walks every bean field in a fixed order. For each bean that is non-null, it
 * takes the title, description, link and image from that bean. Both share buttons first check that
 * WeChat is installed, and every completed action dismisses the dialog with state loss allowed.
 */
package com.jz.jzfq.widget.dialog

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.base.BaseDialog
import com.jz.jzfq.model.CourseDetailBean
import com.jz.jzfq.model.ListenDetailBean
import com.jz.jzfq.model.PlayDetailBean
import com.jz.jzfq.model.StoryDetailBean
import com.jz.jzfq.model.TextPageBean
import com.jz.jzfq.model.VipDetailBean
import com.jz.jzfq.utils.ShareUtil
import com.melrenia.des.extension.viewShow
import com.melrenia.des.utils.SystemUtil

class ShareDialog : BaseDialog() {
    /**
     * Nothing stops several of these sources from being set at once; each listener then acts on
     * every non-null one in turn.
     */
    var courseDetailBean: CourseDetailBean? = null
    var vipDetailBean: VipDetailBean? = null
    var listenDetailBean: ListenDetailBean? = null

    var textPageBean: TextPageBean? = null
    var playDetailBean: PlayDetailBean? = null
    var storyDetailBean: StoryDetailBean? = null
    /**
     * Read only once in initView, so it must be set before the dialog's view is created to have
     * any effect.
     */
    var isShowCopyLinkBtn = true
    /**
     * A view handed to the share utility as an image, independent of the bean fields; it is shared
     * after any beans.
     */
    var cert: View? = null

    override fun initView(view: View) {
        // This cast throws a ClassCastException if the host activity is not a BaseActivity; the
        // toast helper used by every listener comes from it.
        val act = activity as BaseActivity<*>

        //隐藏开关
        requireView().findViewById<TextView>(R.id.tv_share_copy_link).viewShow(isShowCopyLinkBtn)

        // Each non-null bean makes its own copy call, in the order course, listen, text page, vip,
        // play, story. The toast and dismissal run even when every field is null and nothing was
        // copied.
        requireView().findViewById<TextView>(R.id.tv_share_copy_link).setOnClickListener {
            courseDetailBean?.apply {
                SystemUtil.copy(context!!, app_link)
            }
            listenDetailBean?.apply {
                SystemUtil.copy(context!!, app_link)
            }
            textPageBean?.apply {
                // A text page or play bean whose product is null copies nothing.
                product?.apply { SystemUtil.copy(context!!, app_link) }
            }
            vipDetailBean?.apply {
                // The vip bean supplies app_share_link rather than app_link.
                SystemUtil.copy(context!!, app_share_link)
            }
            playDetailBean?.apply {
                product?.apply { SystemUtil.copy(context!!, app_link) }
            }
            storyDetailBean?.apply {
                SystemUtil.copy(context!!, this.share_url)
            }
            act.showToast("已复制到粘贴板")
            this@ShareDialog.dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_share_trend).setOnClickListener {

            // When WeChat is missing, this returns before any share call and leaves the dialog
            // open.
            if (!SystemUtil.isWeixinAvilible(context)) {
                act.showToast("请安装微信")
                return@setOnClickListener
            }

            courseDetailBean?.apply {
                ShareUtil.shareWeChatFriend(
                    act,
                    name,
                    desc,
                    app_link,
                    thumb
                )
            }

            vipDetailBean?.apply {
                ShareUtil.shareWeChatFriend(
                    act,
                    name,
                    share_intro,
                    app_share_link,
                    share_logo
                )
            }
            listenDetailBean?.apply {
                ShareUtil.shareWeChatFriend(
                    act,
                    name,
                    desc,
                    app_link,
                    cover
                )
            }
            textPageBean?.apply {
                if (product == null) {
                    // Returning from apply skips only this bean; the play, story and cert branches
                    // below still run.
                    return@apply
                }
                // Product type 1 shares the product's cover, and any other type shares its thumb.
                // For example, type 2 sends thumb. The title comes from the page's own name, not
                // from the product.
                if (product!!.product_type == 1) {
                    ShareUtil.shareWeChatFriend(
                        act,
                        name,
                        product!!.desc,
                        product!!.app_link,
                        product!!.cover
                    )
                } else {
                    ShareUtil.shareWeChatFriend(
                        act,
                        name,
                        product!!.desc,
                        product!!.app_link,
                        product!!.thumb
                    )
                }

            }
            playDetailBean?.apply {
                if (product == null) {
                    return@apply
                }
                // Here the type is read from the play bean itself rather than from its product,
                // while the description, link and images still come from the product.
                if (product_type == 1) {
                    ShareUtil.shareWeChatFriend(
                        act,
                        name,
                        product!!.desc,
                        product!!.app_link,
                        product!!.cover
                    )
                } else {
                    ShareUtil.shareWeChatFriend(
                        act,
                        name,
                        product!!.desc,
                        product!!.app_link,
                        product!!.thumb
                    )
                }
            }
            storyDetailBean?.apply {
                // Story beans pass an empty description, with the title, share_url and banner
                // filling the other slots.
                ShareUtil.shareWeChatFriend(
                    act,
                    title,
                    "",
                    share_url,
                    banner
                )
            }
            cert?.apply {
                ShareUtil.shareImgWeChat(act, this)
            }
            this@ShareDialog.dismissAllowingStateLoss()
        }
        // Uses the same bean order and field choices as the trend button, but routes beans through
        // shareWeChat, and the cert view through shareImgWeChatFriend.
        requireView().findViewById<TextView>(R.id.tv_share_wechat).setOnClickListener {
            if (!SystemUtil.isWeixinAvilible(context)) {
                act.showToast("请安装微信")
                return@setOnClickListener
            }
            courseDetailBean?.apply {
                ShareUtil.shareWeChat(
                    act,
                    name,
                    desc,
                    app_link,
                    thumb
                )
            }
            vipDetailBean?.apply {
                ShareUtil.shareWeChat(
                    act,
                    name,
                    share_intro,
                    app_share_link,
                    share_logo
                )
            }
            listenDetailBean?.apply {
                ShareUtil.shareWeChat(
                    act,
                    name,
                    desc,
                    app_link,
                    cover
                )
            }
            textPageBean?.apply {
                if (product == null) {
                    return@apply
                }
                if (product!!.product_type == 1) {
                    ShareUtil.shareWeChat(
                        act,
                        name,
                        product!!.desc,
                        product!!.app_link,
                        product!!.cover
                    )
                } else {
                    ShareUtil.shareWeChat(
                        act,
                        name,
                        product!!.desc,
                        product!!.app_link,
                        product!!.thumb
                    )
                }
            }
            playDetailBean?.apply {
                if (product == null) {
                    return@apply
                }
                if (product_type == 1) {
                    ShareUtil.shareWeChat(
                        act,
                        name,
                        product!!.desc,
                        product!!.app_link,
                        product!!.cover
                    )
                } else {
                    ShareUtil.shareWeChat(
                        act,
                        name,
                        product!!.desc,
                        product!!.app_link,
                        product!!.thumb
                    )
                }
            }
            storyDetailBean?.apply {
                ShareUtil.shareWeChat(
                    act,
                    title,
                    "",
                    share_url,
                    banner
                )
            }
            cert?.apply {
                ShareUtil.shareImgWeChatFriend(act, this)
            }
            this@ShareDialog.dismissAllowingStateLoss()

        }
    }

    override fun getLayout(): Int = R.layout.dialog_share

    override fun onStart() {
        super.onStart()
        // The !! calls throw if the fragment is used without a dialog. By onStart the dialog
        // window exists, so bottom gravity and the slide style are applied here, before the dialog
        // is first shown.
        dialog!!.window!!.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottom_dialog)
        }
    }

    companion object {
        /**
         * The beans are plain properties, not fragment arguments, so a dialog recreated by the
         * system comes back with every bean null and the copy button visible.
         */
        fun newInstance(): ShareDialog {
            return ShareDialog()
        }
    }


}
