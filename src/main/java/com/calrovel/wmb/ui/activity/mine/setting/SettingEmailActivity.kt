/*
 * Lets the user change their stored email address. initView fills the field from Share, and
 * bindEvent routes the back, confirm and clear buttons to onClick. Confirm passes the entered text
 * to updateEmail. updateEmail sends it as "memberEmail" through ChenBangControllor.updateUserInfo.
 * On success the new address is saved to Share, SettingActivity is notified, and the screen
 * closes.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.view.View
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import kotlinx.android.synthetic.main.activity_setting_email.*
import java.util.Timer
import java.util.TimerTask

/**
 * describe：设置页面邮箱
 */

class SettingEmailActivity:BaseSwipeBackActivity(),View.OnClickListener {
    override fun initView() {
        super.initView()
        // The field is prefilled only when a stored email exists; otherwise it keeps the layout's
        // default content.
        if(!Share.get().userEmail.isNullOrEmpty())
            et_email.setText(Share.get().userEmail)
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_settingEmail_back.setOnClickListener(this)
        tv_settingEmail_confirm.setOnClickListener(this)
        iv_email_clear.setOnClickListener(this)
    }





    override fun onClick(v: View?) {
        // A null view has a null id, which matches no branch, so nothing happens.
        when(v?.id){
            R.id.iv_settingEmail_back->{
                finish()
            }
            R.id.tv_settingEmail_confirm->{
                var email = et_email.text.toString()
                // Only an empty field is rejected; the text is sent exactly as typed, with no
                // trimming and no format check.
                if(email.isEmpty()){
                    showToask("邮箱为空")
                    return
                }
                updateEmail(email)
            }
            R.id.iv_email_clear->{
                et_email.text.clear()
            }
        }
    }

    fun updateEmail(email: String) {
        // The TimerTask runs once, 100 ms later, on the Timer's own thread, and the update request
        // is issued from there.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val map = HashMap<String, String>()
                map["memberEmail"] = email
                ChenBangControllor.getInstance().updateUserInfo(HashMapUtils.getHashMap(map),getActivity(),object :OnBaseDataListener<String>{
                    override fun onNewData(data: String?) {
                        // Save to Share first, so later reads of the stored email see the new
                        // value, then notify SettingActivity with key "updateEmail" and the
                        // address, and close.
                        showToask("更新成功")
                        Share.get().saveUserEmail(email)
                        RefreshListener.onNotity("SettingActivity", "updateEmail",email)
                        finish()
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // errorType 1 shows the error text, 3 opens AccountLoginActivity while
                        // this screen stays open, and any other value logs the error and shows a
                        // generic toast.
                        if(errorType == 1){
                            showToask("${error.toString()}")
                        }else if(errorType ==3){
                            openActivity(AccountLoginActivity::class.java)
                        } else {
                            LogUtils.logE(error)
                            showToask("服务器数据异常")
                        }
                    }

                })
            }
        }, 100)
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_setting_email
    }


}
