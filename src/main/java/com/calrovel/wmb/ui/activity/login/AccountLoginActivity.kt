/*
 * Account-and-password login screen. It prefills saved credentials, lets the user pick a prefix
 * from a popup and checks the password before posting the login through ChenBangControllor. On
 * success the UserBean fields go to Share and ShareUtils, the activity finishes and
 * RefreshListener tells other screens to reload. firstnum is read both for the request and for the
 * saved phone, so both use the same account string.
 */
package com.calrovel.wmb.ui.activity.login

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.obbero.tools.ShareUtils
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.AppManager
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ValidatorUtil
import com.calrovel.widget.popu.PopupWindowBase
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.UserBean
import com.calrovel.wmb.net.ChenBangControllor
import kotlinx.android.synthetic.main.activity_login_account.*
import kotlin.jvm.internal.Ref

class AccountLoginActivity : BaseSwipeBackActivity(), View.OnClickListener {
    /**
     * This is the prefix put before the account, with its '+' removed. Empty means the typed
     * account is sent unchanged, which is what the "+86" choice sets.
     */
    var firstnum = ""
    override fun initView() {
        super.initView()
        AppManager.addDestoryActivity(this, "AccountLoginActivity")
        et_login_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // The saved phone already carries any prefix digits from the last login, and firstnum
        // starts empty, so resubmitting it sends the same account.
        if (Share.get().phone != null) {
            et_login_account.setText(Share.get().phone)
            et_login_password.setText(Share.get().pwd)
        }
        findViewById<TextView>(R.id.select_nb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_num_select, null)
                // Each option listener reads pop.element when clicked to dismiss the popup.
                val pop = Ref.ObjectRef<PopupWindowBase>()
                pop.element = PopupWindowBase(contentView)
                contentView.findViewById<View>(R.id.tv_isGood).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // This option clears firstnum yet labels the selector "+86", so no digits
                        // are prepended.
                        firstnum = ""
                        findViewById<TextView>(R.id.select_nb).text = "+86"
                        pop.element.dismiss()
                    }
                })

                contentView.findViewById<View>(R.id.tv_isStore).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Other options store the full prefix; login strips the '+', so "+852"
                        // becomes "852".
                        firstnum = "+852"
                        findViewById<TextView>(R.id.select_nb).text = firstnum
                        pop.element.dismiss()
                    }
                })

                contentView.findViewById<View>(R.id.tv_jubao).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        firstnum = "+853"
                        findViewById<TextView>(R.id.select_nb).text = firstnum
                        pop.element.dismiss()
                    }
                })
                contentView.findViewById<View>(R.id.tv_share).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        firstnum = "+886"
                        findViewById<TextView>(R.id.select_nb).text = firstnum
                        pop.element.dismiss()

                    }
                })
                pop.element.showAsDropDown(findViewById<TextView>(R.id.select_nb), -10, 60)

            }
        })
    }

    /**
     * Routes back, forgot-password, phone-login, login and register clicks to onClick below.
     */
    override fun bindEvent() {
        super.bindEvent()
        iv_login_account_back.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        tv_login_phone.setOnClickListener(this)
        tv_login_account.setOnClickListener(this)
        tv_register_account.setOnClickListener(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_login_account
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_login_account_back -> {
                finish()
            }
            R.id.tv_forget_password -> {
                openActivity(FindPwdActivity::class.java)
            }
            R.id.tv_login_phone -> {
                openActivity(PhoneLoginActivity::class.java)
            }
            R.id.tv_register_account -> {
                openActivity(RegisterActivity::class.java)
            }
            R.id.tv_login_account -> {
                // Both fields are trimmed. The password must pass ValidatorUtil.isPassword, and a
                // failure shows a toast and sends nothing.
                val account = et_login_account.text.toString().trim()
                val password = et_login_password.text.toString().trim()
                if (!ValidatorUtil.isPassword(password)) {
                    showToask("请输入6-18位的密码")
                    return
                }
                login(account, password)
            }
        }
    }

    fun login(account: String, password: String) {
        val map = HashMap<String, String>()
        // With firstnum "+853" and account "66667777", the request account becomes "85366667777".
        map.put("account", firstnum.replace("+", "") + account)
        map.put("loginPwd", password)
        ChenBangControllor.getInstance().login(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logD("我的信息")
                showToask("登录成功")
                // The data string is parsed as JSON into UserBean, whose fields feed the Share
                // writes below.
                val user = GsonUtils.GsonToBean(data, UserBean::class.java)
                Share.get().savePhone(firstnum.replace("+", "") + account)
                Share.get().savePwd(password)
                // Login state is stored as the string "1"; the id and flag values become strings
                // through concatenation.
                Share.get().saveIsLogin("1")
                Share.get().saveTOKEN(user.getToken())
                Share.get().saveUserImg(user.getMemberAvatar())
                Share.get().saveUserName(user.getMemberName())
                Share.get().saveUserId("" + user.getMemberId())
                Share.get().saveUserSex(user.getMemberSex())
                Share.get().saveUserQQ(user.getQqCode())
                Share.get().saveIsCommiss("" + user.getIsCommiss())
                Share.get().saveIsSetPPwd("" + user.getIsSetPPwd())
                ShareUtils.getInstance().setCache("gradeName",user.getGradeName())
                // Notices go out only after every value is stored, so refreshed screens see the
                // new login.
                finish()
                RefreshListener.onNotity("MineFragment")
                RefreshListener.onNotity("CartFragment_")
                // GoodOrderActivity is notified only while AppManager still holds it, and
                // CartFragment_ then gets a second notice.
                if(AppManager.hasActivity("GoodOrderActivity")){
                    RefreshListener.onNotity("GoodOrderActivity")
                    RefreshListener.onNotity("CartFragment_")
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // An errorType of 1 is shown as a toast; any other type is only logged.
                if (errorType == 1) {
                    LogUtils.logE(error)
                    showToask(error.toString())
                } else {
                    LogUtils.logE(error)
                }
            }

        })
    }
}
