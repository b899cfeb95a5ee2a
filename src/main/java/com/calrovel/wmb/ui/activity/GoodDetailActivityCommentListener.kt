/*
 * Receives the comment-list response for the goods detail screen and parses the JSON string into
 * CommentBean items. It then installs a new CommentNewDataAdapter on the activity's
 * rv_good_comment list with a vertical layout.
 */
package com.calrovel.wmb.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R

class GoodDetailActivityCommentListener(private val activity: GoodDetailActivity) : OnBaseDataListener<String> {
    override fun onNewData(data: String?) {
        LogUtils.logE("data==" + data)
        val list = GsonUtils.GsonToList(data, CommentListTypeToken())
        // The same parsed list serves as both the adapter's logged list and its row data.
        activity.adapter = CommentNewDataAdapter(list, activity.mContext, list, R.layout.adapter_comment)
        activity.findViewById<RecyclerView>(R.id.rv_good_comment).layoutManager = LinearLayoutManager(activity.mContext, LinearLayoutManager.VERTICAL, false)

        activity.findViewById<RecyclerView>(R.id.rv_good_comment).adapter = activity.adapter
    }

    /**
     * Error type 1 is shown to the user as a short toast; every other type is only logged.
     */
    override fun onError(errorType: Int, error: String?) {
        if (errorType == 1) {
            ToastUtil.getInstance(activity.activity).shortToast(error)
        } else {
            LogUtils.logE(error)
        }
    }
}
