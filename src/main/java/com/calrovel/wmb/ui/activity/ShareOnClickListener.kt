/*
 * Opens the share dialog for the goods detail screen. It inflates dialog_share, wraps it in a
 * DialogFactory and wires the cancel, WeChat, WeChat Moments and QQ buttons. Each share listener
 * gets this object, to reach the activity's goods data, and the dialog, which it dismisses after
 * sharing.
 */
package com.calrovel.wmb.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R

class ShareOnClickListener(val activity: GoodDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val view = LayoutInflater.from(activity.mContext).inflate(R.layout.dialog_share, null)
        val dialog = DialogFactory(activity.mContext!!, view, false, true)
        view.findViewById<TextView>(R.id.tv_dialog_cancle).setOnClickListener(DismissShareClickListener(dialog))
        view.findViewById<TextView>(R.id.tv_share_wx).setOnClickListener(WechatShareClickListener(this, dialog))
        view.findViewById<TextView>(R.id.tv_share_wx_circle).setOnClickListener(WechatMomentsShareClickListener(this, dialog))
        view.findViewById<TextView>(R.id.tv_share_qq).setOnClickListener(QqShareClickListener(this, dialog))
        dialog.show()

    }
}
