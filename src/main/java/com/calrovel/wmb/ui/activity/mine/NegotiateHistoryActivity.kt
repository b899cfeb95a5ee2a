/*
 * Shows the negotiation record for one after-sale request: the user's side (current user name,
 * creation time and reason), and the store's side only when the seller has left a message. All
 * data comes from an AfterSaleInfoBean passed in the launching Intent's extras under "bean", and
 * the back button only finishes the screen.
 */
package com.calrovel.wmb.ui.activity.mine

import android.view.View
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.sharepreference.Share
import com.calrovel.utils.DateUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AfterSaleInfoBean
import kotlinx.android.synthetic.main.activity_negotiate_history.*

class NegotiateHistoryActivity : BaseSwipeBackActivity() ,View.OnClickListener{
    override fun setLayoutId(): Int {
        return R.layout.activity_negotiate_history
    }

    override fun initView() {
        super.initView()
        layout_title.text = "协商历史"
        // Requires the Intent to carry extras. Nothing beyond the title is filled when "bean" is
        // absent or null, as happens when RefundResultActivity opens this screen before its
        // request has returned.
        if (intent.extras.getSerializable("bean") != null){
            bean = intent.extras.getSerializable("bean") as AfterSaleInfoBean?
            tv_user_name.text = Share.get().userName
            tv_user_time.text = DateUtils.transferLongToDate("yyyy-MM-dd HH:mm",bean?.createTime)
            tv_user_question.text = bean?.reasonInfo
            // A null or empty sellerMessage leaves the store views as the layout defines them.
            if (!bean?.sellerMessage.isNullOrEmpty()){
                tv_store_name.text = bean?.storeName
                tv_store_time.text = DateUtils.transferLongToDate("yyyy-MM-dd HH:mm",bean?.replyTime)
                tv_store_reply.text = bean?.sellerMessage
            }
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layout_back -> finish()
        }
    }

    var bean :AfterSaleInfoBean ?= null
}
