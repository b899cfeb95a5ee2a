/*
 * Settings screen that shows the signed-in user's profile fields from the Share preference store
 * and opens an editing screen for each row. initView fills the labels once. Later changes come
 * back through RefreshListener into onRefresh, keyed by tag, and only the matching label is
 * redrawn. bindEvent registers this activity as the click listener on every row so onClick can
 * dispatch by view id. Logout sends a delayed request, clears the stored session on success and
 * tells other screens to refresh.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.os.Bundle
import android.view.View

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.mine.AboutUsActivity
import com.calrovel.wmb.ui.activity.mine.FeedbackActivity

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置
 */
class SettingActivity : BaseSwipeBackActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        // A new bundle is built on each click, but only the phone and avatar branches put anything
        // in it; the other screens open with an empty bundle or none.
        val bundle = Bundle()
        when (v?.id) {
            R.id.iv_setting_back -> {
                finish()
            }

            R.id.ll_settingPhone -> {
                // Hands the currently stored phone number to the phone-editing screen.
                bundle.putString("phone", Share.get()!!.phone)
                openActivity(SettingPhoneActivity::class.java, bundle)
            }
            R.id.ll_settingPwd -> {
                openActivity(SettingPwdActivity::class.java)
            }
            R.id.ll_settingPayPwd -> {
                openActivity(UpdatePayPwdActivity::class.java)
            }

            R.id.ll_settingAir -> {
                bundle.putString("tag", "user")
                openActivity(SettingAirActivity::class.java, bundle)
            }
            R.id.ll_settingAddress -> {
                openActivity(SettingAddressActivity::class.java)
            }

            R.id.ll_settingNickName -> {
                openActivity(SettingNickNameActivity::class.java)
            }
            R.id.ll_settingSex -> {
                openActivity(SettingSexActivity::class.java)
            }

            R.id.ll_settingQQ -> {
                openActivity(SettingQQActivity::class.java)
            }
            R.id.ll_settingEmail -> {
                openActivity(SettingEmailActivity::class.java)
            }

            R.id.tv_exit -> {
                exitLogin()
            }

            R.id.adv_feedback -> {
                openActivity(FeedbackActivity::class.java)
            }

            R.id.go_grade -> {
                openActivity(AboutUsActivity::class.java)
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        super.initView()
        tv_setting_phone.text = Share.get().phone
        tv_nickName.text = Share.get()!!.userName
        tv_qq.text = Share.get()!!.userQQ
        // Sex is stored as a string: "1" shows 男, and any other value, including empty or null,
        // shows 女.
        if ("1" == Share.get()!!.userSex) {
            tv_settingSex.text = "男"
        } else {
            tv_settingSex.text = "女"
        }
        tv_email.text = Share.get()!!.userEmail


        // The avatar is loaded only when a non-empty image value is stored; otherwise sdv_userAir
        // keeps its layout default.
        if (!Share.get()!!.userImg.isNullOrEmpty()) {
            GlideUtils.getInstance(getActivity()).loadView(Share.get()!!.userImg, sdv_userAir)
        }
    }

    // obj is nullable, and Kotlin's toString on null gives "null", so a null payload would show
    // that literal text. Tags not listed here fall through to the empty else branch and change
    // nothing.
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        when (tag) {
            "updateAir" -> {
                LogUtils.logE("sdv_userAir=$sdv_userAir")
                GlideUtils.getInstance(getActivity()).loadView(obj.toString(), sdv_userAir)
            }
            "updateSex" -> {
                // Uses the same rule as initView: only "1" maps to 男.
                if ("1" == obj.toString()) {
                    tv_settingSex.text = "男"
                } else {
                    tv_settingSex.text = "女"
                }
            }
            "updateEmail" -> {
                tv_email.text = obj.toString()
            }

            "updatePhone" -> {
                tv_setting_phone.text = obj.toString()
            }

            "updateQQ" -> {
                tv_qq.text = obj.toString()
            }

            "updateNickName" -> {
                tv_nickName.text = obj.toString()
            }

            else -> {

            }
        }
    }

    // A view that is handled in onClick but not registered here would never reach onClick.
    override fun bindEvent() {
        super.bindEvent()
        iv_setting_back.setOnClickListener(this)
        ll_settingPhone.setOnClickListener(this)
        ll_settingPwd.setOnClickListener(this)
        ll_settingPayPwd.setOnClickListener(this)
        ll_settingAir.setOnClickListener(this)
        ll_settingAddress.setOnClickListener(this)
        ll_settingNickName.setOnClickListener(this)
        ll_settingSex.setOnClickListener(this)
        ll_settingQQ.setOnClickListener(this)
        ll_settingEmail.setOnClickListener(this)
        tv_exit.setOnClickListener(this)
        go_grade.setOnClickListener(this)
        adv_feedback.setOnClickListener(this)
    }

    /**
     * 退出登录
     */
    fun exitLogin() {
        // Each call creates its own Timer and schedules the request after 100 ms. Repeated taps
        // schedule one request per tap.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                val params = HashMap<String, String>()
                // The stored userId is sent as the memberId parameter.
                params["memberId"] = Share.get()!!.userId

                ChenBangControllor.getInstance().exitLogin(params, getActivity(),
                        object : OnBaseDataListener<String> {
                            override fun onNewData(data: String?) {
                                showToask("账号退出")
                                // On success, the local session is reset: the login flag becomes
                                // "0", the token is emptied and the commiss flag is set to "1".
                                // MineFragment and CartFragment_ then get an "exitLogin" notice
                                // before this screen closes.
                                Share.get()!!.saveIsLogin("0")
                                Share.get()!!.saveTOKEN("")
                                Share.get()!!.saveIsCommiss("1")
                                RefreshListener.onNotity("MineFragment", "exitLogin", "")
                                RefreshListener.onNotity("CartFragment_", "exitLogin", "")
                                finish()
                            }

                            override fun onError(errorType: Int, error: String?) {
                                // errorType 1 shows the server's message as-is; the "" + prefix
                                // turns a null message into "null". Any other type logs the error
                                // and shows a generic toast.
                                if (errorType == 1) {
                                    showToask("" + error)
                                } else {
                                    LogUtils.logE(error)
                                    showToask("数据异常")
                                }

                            }
                        })
            }
        }, 100)
    }
}
