/*
 * Runs a pay-password change as three steps in a swipeable pager, with each fragment built from
 * its page index and the pager itself. The first step depends on the stored isSetPPwd flag, and
 * the other two are always FragmentSettingPayPwd. Back leaves at once from the first step but asks
 * for confirmation from any later one.
 */
package com.calrovel.wmb.ui.activity.mine.setting

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.sharepreference.Share
import com.calrovel.utils.GlobalUtils
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.fragments.mine.paypwd.FragmentSettingPayPwd
import com.calrovel.wmb.ui.fragments.mine.paypwd.SettingPayPwdFragment
import kotlinx.android.synthetic.main.activity_update_pay_pwd.*

class UpdatePayPwdActivity : BaseSwipeBackActivity(), View.OnClickListener {

    override fun setLayoutId(): Int {
        return R.layout.activity_update_pay_pwd
    }


    override fun initView() {
        super.initView()
        // Each change starts with no SMS code held, so an earlier change's code is not sent again.
        GlobalUtils.code = ""
        val adapter = MainAdapter(supportFragmentManager)
        nsvp_settingPayPwd.setAdapter(adapter)
        // With a limit of 2 and only three pages, no page is torn down while the user moves
        // between steps.
        nsvp_settingPayPwd.setOffscreenPageLimit(2)
        nsvp_settingPayPwd.setCurrentItem(0, false)
    }

    // Builds its three fragments once, in the constructor, and getItem hands back those same
    // instances.
    private inner class MainAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {


        private val fragments = ArrayList<Fragment>()

        init {
            val payPwd = Share.get().isSetPPwd
            // Only the exact string "1" selects SettingPayPwdFragment for page 0; any other value,
            // null included, gives FragmentSettingPayPwd with index 0.
            if ("1" == payPwd) {
                fragments.add(SettingPayPwdFragment(0, nsvp_settingPayPwd))
            } else {
                fragments.add(FragmentSettingPayPwd(0, nsvp_settingPayPwd))
            }
            fragments.add(FragmentSettingPayPwd(1, nsvp_settingPayPwd))
            fragments.add(FragmentSettingPayPwd(2, nsvp_settingPayPwd))
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }


    override fun bindEvent() {
        super.bindEvent()
        iv_settingPayPwd_back.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_settingPayPwd_back -> {
                // Step 0 closes straight away; from step 1 or 2 the user must confirm through
                // showDialog.
                if (nsvp_settingPayPwd.currentItem == 0) {
                    finish()
                } else {
                    showDialog()
                }
            }
        }
    }

    // A refresh request closes this screen instead of reloading it.
    override fun onRefresh() {
        super.onRefresh()
        finish()
    }

    fun showDialog() {
        val dialog: DialogFactory
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_layout, null)
        dialog = DialogFactory(mContext!!, view, false, true)
        val dialogContext = view.findViewById<TextView>(R.id.tv_dialog_context)
        dialogContext.text = "确定放弃修改？"
        // Confirming closes the dialog, then finishes the activity.
        view.findViewById<TextView>(R.id.tv_dialog_right).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                this@UpdatePayPwdActivity.finish()
            }

        })
        // Cancelling only closes the dialog and keeps the user on the current step.
        view.findViewById<TextView>(R.id.tv_dialog_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
        dialog.show()

    }

}
