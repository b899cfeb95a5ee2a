/*
 * Changes the account's phone number with an SMS code. The current number comes in through the
 * "phone" intent extra and is only displayed. The code button validates the new number and calls
 * sendCode, and a successful send starts a 60-second countdown on that button. Confirm validates
 * both the number and the code, then calls updatePhone, which posts "mobile" and "msgCode" to
 * ChenBangControllor.updatePhone. Unlike the email and nickname screens, both requests go out
 * directly from the click, with no timer delay.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.CountDownTimerUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ValidatorUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import kotlinx.android.synthetic.main.activity_setting_update_phone.*

/**
 * describe：修改账号(新手机号码)页面
 */
class SettingPhoneActivity :BaseSwipeBackActivity(),View.OnClickListener {
    // Created at the start of initView with 60000 ms total and 1000 ms ticks on tv_update_code. It
    // is used only in sendCode's success callback.
    lateinit var countDownTimer:CountDownTimerUtils
    override fun initView() {
        countDownTimer= CountDownTimerUtils(findViewById<TextView>(R.id.tv_update_code),60000,1000)
        super.initView()
        // Shows the number passed under "phone" in tv_update_phone; the new number is typed
        // separately into et_update_new_phone.
        if(intent.extras.getString("phone")!=null) {
            val phone = intent.extras.getString("phone")
            var tv_phone = findViewById<TextView>(R.id.tv_update_phone)
            tv_phone.text = phone
        }
    }

    override fun bindEvent() {
        super.bindEvent()

        iv_setting_updatePhone_back.setOnClickListener(this)
        tv_update_confirm.setOnClickListener(this)
        tv_update_code.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_setting_updatePhone_back->{
                finish()
            }
            // The number must pass ValidatorUtil.isMobile before a code is requested; otherwise a
            // toast is shown and nothing is sent.
            R.id.tv_update_code->{//验证码
                var et = findViewById<EditText>(R.id.et_update_new_phone)
                var phone = et.text.toString().trim()
                if(!ValidatorUtil.isMobile(phone)){
                    showToask("请输入正确手机号")
                    return
                }
                sendCode(phone)
            }
            // Confirm re-reads and re-validates the number, then checks the code with
            // ValidatorUtil.isCheckNum, so both must pass before updatePhone runs.
            R.id.tv_update_confirm->{//确认
                var et = findViewById<EditText>(R.id.et_update_new_phone)
                var phone = et.text.toString().trim()
                if(!ValidatorUtil.isMobile(phone)){
                    showToask("请输入正确手机号")
                    return
                }
                var codeEt = findViewById<EditText>(R.id.et_update_code)
                var code = codeEt.text.toString().trim()
                if(!ValidatorUtil.isCheckNum(code)){
                    showToask("请输入正确验证码")
                    return
                }
                updatePhone(phone,code)
            }
        }
    }

    // On success the new number is saved in Share, as the other setting screens save theirs, and
    // SettingActivity is notified with it.
    fun updatePhone(phone:String,code:String){
        val map = HashMap<String, String>()
        map["mobile"] = phone
        map["msgCode"] = code
        ChenBangControllor.getInstance().updatePhone(HashMapUtils.getHashMap(map),getActivity(),object :OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                showToask("更新成功")
                Share.get().savePhone(phone)
                RefreshListener.onNotity("SettingActivity", "updatePhone",phone)
                finish()
            }

            // Errors follow the same 1 / 3 / other split as the other setting screens; here the
            // fallback toast text is "数据异常".
            override fun onError(errorType: Int, error: String?) {
                if(errorType == 1){
                    showToask("${error.toString()}")
                }else if(errorType ==3){
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    showToask("数据异常")
                }
            }
        })
    }

    // The new number is sent under the "account" key to the sendRegisterCode endpoint.
    fun sendCode(phone:String){
        val map = HashMap<String, String>()
        map["account"] = phone
        ChenBangControllor.getInstance().sendRegisterCode(HashMapUtils.getHashMap(map),getActivity(),object: OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                showToask("发送验证码成功")
                // The countdown starts only after the server accepts the send, so a failed request
                // leaves the button ready to try again.
                countDownTimer.start()
            }

            override fun onError(errorType: Int, error: String?) {
                if(errorType == 1){
                    showToask("${error.toString()}")
                }else if(errorType ==3){
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    // For any errorType other than 1 or 3, the error is only logged and no toast
                    // is shown, unlike in updatePhone.
                    LogUtils.logE(error)
                }
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_update_phone
    }

}
