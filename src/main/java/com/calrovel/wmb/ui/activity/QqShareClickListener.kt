/*
 * Shares the current goods to QQ. It builds a share page URL from HOST2 and the activity's
 * goodsId, passes the goods name, subtitle and image to ShareUtils, then closes the share dialog.
 */
package com.calrovel.wmb.ui.activity

import com.calrovel.wmb.net.ChenBangHttp
import android.view.View

import cn.sharesdk.tencent.qq.QQ

import com.calrovel.utils.ShareUtils
import com.calrovel.widget.dialog.DialogFactory

class QqShareClickListener(private val listener: ShareOnClickListener,private val dialog: DialogFactory) : View.OnClickListener {
    override fun onClick(v: View?) {
        val url = ChenBangHttp.HOST2 + "cowboy-api/share_goods.html?goodsId=${listener.activity.goodsId}"
        ShareUtils.showShare(listener.activity.mContext, QQ.NAME,
                listener.activity.goodsBean?.goodsName, url, listener.activity.goodsBean?.goodsSubtitle, listener.activity.goodsBean?.goodsImage
        )
        dialog.dismiss()
    }
}
