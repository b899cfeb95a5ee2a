/*
 * Lets the user change their nickname. The field is prefilled from Share.userName. Confirm trims
 * the text and rejects it if empty, then updateNickName sends it as "memberName" through
 * ChenBangControllor.updateUserInfo after a 100 ms timer delay. On success the name is stored in
 * Share, SettingActivity and MineFragment are both notified, and the activity finishes.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.view.View
import android.widget.EditText
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import kotlinx.android.synthetic.main.activity_edit_text.*
import java.util.Timer
import java.util.TimerTask

/**
 * describe：设置页面名称
 */
class SettingNickNameActivity :BaseSwipeBackActivity(),View.OnClickListener {
    override fun initView() {
        super.initView()
        // The EditText is looked up by id here and again in onClick, while the buttons use
        // synthetic view properties.
        var  edit = findViewById<EditText>(R.id.et_content)
        if(!Share.get().userName.isNullOrEmpty())
            edit.setText(Share.get().userName)
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_edit_back.setOnClickListener(this)
        tv_edit_confirm.setOnClickListener(this)
        iv_content_clear.setOnClickListener(this)
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_edit_back->{
                finish()
            }
            R.id.tv_edit_confirm->{
                var et = findViewById<EditText>(R.id.et_content)
                // Trimming means a name of only spaces becomes empty and is rejected below; a name
                // such as "  Tom " is sent as "Tom".
                var name = et.text.toString().trim()
                if(name.isEmpty()){
                    showToask("昵称不能为空")
                    return
                }
                updateNickName(name)
            }
            R.id.iv_content_clear->{
                var et = findViewById<EditText>(R.id.et_content)
                et.text.clear()
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_edit_text
    }

    fun updateNickName(name:String) {
        // The request is built and sent from the Timer thread 100 ms after the click, as on the
        // email screen.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                val map = HashMap<String, String>()
                map["memberName"] = "$name"
                ChenBangControllor.getInstance().updateUserInfo(HashMapUtils.getHashMap(map),getActivity(),object :OnBaseDataListener<String>{
                    override fun onNewData(data: String?) {
                        showToask("更新成功")
                        // Store the new name before notifying listeners. SettingActivity gets the
                        // key "updateNickName" with the name, and MineFragment is notified with no
                        // extra arguments.
                        Share.get().saveUserName("$name")
                        RefreshListener.onNotity("SettingActivity", "updateNickName",name)
                        RefreshListener.onNotity("MineFragment")
                        finish()
                    }

                    // Same three-way handling as the email screen: 1 shows the error text, 3 opens
                    // AccountLoginActivity, and anything else logs and shows a generic toast.
                    override fun onError(errorType: Int, error: String?) {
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
}
