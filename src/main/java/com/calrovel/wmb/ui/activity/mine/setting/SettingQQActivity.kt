/*
 * Edits the user's QQ number. initView pre-fills the field from Share, the clear icon empties it,
 * and confirm sends the non-empty value through updateUserInfo under the key qqCode. A successful
 * update saves the value to Share, notifies listeners registered under SettingActivity through
 * RefreshListener, and closes this activity.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class SettingQQActivity : BaseSwipeBackActivity(), View.OnClickListener {

    override fun initView() {
        super.initView()
        // When no number is stored, this is skipped and the field keeps its layout default.
        if (!Share.get().userQQ.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_QQ).setText(Share.get().userQQ)
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.iv_settingQQ_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settingQQ_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_QQ_clear).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_settingQQ_back -> {
                finish()
            }
            R.id.iv_QQ_clear -> {
                findViewById<EditText>(R.id.et_QQ).text.clear()
            }
            R.id.tv_settingQQ_confirm -> {
                val memberQQ = findViewById<EditText>(R.id.et_QQ).text.toString()
                // Only empty input is rejected; the text is sent exactly as typed, so spaces or
                // non-digit characters reach the server unchanged.
                if (memberQQ.isEmpty()) {
                    showToask("QQ号为空")
                    return
                }
                updateQQ(memberQQ)
            }
        }
    }

    /**
     * The request is not sent directly. A TimerTask starts it after a 100 ms delay on the Timer's
     * own background thread, and each confirm tap creates a new Timer.
     */
    fun updateQQ(memberQQ: String) {
        val task = object : TimerTask() {
            override fun run() {
                val map = HashMap<String, String>()
                map.put("qqCode", memberQQ)
                ChenBangControllor.getInstance().updateUserInfo(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        showToask("更新成功")
                        Share.get().saveUserQQ(memberQQ)
                        // After the local copy is saved, listeners registered under
                        // SettingActivity are notified with the event name updateQQ and the new
                        // number.
                        RefreshListener.onNotity("SettingActivity", "updateQQ", memberQQ)
                        finish()
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // Type 1 shows the server's text, 3 opens the login screen, and anything
                        // else is logged and shown as a generic toast.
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
        }
        var timer = Timer()
        timer.schedule(task, 100)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_setting_qq
    }
}
