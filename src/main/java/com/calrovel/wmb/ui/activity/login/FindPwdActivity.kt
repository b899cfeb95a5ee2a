/*
 * Password-recovery screen: the user picks an area code from a dropdown, enters a phone number,
 * requests an SMS code, then submits that code with a new password. The chosen prefix lives in
 * firstnum, and both requests read it, so the code is requested and the reset is submitted under
 * the same account string. initView and bindEvent wire the listeners, and onClick routes taps to
 * sendCode or findPwd. A successful reset opens the account login screen and finishes this one.
 */
package com.calrovel.wmb.ui.activity.login

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.CountDownTimerUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ValidatorUtil
import com.calrovel.widget.popu.PopupWindowBase
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import kotlinx.android.synthetic.main.activity_find_pwd.*

class FindPwdActivity : BaseSwipeBackActivity(), View.OnClickListener {
    // Selected area code prefix; empty means the default +86
    var firstnum:String=""
    override fun initView() {
        super.initView()
        // Combining the text class with the password variation masks the typed characters.
        et_new_pwd.inputType=InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        // Prefills the phone field only when a phone number is stored in shared preferences.
        if(Share.get().phone!=null){
            et_findPwd_phone.setText(Share.get().phone)

        }

        select_nb.setOnClickListener {
            // A fresh popup is inflated on every tap; each option sets firstnum and the label,
            // then dismisses the popup.
            val contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_num_select, null)
            var popup = PopupWindowBase(contentView)
            contentView.findViewById<View>(R.id.tv_isGood).setOnClickListener {
                // The default option clears the prefix rather than storing "+86", so the account
                // becomes the bare phone number while the label still reads +86.
                firstnum=""
                select_nb.setText("+86")
                popup.dismiss()
            }
            contentView.findViewById<View>(R.id.tv_isStore).setOnClickListener {
                firstnum="+852"
                select_nb.setText(firstnum)
                popup.dismiss()
            }
            contentView.findViewById<View>(R.id.tv_jubao).setOnClickListener {
                firstnum="+853"
                select_nb.setText(firstnum)
                popup.dismiss()
            }
            contentView.findViewById<View>(R.id.tv_share).setOnClickListener {
                firstnum="+886"
                select_nb.setText(firstnum)
                popup.dismiss()
            }
            popup.showAsDropDown(select_nb, -10, 60)

        }
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_findPwd_back.setOnClickListener(this)
        iv_findPwd_clear.setOnClickListener(this)
        tv_findPwd_getCode.setOnClickListener(this)
        tv_findPwd_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_findPwd_back -> {
                finish()
            }
            R.id.iv_findPwd_clear -> {
                et_findPwd_phone.text.clear()
            }
            R.id.tv_findPwd_getCode -> {
                val phone = et_findPwd_phone.text.toString().trim()
                sendCode(phone)

            }
            R.id.tv_findPwd_confirm -> {
                val phone = et_findPwd_phone.text.toString().trim()
                val code = et_findPwd_code.text.toString().trim()
                // Checks run in order (code first, then password); the first failure shows a toast
                // and returns, so no request is sent.
                if(!ValidatorUtil.isCheckNum(code)){
                    showToask("请输入正确验证码")
                    return
                }
                val pwd = et_new_pwd.text.toString().trim()
                if (!ValidatorUtil.isPassword(pwd)) {
                    showToask("请输入6-18位数字加字母的密码")
                    return
                }
                findPwd(phone, code, pwd)
            }

        }
    }

    fun findPwd(phone: String, code: String, pwd: String) {
        var map = HashMap<String, String>()
        // The plus sign is stripped before the prefix is joined to the phone, e.g. firstnum "+852"
        // and phone "91234567" give account "85291234567"; with an empty prefix the account is
        // just the phone.
        map["account"]=firstnum.replace("+","")+phone
        map["password"]=pwd
        map["msgCode"]=code
        ChenBangControllor.getInstance().findPwd(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("找回密码成功")
                openActivity(AccountLoginActivity::class.java)
                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                // Only errorType 1 shows the server message to the user; any other type is only
                // logged.
                if(errorType == 1){
                    showToask(error.toString())
                }else{
                    LogUtils.logE(error)
                }
            }
        })
    }

    override fun setLayoutId(): Int = R.layout.activity_find_pwd

   // Builds the account key exactly as findPwd does, so changing the prefix between the two calls
   // would target different accounts.
   public fun sendCode(phone: String) {
        val map = HashMap<String, String>()
       map["account"]=firstnum.replace("+","")+phone
        ChenBangControllor.getInstance().sendFindPwdCode(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("发送验证码成功")
                // The 60-second countdown, ticking every second on the get-code button, starts
                // only after the server reports the code was sent.
                CountDownTimerUtils(
                    tv_findPwd_getCode,
                    60000,
                    1000
                ).start()
            }

            override fun onError(errorType: Int, error: String?) {
                if(errorType == 1){
                    showToask(error.toString())
                }else{
                    LogUtils.logE(error)
                }
            }
        })
    }

}
