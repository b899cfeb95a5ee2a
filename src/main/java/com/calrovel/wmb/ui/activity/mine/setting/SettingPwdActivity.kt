/*
 * Lets the user change their password. initView masks three password fields, and the confirm
 * button checks them in order before updatePwd sends the old and new values through
 * ChenBangControllor. The back icon and the confirm text both go through the single onClick. On
 * success the new password is written to Share and the screen closes. On failure the callback
 * shows the server's message, opens the login screen, or logs the error and shows a generic toast.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ValidatorUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

import java.util.HashMap

class SettingPwdActivity : BaseSwipeBackActivity(), View.OnClickListener {
    override fun initView() {
        super.initView()
        val et_oldPwd = findViewById<EditText>(R.id.et_oldPwd)
        // Combining the text class with the password variation hides the typed characters, and all
        // three fields get the same setting.
        et_oldPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val et_newPwd = findViewById<EditText>(R.id.et_newPwd)
        et_newPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        val et_againPwd = findViewById<EditText>(R.id.et_againPwd)
        et_againPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.iv_settingPwd_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settingPwd_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_settingPwd_back -> {
                finish()
            }
            R.id.tv_settingPwd_confirm -> {
                val oldPwd = findViewById<EditText>(R.id.et_oldPwd).text.toString()
                // The checks run in order (old password, new password, then match), and each
                // failure returns early, so only the first problem is reported.
                if (!ValidatorUtil.isPassword(oldPwd)) {
                    showToask("请输入6-18位旧密码")
                    return
                }
                val newPwd = findViewById<EditText>(R.id.et_newPwd).text.toString()
                if (!ValidatorUtil.isPassword(newPwd)) {
                    showToask("请输入6-18位新密码")
                    return
                }
                val againPwd = findViewById<EditText>(R.id.et_againPwd).text.toString()
                if (newPwd != againPwd) {
                    showToask("两次输入的密码不一样")
                    return
                }
                // againPwd equals newPwd here, because the mismatch check above would otherwise
                // have returned, so either value could be sent.
                updatePwd(oldPwd, againPwd)
            }
        }
    }

    fun updatePwd(oldPwd: String, newPwd: String) {
        val map = HashMap<String, String>()
        map.put("oldPwd", oldPwd)
        map.put("newPwd", newPwd)
        ChenBangControllor.getInstance().updatePwd(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("更新成功")
                // The stored password is replaced only after the server accepts the change, so a
                // failed request leaves Share untouched.
                Share.get().savePwd(newPwd)
                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                // Error type 1 shows the server's text. Type 3 opens AccountLoginActivity without
                // finishing this screen. Any other type is logged and replaced with a generic
                // toast.
                when (errorType) {
                    1 -> showToask(error.toString())
                    3 -> openActivity(AccountLoginActivity::class.java)
                    else -> {
                        LogUtils.logE(error)
                        showToask("服务器数据异常")
                    }
                }
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_pwd
    }
}
