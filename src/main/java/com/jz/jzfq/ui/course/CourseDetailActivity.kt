/*
 * Shows one course's detail screen: it reads the course id and type from the launching intent,
 * asks the presenter to load the course, then puts in a purchased or unpurchased fragment
 * depending on is_buy. refreshDetail polls the order through the presenter on a countdown, and
 * rebuilds the screen the first time a refreshed course reports is_buy 1. The add-class button
 * fetches a QR code on demand and caches it in addclassqecode, so later taps open the dialog
 * directly. The stored bean is shared by the share, analytics and add-class dialog paths, which
 * skip their use of it until initSuccess sets it.
 */
package com.jz.jzfq.ui.course

import android.widget.ImageView
import android.widget.TextView

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.model.AddClassShareBean
import com.jz.jzfq.model.CourseDetailBean
import com.jz.jzfq.ui.course.purchased.PurchasedFragment
import com.jz.jzfq.ui.course.unpurchased.UnPurchasedFragment
import com.jz.jzfq.utils.DataMarkManager
import com.jz.jzfq.utils.UMMananger
import com.jz.jzfq.widget.dialog.AddClassDialog
import com.jz.jzfq.widget.dialog.ShareDialog
import com.melrenia.des.extension.viewGone
import com.melrenia.des.extension.viewVisible
import com.melrenia.des.utils.RxCountDownUtils

class CourseDetailActivity : BaseActivity<CourseDetailPresenter>() , CourseDetailView, UnPurchasedFragment.CallBack {
    var id = ""
    var type = ""
    var bean: CourseDetailBean? = null
    /**
     * Stays empty until a QR code request succeeds; the add-class click uses emptiness to choose
     * between fetching and showing.
     */
    var addclassqecode = ""
    /**
     * A single timer shared across calls: refreshDetail starts it, and refreshOrderSuccess and
     * onDestroy cancel it, so polling stops once a purchase is seen or the screen goes away.
     */
    val rxCountDownUtils = RxCountDownUtils()
    override fun loadPresenter(): CourseDetailPresenter {
        return CourseDetailPresenter(this)
    }

    override fun initViewAndData() {
        initStatusBar()
        // The loading page stays up until initSuccess dismisses it; on a load error initFailure
        // shows a toast and finishes instead.
        showLoadingPage()
        findViewById<ImageView>(R.id.iv_course_detail_back).setOnClickListener { finish() }
        // A missing extra becomes the text "null" rather than null, because toString is called on
        // a nullable String, and that text is what gets sent to the server.
        id = intent.getStringExtra("intent_id").toString()
        type = intent.getStringExtra("intent_type").toString()
        DataMarkManager.mark(1406, id, type)
        findViewById<TextView>(R.id.iv_course_detail_add_class).setOnClickListener{
            // The first tap fetches with isShow true, so the dialog opens when the code arrives;
            // later taps reuse the cached code without a request.
            if (addclassqecode.isEmpty()) {
                mPresenter.getClassQrcode(id, type, true)
            } else
                showAddClassDialog()
        }
        findViewById<TextView>(R.id.iv_course_detail_share).setOnClickListener {
            // Tapping share does nothing until initSuccess has stored the course.
            bean?.let {
                callUM("cd_share_click")
                val shareDialog = ShareDialog.newInstance()
                shareDialog.courseDetailBean = it
                shareDialog.show(supportFragmentManager)
            }
        }
        mPresenter.initData(id,type)
    }

    /**
     * Events are sent only once bean is set, tagged with the course name; earlier calls are
     * dropped.
     */
    fun callUM(key: String) {
        bean?.let {
            UMMananger.onEvent(this, key,"course_name", it.name)
        }
    }

    override fun getLayout(): Int {
       return R.layout.activity_course_detail

    }

    /**
     * Hides the button when no code is available; a later successful request makes it visible
     * again.
     */
    override fun getAddClassQrcodeFailure(s: String) {
        findViewById<TextView>(R.id.iv_course_detail_add_class).viewGone()
    }

    override fun getAddClassQrcodeSuccess(bean: AddClassShareBean,isShow: Boolean) {
        findViewById<TextView>(R.id.iv_course_detail_add_class).viewVisible()
        addclassqecode = bean.qrcode
        if(isShow){
            showAddClassDialog()
        }
    }

    override fun refreshOrderSuccess(bean: CourseDetailBean) {
        // Acts only on the change from not bought to bought, e.g. stored is_buy 0 and new 1; later
        // ticks that keep returning 1 are ignored, so the fragment is not replaced again.
        if (bean.is_buy==1 && this.bean?.is_buy != 1) {
            rxCountDownUtils.cancel()
            initSuccess(bean)
            // initSuccess has just requested the code silently; this request passes isShow true,
            // so the add-class dialog opens when it returns.
            mPresenter.getClassQrcode(id, type,true)
        }

    }

    override fun refreshOrderFailure(s: String) {
    }

    override fun initFailure(msg: String) {
        showToastAndFinish(msg)
    }

    override fun initSuccess(t: CourseDetailBean) {
        dismissLoadingPage()
        dismissLoadingDialog()
        // Stored before callUM so the page-view event carries the course name.
        bean = t
        callUM("cd_page_view")
        //判断是否购买
        val transition = supportFragmentManager.beginTransaction()
        if (t.is_buy==1) {
            transition.replace(R.id.fly_course_detail, PurchasedFragment.newInstance(t, id, type))
        } else {
            transition.replace(R.id.fly_course_detail, UnPurchasedFragment.newInstance(t, id, type))
        }
        // Allows the commit after the activity's state was saved, such as when the response
        // arrives in the background, instead of throwing.
        transition.commitAllowingStateLoss()
        // Only purchased courses ask for the code at load, without a dialog; the result shows or
        // hides the add-class button.
        if (t.is_buy==1)
            mPresenter.getClassQrcode(id, type,false)
    }

    override fun showAddClassDialog() {
        val dialog = AddClassDialog.newInstance()
        dialog.qrcode = addclassqecode
        bean?.let {
            dialog.title = it.name

        }
        dialog.show(supportFragmentManager)
    }

    override fun refreshDetail() {
        showLoadingDialog()
        // Each onExecute tick re-queries the order; onFinished only dismisses the dialog, so if no
        // purchase shows up the screen simply stays as it is.
        rxCountDownUtils.countdown(10,object : RxCountDownUtils.RxCountdownFinishedListener{
            override fun onFinished() {
                dismissLoadingDialog()
            }
            override fun onExecute(aLong: Long?) {
                mPresenter.refreshOrder(id, type)
            }
        })
    }

    override fun onDestroy() {
        // Cancelled first so no pending tick calls the presenter once the activity is gone.
        rxCountDownUtils.cancel()
        super.onDestroy()
    }
}
