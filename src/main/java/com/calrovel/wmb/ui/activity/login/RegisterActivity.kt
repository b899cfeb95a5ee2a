/*
 * Registration screen that takes a phone number with an optional region prefix, requests a
 * verification code, and submits account, password and code to the server through
 * ChenBangControllor. The prefix picked in the popup is kept in firstnum, which both sendCode and
 * register read when they build the account. The prefix should therefore be chosen before tapping
 * either button. On a successful registration the returned user fields are written to Share,
 * MineFragment is notified, and the activity finishes.
 */
package com.calrovel.wmb.ui.activity.login

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.CountDownTimerUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ValidatorUtil
import com.calrovel.widget.popu.PopupWindowBase
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.UserBean
import com.calrovel.wmb.net.ChenBangControllor

class RegisterActivity : BaseSwipeBackActivity(), View.OnClickListener {
    override fun setLayoutId(): Int = R.layout.activity_register
    /**
     * Prefix chosen in the popup. Empty means the default label with nothing prepended. Otherwise
     * the '+' is stripped and the digits go before the phone, so "+852" with "91234567" becomes
     * the account "85291234567".
     */
    var firstnum = ""
    override fun initView() {
        super.initView()
        findViewById<EditText>(R.id.et_register_pwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        // The stored phone is shown as it is. After a registration it is the combined account
        // saved by register, so any prefix digits are already part of it.
        if (Share.get().phone != null) {
            findViewById<EditText>(R.id.et_register_phone).setText(Share.get().phone)
        }
        findViewById<TextView>(R.id.select_nb).setOnClickListener{
            // The popup view is inflated again on every tap, so each PopupWindowBase gets its own
            // listeners bound to that instance.
            val view = LayoutInflater.from(mContext).inflate(R.layout.popup_num_select, null)
            val  pop = PopupWindowBase(view)
            view.findViewById<View>(R.id.tv_isGood).setOnClickListener {
                // The default choice clears firstnum, so nothing is prepended even though the
                // label reads "+86".
                firstnum = ""
                findViewById<TextView>(R.id.select_nb).text = "+86"
                pop.dismiss()
            }
            view.findViewById<View>(R.id.tv_isStore).setOnClickListener {
                firstnum = "+852"
                findViewById<TextView>(R.id.select_nb).text =firstnum
                pop.dismiss()
            }
            view.findViewById<View>(R.id.tv_jubao).setOnClickListener {
                firstnum = "+853"
                findViewById<TextView>(R.id.select_nb).text =firstnum
                pop.dismiss()
            }
            view.findViewById<View>(R.id.tv_share).setOnClickListener {
                firstnum = "+886"
                findViewById<TextView>(R.id.select_nb).text =firstnum
                pop.dismiss()
            }
            // Drops the popup below the prefix label, offset by -10 horizontally and 60
            // vertically.
            pop.showAsDropDown(findViewById<TextView>(R.id.select_nb), -10, 60)
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.iv_register_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_findPwd_getCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_findPwd_clear).setOnClickListener(this)
    }

    /**
     * Every click from bindEvent arrives here and is dispatched by view id. A null view matches no
     * branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_register_back -> finish()
            R.id.tv_findPwd_getCode -> {
                // The phone is passed on without any format check, and so is the phone on the
                // confirm path.
                val phone = findViewById<EditText>(R.id.et_register_phone).text.toString().trim()
                sendCode(phone)
            }
            R.id.tv_register_confirm -> {
                val phone = findViewById<EditText>(R.id.et_register_phone).text.toString().trim()
                val yzm = findViewById<EditText>(R.id.et_register_code).text.toString()
                // Checks run in order, code first and then password. The first failure shows a
                // toast and returns before any request is made.
                if (!ValidatorUtil.isCheckNum(yzm)) {
                    showToask("请输入正确验证码")
                    return
                }
                val pwd = findViewById<EditText>(R.id.et_register_pwd).text.toString()
                if (!ValidatorUtil.isPassword(pwd)) {
                    showToask("请输入6-18位的密码")
                    return
                }
                register(phone, yzm, pwd)
            }
            R.id.iv_findPwd_clear -> {
                findViewById<EditText>(R.id.et_register_phone).text.clear()
            }
        }
    }

    /**
     * 注册
     */
    fun register(phone: String, code: String, pwd: String) {
        val params = HashMap<String, String>()
        // Built with the same rule as in sendCode. If the prefix changes between sending the code
        // and confirming, the two requests use different accounts.
        params["account"] = firstnum.replace("+","")+phone
        params["password"] = pwd
        params["msgCode"] = code
        ChenBangControllor.getInstance().register(params, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("注册成功")
                showToask("注册成功")
                // The callback data is parsed as a UserBean, and its fields are copied into Share
                // one by one.
                val userBean = GsonUtils.GsonToBean(data, UserBean::class.java)
                Share.get().savePhone(firstnum.replace("+","")+phone)
                Share.get().savePwd(pwd)
                Share.get().saveIsLogin("1")
                Share.get().saveTOKEN(userBean.token)
                Share.get().saveUserImg(userBean.memberAvatar)
                Share.get().saveUserName(userBean.memberName)
                Share.get().saveUserId("" + userBean.memberId)
                Share.get().saveUserSex(userBean.memberSex)
                Share.get().saveUserQQ(userBean.qqCode)
                // The "" + form turns these values into strings, because Share stores them as
                // text.
                Share.get().saveIsCommiss("" + userBean.isCommiss)
                Share.get().saveIsSetPPwd("" + userBean.isSetPPwd)
                // Tells listeners registered under "MineFragment" to refresh now that login state
                // exists.
                RefreshListener.onNotity("MineFragment")

                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                // Only errorType 1 is shown to the user. Any other error is just logged.
                if (errorType == 1) {
                    showToask(error.toString())
                } else {
                    LogUtils.logE(error)
                }
            }
        })
    }

    /**
     * 发送注册验证码
     */
    fun sendCode(phone: String) {
        val params = HashMap<String, String>()
        params["account"] = firstnum.replace("+","")+phone
        ChenBangControllor.getInstance().sendRegisterCode(params, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("发送验证码成功")
                // The 60-second countdown, ticking every 1000 ms, starts on the get-code button
                // only after the server confirms the send. A failed request leaves the button as
                // it was.
                CountDownTimerUtils(findViewById<TextView>(R.id.tv_findPwd_getCode), 60000, 1000).start()
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    showToask(error.toString())
                } else {
                    LogUtils.logE(error)
                }
            }
        })
    }
}
