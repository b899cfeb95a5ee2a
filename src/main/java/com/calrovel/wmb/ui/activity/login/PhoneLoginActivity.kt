/*
 * Phone-number login screen that signs in with an SMS code. A dropdown popup picks a dial prefix
 * and stores it in firstnum. Both sendCode and login strip the "+" from that prefix and put it in
 * front of the typed number to build the "account" field. The countdown starts only after the
 * server confirms a code was sent. A successful login parses the reply into UserBean, saves the
 * session fields through Share, notifies refresh listeners and closes this screen and
 * AccountLoginActivity. initView must run before any code is sent, because it assigns the lateinit
 * countDownTimer.
 */
package com.calrovel.wmb.ui.activity.login

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.obbero.tools.ShareUtils
import com.calrovel.base.AppManager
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

/**
 * 功能简述: 手机登录页
 */
class PhoneLoginActivity : BaseSwipeBackActivity(), View.OnClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_login_phone
    }

    lateinit var countDownTimer: CountDownTimerUtils

    /**
     * 功能简述: 初始化视图
     */
    override fun initView() {
        // Built before super.initView(), over the get-code TextView, with a 60000 ms span and a
        // 1000 ms step; sendCode's success callback needs it to be assigned already.
        countDownTimer = CountDownTimerUtils(findViewById<TextView>(R.id.tv_login_getCode), 60000, 1000)
        super.initView()

        // Pre-fills the saved phone, which login stores with its prefix digits included. For
        // example, "+852" plus 91234567 is saved as "85291234567". On a fresh screen firstnum is
        // "", so sending that prefilled text produces the same account.
        if (Share.get().getPhone() != null) {
            findViewById<EditText>(R.id.et_login_phone).setText(Share.get().getPhone())
        }

        findViewById<TextView>(R.id.select_nb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new popup is inflated on every tap; each of its four options sets firstnum,
                // updates the select_nb label and dismisses the popup.
                val view = LayoutInflater.from(mContext).inflate(R.layout.popup_num_select, null)
                val pop = PopupWindowBase(view)
                view.findViewById<View>(R.id.tv_isGood).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The "+86" option clears firstnum instead of storing "+86", so no prefix
                        // digits are prepended, although the label reads "+86".
                        firstnum = ""
                        val nb = findViewById<TextView>(R.id.select_nb)
                        nb.setText("+86")
                        pop.dismiss()
                    }
                })

                view.findViewById<View>(R.id.tv_isStore).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        firstnum = "+852"
                        val nb = findViewById<TextView>(R.id.select_nb)
                        nb.setText(firstnum)
                        pop.dismiss()
                    }
                })

                view.findViewById<View>(R.id.tv_jubao).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        firstnum = "+853"
                        val nb = findViewById<TextView>(R.id.select_nb)
                        nb.setText(firstnum)
                        pop.dismiss()
                    }
                })

                view.findViewById<View>(R.id.tv_share).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        firstnum = "+886"
                        val nb = findViewById<TextView>(R.id.select_nb)
                        nb.setText(firstnum)
                        pop.dismiss()
                    }
                })

                // Anchors the popup under select_nb, shifted 10 px left and 60 px down.
                pop.showAsDropDown(findViewById<TextView>(R.id.select_nb), -10, 60);
            }
        })
    }

    /**
     * 功能简述: 点击事件监听
     */
    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.iv_login_back).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_login_getCode).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_login_phone).setOnClickListener(this);
        findViewById<ImageView>(R.id.iv_phone_clear).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.getId()) {
            R.id.iv_login_back -> finish()
            R.id.iv_phone_clear -> {
                val etLogin = findViewById<EditText>(R.id.et_login_phone)
                etLogin.text.clear()
            }
            R.id.tv_login_getCode -> {
                val etLogin = findViewById<EditText>(R.id.et_login_phone)
                // The phone text is passed on without any format check; an empty field still sends
                // the prefix alone as the account.
                var phone: String = etLogin.text.toString().trim()
                sendCode(phone)
            }
            R.id.tv_register -> openActivity(RegisterActivity::class.java)
            R.id.tv_login_phone -> {
                val etLogin = findViewById<EditText>(R.id.et_login_phone)
                var phone: String = etLogin.text.toString().trim()

                val etLogin_two = findViewById<EditText>(R.id.et_login_code)
                var code = etLogin_two.text.toString().trim()

                // Only the code goes through ValidatorUtil.isCheckNum; if that fails a toast is
                // shown and no login request is made.
                if (!ValidatorUtil.isCheckNum(code)) {
                    showToask("请输入正确验证码")
                    return
                }
                login(phone, code)
            }

        }
    }

    /**
     * Holds "" or one of "+852", "+853", "+886". It is read when each request is built, so
     * changing the prefix between sending the code and logging in changes the account sent.
     */
    var firstnum: String = ""

    /**
     * 功能简述: 登录
     */
    fun login(account: String, code: String) {
        var map = HashMap<String, String>()
        // Removing "+" turns "+853" and "61234567" into "85361234567"; the empty default leaves
        // the number unchanged.
        map.put("account", firstnum.replace("+", "") + account)
        map.put("msgCode", code)
        ChenBangControllor.getInstance().login(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("登录成功");
                var bean = GsonUtils.GsonToBean(data, UserBean::class.java);

                // Saves the same prefixed account that was sent, which initView later puts back
                // into the phone field.
                Share.get().savePhone(firstnum.replace("+", "") + account);
                Share.get().saveIsLogin("1")
                Share.get().saveTOKEN(bean.token)
                Share.get().saveUserImg(bean.memberAvatar)
                Share.get().saveUserName(bean.memberName)
                // Concatenating with "" turns memberId, isCommiss and isSetPPwd into strings for
                // Share.
                Share.get().saveUserId("" + bean.memberId)
                Share.get().saveUserSex(bean.memberSex)
                Share.get().saveUserQQ(bean.qqCode)
                Share.get().saveIsCommiss("" + bean.isCommiss)
                Share.get().saveIsSetPPwd("" + bean.isSetPPwd)
                ShareUtils.getInstance().setCache("gradeName", bean.gradeName)


                // Fragments are notified by string key, then AccountLoginActivity is destroyed by
                // name before this screen finishes, so both login screens close.
                RefreshListener.onNotity("MineFragment")
                RefreshListener.onNotity("CartFragment_")
                AppManager.destoryActivity("AccountLoginActivity")
                finish()
            }

            /**
             * 功能简述: 错误数据返回
             */
            override fun onError(errorType: Int, error: String?) {
                // errorType 1 carries a message meant for the user and is shown as a toast; any
                // other type is only logged.
                if (errorType == 1) {
                    showToask(error.toString())
                } else {
                    LogUtils.logE(error)
                }
            }
        });
    }

    /**
     * 功能简述: 获取验证码
     */
    fun sendCode(phone: String) {
        var map = HashMap<String, String>()
        map.put("account", firstnum.replace("+", "") + phone)
        ChenBangControllor.getInstance().sendLgSmsCode(map, activity
                , object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("发送验证码成功")
                // The countdown starts only in the success callback, so a failed send does not
                // start the timer.
                countDownTimer.start()/*开始验证码定时器*/
            }

            /**
             * 功能简述: 错误数据返回
             */
            override fun onError(errorType: Int, error: String?) {
                // Same split as login: type 1 errors are shown as a toast and the rest are logged.
                if (errorType == 1) {
                    showToask(error.toString())
                } else {
                    LogUtils.logE(error)
                }
            }
        });
    }
}
