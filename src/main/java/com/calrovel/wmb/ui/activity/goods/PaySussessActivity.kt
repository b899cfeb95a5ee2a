/*
 * Payment-success screen. It shows the payment type and the current date, and on leaving it closes
 * purchase-flow screens by the names they are registered under in AppManager. It registers itself
 * as "PaySussessActivity" so it can be closed by name as well. The back arrow, the order-detail
 * button and the system back key can each notify the order fragments through RefreshListener and
 * open MyOrdersActivity with tag 0. The return button goes to MainActivity instead.
 */
package com.calrovel.wmb.ui.activity.goods

import android.os.Bundle
import android.view.View

import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.utils.DateUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.activity.MainActivity
import com.calrovel.wmb.ui.activity.mine.MyOrdersActivity
import kotlinx.android.synthetic.main.activity_pay_sussess.*

class PaySussessActivity : BaseSwipeBackActivity(), View.OnClickListener {
    var payType: String = ""
    override fun setLayoutId(): Int  =R.layout.activity_pay_sussess

    override fun initView() {
        super.initView()
        // The name given here is the one the tv_order_detail path passes to destoryActivity.
        AppManager.addDestoryActivity(this,"PaySussessActivity")
        layout_title.text = "支付成功"
        if(intent.extras.getString("payType") != null){
            payType = intent.extras.getString("payType")

            // The date shown is the device time when the screen opens, formatted as yyyy-MM-dd,
            // not a time from the order itself.
            val mOrderTime = System.currentTimeMillis()
            tv_order_payType.setText("交易方式：" + payType)
            tv_order_createTime.setText("下单时间：" + DateUtils.transferLongToDate("yyyy-MM-dd", mOrderTime));

        }
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        tv_order_detail.setOnClickListener(this)
        tv_order_return.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layout_back->{
                AppManager.destoryActivity("GoodDetailActivity")
                AppManager.destoryActivity("GoodOrderActivity")
                AppManager.destoryActivity("PayMoneyActivity")
                // MyOrdersActivity is opened only when AppManager reports that
                // OrderDetailsActivity exists.
                if(AppManager.isActivity("OrderDetailsActivity")){
                    val bundle = Bundle()
                    bundle.putInt("tag", 0)
                    // Each fragment name gets "dtailbtnclick" before MyOrdersActivity opens with
                    // tag 0.
                    RefreshListener.onNotity("WaitReceivingOrderFragment", "dtailbtnclick", "");
                    RefreshListener.onNotity("WaitPayOrderFragment", "dtailbtnclick", "");
                    RefreshListener.onNotity("OrderFragment", "dtailbtnclick", "");
                    openActivity(MyOrdersActivity::class.java, bundle)
                }
                finish()
            }
            // Unlike the back arrow, this path always opens MyOrdersActivity. It also closes the
            // search and classify screens, and this screen, by name.
            R.id.tv_order_detail->{
                AppManager.destoryActivity("SearchActivity")
                AppManager.destoryActivity("SearchGoodActivity")
                AppManager.destoryActivity("GoodClassifyActivity")
                AppManager.destoryActivity("GoodDetailActivity")
                AppManager.destoryActivity("GoodOrderActivity")
                AppManager.destoryActivity("PayMoneyActivity")
                AppManager.destoryActivity("PaySussessActivity")
                val bundle = Bundle()
                bundle.putInt("tag", 0)
                RefreshListener.onNotity("WaitReceivingOrderFragment", "dtailbtnclick", "");
                RefreshListener.onNotity("WaitPayOrderFragment", "dtailbtnclick", "");
                RefreshListener.onNotity("OrderFragment", "dtailbtnclick", "");
                openActivity(MyOrdersActivity::class.java, bundle)
                finish()
            }
            R.id.tv_order_return->{
                // Goes to MainActivity without calling finish here.
                AppManager.goActivity(mContext, MainActivity::class.java)
            }

        }
    }

    override fun onBackPressed() {
        // The default back handling runs first. The same OrderDetailsActivity check as the back
        // arrow follows, and then finish.
        super.onBackPressed()
        if(AppManager.isActivity("OrderDetailsActivity")) {
            val bundle = Bundle()
            bundle.putInt("tag", 0)
            RefreshListener.onNotity("WaitReceivingOrderFragment", "dtailbtnclick", "");
            RefreshListener.onNotity("WaitPayOrderFragment", "dtailbtnclick", "");
            RefreshListener.onNotity("OrderFragment", "dtailbtnclick", "");
            openActivity(MyOrdersActivity::class.java, bundle)
        }
        finish()

    }
}
