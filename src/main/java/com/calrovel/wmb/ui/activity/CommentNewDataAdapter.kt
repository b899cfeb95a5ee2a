/*
 * Binds each CommentBean to one row of the base recycler adapter. Each row shows the author name,
 * the creation time formatted as yyyy-MM-dd and the comment text. When the author has an image
 * URL, it also loads that avatar.
 */
package com.calrovel.wmb.ui.activity

import android.content.Context

import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.utils.DateUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.good.CommentBean

/**
 * The private list is read only for logging; the rows come from datas, which is handed to the base
 * adapter.
 */
class CommentNewDataAdapter(private val list: List<CommentBean>?, context: Context?, datas: List<CommentBean>?, layoutItemId: Int) : BaseRecyclerAdapter<CommentBean>(context, datas, layoutItemId) {
    override fun convert(holder: BaseRecyclerHolder, item: CommentBean, position: Int, isScrolling: Boolean) {
        holder.setText(R.id.tv_comment_author, "" + item.gevalFrommembername)
        holder.setText(R.id.tv_comment_time, DateUtils.transferLongToDate("yyyy-MM-dd", item.createTime))
        holder.setText(R.id.tv_comment_context, "" + item.gevalContent)
        LogUtils.logE("评价数" + list!!.size)
        // With a null or empty URL the avatar view is not touched, so it keeps whatever it already
        // showed.
        if (!item.gevalFrommemberimg.isNullOrEmpty()) {
            holder.setImageByUrl(R.id.riv_comment_authorAir, item.gevalFrommemberimg)
        }
    }
}
