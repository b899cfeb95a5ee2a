/*
 * Shares the current goods to WeChat Moments. It builds the share page URL from HOST2 plus the
 * activity's goodsId and hands the goods name, subtitle and image to ShareUtils. The dialog is
 * dismissed afterwards, so a single tap shares once.
 */
package com.calrovel.wmb.ui.activity

import com.calrovel.wmb.net.ChenBangHttp
import android.view.View

import cn.sharesdk.wechat.moments.WechatMoments

import com.calrovel.utils.ShareUtils
import com.calrovel.widget.dialog.DialogFactory

class WechatMomentsShareClickListener(private val listener: ShareOnClickListener,private val dialog: DialogFactory) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = ChenBangHttp.HOST2 + "cowboy-api/share_goods.html?goodsId=${listener.activity.goodsId}"
        ShareUtils.showShare(listener.activity.mContext, WechatMoments.NAME,
                listener.activity.goodsBean?.goodsName, url, listener.activity.goodsBean?.goodsSubtitle, listener.activity.goodsBean?.goodsImage
        )
        dialog.dismiss()
    }
}
