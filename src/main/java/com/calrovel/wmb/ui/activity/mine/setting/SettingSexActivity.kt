/*
 * Lets the user pick a sex from two radio buttons, then either saves it to the server or hands it
 * back to the caller. Without intent extras, it preselects from Share, and on confirm updateSex
 * sends a code of 1 or 2 as memberSex. With a tag extra, it instead sends the display label to the
 * AddFamilyActivity listener under that tag and closes. The group's change listener moves one
 * shared check-mark drawable between the buttons, so only the checked button shows it.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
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

class SettingSexActivity : BaseSwipeBackActivity(), View.OnClickListener {
    /**
     * A check-mark image created once in initView and reused for whichever button is checked; it
     * stays null until initView runs.
     */
    var drawableRight: Drawable? = null
    /**
     * Non-empty only when the intent carries a tag extra, and it decides whether confirm updates
     * the server or notifies the caller.
     */
    var tag: String = ""

    override fun initView() {
        super.initView()
        drawableRight = resources.getDrawable(R.mipmap.check)
        // setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
        // to its minimum size here; without them the check mark would have no size to draw at.
        drawableRight?.setBounds(0, 0, drawableRight!!.minimumWidth, drawableRight!!.minimumHeight)
        // Only the no-extras path preselects a button; when extras are present, neither button
        // starts checked and any stored value is not shown.
        if (intent.extras == null) {
            // Any stored value other than "1", including null or empty, selects the woman button.
            if ("1" == Share.get().userSex) {
                findViewById<RadioButton>(R.id.rb_man).isChecked = true
                findViewById<RadioButton>(R.id.rb_man).setCompoundDrawables(null, null, drawableRight, null)
                findViewById<RadioButton>(R.id.rb_woman).setCompoundDrawables(null, null, null, null)
            } else {
                findViewById<RadioButton>(R.id.rb_woman).isChecked = true
                findViewById<RadioButton>(R.id.rb_woman).setCompoundDrawables(null, null, drawableRight, null)
                findViewById<RadioButton>(R.id.rb_man).setCompoundDrawables(null, null, null, null)
            }
        } else {
            if (intent.extras!!.getString("tag") != null) {
                tag = intent.extras!!.getString("tag")!!
            }
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.iv_settingSex_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_settingSex_confirm).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_sex).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (checkedId) {
                    R.id.rb_man -> {
                        findViewById<RadioButton>(R.id.rb_man).setCompoundDrawables(null, null, drawableRight, null)
                        findViewById<RadioButton>(R.id.rb_woman).setCompoundDrawables(null, null, null, null)
                    }
                    R.id.rb_woman -> {
                        findViewById<RadioButton>(R.id.rb_woman).setCompoundDrawables(null, null, drawableRight, null)
                        findViewById<RadioButton>(R.id.rb_man).setCompoundDrawables(null, null, null, null)
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_settingSex_back -> {
                finish()
            }
            R.id.tv_settingSex_confirm -> {
                var sex = "1"
                var userSex = ""
                // If neither button is checked, which can happen when the screen is opened with
                // extras, the defaults remain: code 1 and an empty label.
                if (findViewById<RadioButton>(R.id.rb_man).isChecked) {
                    sex = "1"
                    userSex = "男"
                } else if (findViewById<RadioButton>(R.id.rb_woman).isChecked) {
                    sex = "2"
                    userSex = "女"
                }

                // For example, with the woman button checked and no tag, updateSex("2") runs; with
                // a tag set, the label is sent to the caller instead and nothing is saved.
                if (tag.isEmpty()) {
                    updateSex(sex)
                } else {
                    RefreshListener.onNotity("AddFamilyActivity", tag, userSex)
                    finish()
                }

            }
        }
    }

    /**
     * Like the QQ screen, the request runs from a TimerTask 100 ms later on a fresh Timer's
     * background thread, not directly from the click.
     */
    fun updateSex(sex: String) {
        val task = object : TimerTask() {
            override fun run() {
                val map = HashMap<String, String>()
                map.put("memberSex", sex)
                ChenBangControllor.getInstance().updateUserInfo(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        showToask("更新成功")
                        // The code, not the label, is saved and passed to SettingActivity, which
                        // matches the "1" test used in initView.
                        Share.get().saveUserSex(sex)
                        RefreshListener.onNotity("SettingActivity", "updateSex", sex)
                        finish()
                    }

                    override fun onError(errorType: Int, error: String?) {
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
        return R.layout.activity_setting_sex
    }
}
