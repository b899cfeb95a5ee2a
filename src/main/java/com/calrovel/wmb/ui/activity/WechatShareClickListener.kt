/*
 * Shares the current goods to a WeChat friend. It builds the share page URL from HOST2 and
 * goodsId, sends the goods name, subtitle and image through ShareUtils, then dismisses the share
 * dialog.
 */
package com.calrovel.wmb.ui.activity

import com.calrovel.wmb.net.ChenBangHttp
import android.view.View

import cn.sharesdk.wechat.friends.Wechat

import com.calrovel.utils.ShareUtils
import com.calrovel.widget.dialog.DialogFactory

class WechatShareClickListener(private val listener: ShareOnClickListener, private val dialog: DialogFactory) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = ChenBangHttp.HOST2 + "cowboy-api/share_goods.html?goodsId=${listener.activity.goodsId}"
        ShareUtils.showShare(listener.activity.mContext, Wechat.NAME,
                listener.activity.goodsBean?.goodsName, url, listener.activity.goodsBean?.goodsSubtitle, listener.activity.goodsBean?.goodsImage
        )
        dialog.dismiss()
    }
}
