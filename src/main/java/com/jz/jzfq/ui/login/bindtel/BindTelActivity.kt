/*
 * Collects a phone number and an SMS code, asks BindTelPresenter to send the code and then bind
 * the number, and reacts to the presenter's callbacks. Text watchers keep the send button enabled
 * only while the phone matches RegExUtil.isTel. They keep the submit button enabled only while the
 * phone matches and the code is non-empty. Sending starts a 60-second countdown that locks the
 * phone field and the send button until it finishes or the send fails. On a successful bind, the
 * number is written into the cached user info, and isgotoMain decides whether MainActivity is
 * opened after finishing.
 */
package com.jz.jzfq.ui.login.bindtel

import com.jz.jzfq.R
import com.jz.jzfq.common.base.BaseActivity
import com.jz.jzfq.common.local.LocalBeanInfo
import com.jz.jzfq.common.local.LocalRemark
import com.jz.jzfq.ui.main.MainActivity
import com.jz.jzfq.utils.RegExUtil
import com.umeng.analytics.MobclickAgent
import com.melrenia.des.extension.startAct
import com.melrenia.des.listeners.OnTextWatcher
import com.melrenia.des.utils.RxCountDownUtils
import kotlinx.android.synthetic.main.activity_bind_tel.*

class BindTelActivity : BaseActivity<BindTelPresenter>(), BindTelView {
    override fun getLayout(): Int {
        return R.layout.activity_bind_tel
    }

    override fun loadPresenter(): BindTelPresenter {
        return BindTelPresenter(this)
    }

    override fun initViewAndData() {
        setNavBarTitle("")
        // Defaults to true when the caller passes no extra, so a successful bind then opens
        // MainActivity.
        isgotoMain = intent.getBooleanExtra("isgotoMain",true)

        MobclickAgent.onEvent(this,"pn_page_view")

        // First of two watchers on the phone field; this one only drives the send button.
        edt_bind_tel_tel.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                tv_bind_tel_send_msg.isEnabled = RegExUtil.isTel(s)
                tv_bind_tel_send_msg.isClickable = RegExUtil.isTel(s)
            }
        })
        tv_bind_tel_send_msg.setOnClickListener {
            val phone = edt_bind_tel_tel.text.toString()
            // An empty field shows the field's own hint as the toast text.
            if (phone.isNullOrEmpty()) {
                showToast(edt_bind_tel_tel.hint.toString())
                return@setOnClickListener
            }
            if (!RegExUtil.isTel(phone)) {
                showToast("手机号格式不正确,请重新输入")
                return@setOnClickListener
            }
            // The button and phone field are locked as soon as the request is issued, before any
            // result; sendSmsFailure undoes this and cancels the countdown.
            mPresenter.sendSms(phone)
            tv_bind_tel_send_msg.isClickable = false
            tv_bind_tel_send_msg.isEnabled = false
            edt_bind_tel_tel.isEnabled = false

            // The label shows 60 minus the value passed to onExecute, so a value of 15 shows 45s.
            rxCountDownUtils.countdown(60, object :RxCountDownUtils.RxCountdownFinishedListener{
                override fun onFinished() {
                    tv_bind_tel_send_msg.isClickable = true
                    tv_bind_tel_send_msg.isEnabled = true
                    edt_bind_tel_tel.isEnabled = true
                    tv_bind_tel_send_msg.text = "重新发送"
                }

                override fun onExecute(aLong: Long) {
                    tv_bind_tel_send_msg.text = "重新发送(${60-aLong}s)"
                }
            })
        }
        // Second phone watcher, for submit; both watchers run on every phone edit.
        edt_bind_tel_tel.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String) {
                tv_bind_tel_submit.isClickable = RegExUtil.isTel(s) and (edt_bind_tel_auth_code.text.toString().length >0)
                tv_bind_tel_submit.isEnabled = RegExUtil.isTel(s) and (edt_bind_tel_auth_code.text.toString().length >0)
            }
        })
        // Repeats the same two conditions as the phone watcher, so submit state is correct
        // whichever field changed last.
        edt_bind_tel_auth_code.addTextChangedListener(object : OnTextWatcher() {
            override fun afterTextChanged(s: String?) {
                tv_bind_tel_submit.isClickable = RegExUtil.isTel(edt_bind_tel_tel.text.toString()) and !s.isNullOrEmpty()
                tv_bind_tel_submit.isEnabled = !s.isNullOrEmpty() and RegExUtil.isTel(edt_bind_tel_tel.text.toString())
            }
        })
        // No validation here; it relies on the watchers having enabled the button, and the loading
        // dialog is closed in submitSuccess or submitFailure.
        tv_bind_tel_submit.setOnClickListener {
            MobclickAgent.onEvent(this,"pn_start_button_click")
            val tel = edt_bind_tel_tel.text.toString()
            val code = edt_bind_tel_auth_code.text.toString()
            showLoadingDialog()
            mPresenter.bindTel(tel, code)
        }

    }
    var isgotoMain = false

    override fun onDestroy() {
        val userMainInfo = LocalBeanInfo.getUserMainInfo()
        // Leaving without a bound phone drops the stored token
        if (userMainInfo?.user_info?.phone.isNullOrEmpty()){
            LocalRemark.remark("",LocalRemark.KEY_TOKEN)
        }
        // The countdown is cancelled here too, so it stops together with the activity.
        super.onDestroy()
        rxCountDownUtils.cancel()
    }

    override fun sendSmsSuccess() {
        showToast("发送成功!")
    }

    override fun sendSmsFailure(msg: String) {
        showToast(msg)
        // Restores the same state as the countdown's onFinished, so the user can retry at once.
        rxCountDownUtils.cancel()
        tv_bind_tel_send_msg.isClickable = true
        tv_bind_tel_send_msg.isEnabled = true
        edt_bind_tel_tel.isEnabled = true
        tv_bind_tel_send_msg.text = "重新发送"
    }

    override fun submitSuccess(t: String) {
        dismissLoadingDialog()
        val userMainInfo = LocalBeanInfo.getUserMainInfo()
        // The phone must be in the cached info before finish(), because onDestroy clears the token
        // when it finds no phone; if the cached info is null, nothing is stored and the token is
        // cleared.
        userMainInfo?.user_info?.phone = t
        userMainInfo?.user_info?.let { MobclickAgent.onProfileSignIn(it.user_id.toString()) }
        LocalBeanInfo.refreshUserInfo(userMainInfo)
        LocalBeanInfo.initUserPush(this,userMainInfo)
        // False returns to the caller; true also opens MainActivity.
        if (isgotoMain){
            showToast("登录成功")
            finish()
            this@BindTelActivity.startAct(MainActivity::class.java)
        }else{
            finish()
        }
    }

    override fun submitFailure(msg: String) {
        dismissLoadingDialog()
        showToast(msg)
    }

    // Shared by the send click, sendSmsFailure and onDestroy.
    val rxCountDownUtils = RxCountDownUtils()
}
