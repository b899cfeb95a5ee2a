/*
 * Shows shipment tracking for one order: initView reads an OrderGoodBean from the "myOrder" intent
 * extra, shows its image, then calls getLogisticsTrack. That method posts the order id and, when
 * the response arrives, parses it into a TraceBean and fills the title, the carrier line and the
 * trace list. goodbean must be set before getLogisticsTrack runs, because both methods dereference
 * it with !!.
 */
package com.calrovel.wmb.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.bumptech.glide.Glide
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.bean.TraceBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.mine.adapter.TraceAdapter
import kotlinx.android.synthetic.main.activity_trace.*

class MatterFlowActivity : BaseSwipeBackActivity(), View.OnClickListener {
    // Stays null until the first tracking response is parsed in onNewData.
    var tracebean: TraceBean ?= null
    var goodbean: OrderGoodBean ?= null
    var adapter: TraceAdapter ?= null
    var orderid: String ?= null
    override fun initView() {
        super.initView()
        layout_title.text = "物流详情"
        // When the extra is absent, goodbean keeps its null default.
        if (intent.extras.getSerializable("myOrder") != null) {
            goodbean = intent.extras.getSerializable("myOrder") as OrderGoodBean?
        }
        layout_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // A missing "myOrder" extra makes the !! here throw before any request is sent.
        Glide.with(this).load(goodbean!!.goodsImage).into(goods_image)
        getLogisticsTrack()
    }

    fun getLogisticsTrack() {
        var maps: HashMap<String, String> = HashMap<String, String>()
        // Prepending "" turns the id into a String, so an orderId of 1024 is sent as "1024".
        maps.put("orderId", "" + goodbean!!.orderId)
        ChenBangControllor.getInstance().getLogisticsTrack(HashMapUtils.getHashMap(maps), activity, object : OnBaseDataListener<String> {

            override fun onNewData(data: String?) {
                tracebean = GsonUtils.GsonToBean(data, TraceBean::class.java)
                product_title.text = goodbean!!.goodsName
                // Joins carrier name and code with a colon, so "SF" and "123" become "SF:123".
                ship_type.text = tracebean!!.shippingName + ":" + tracebean!!.shippingCode
                // The adapter and layout manager are attached only when entries exist, so an empty
                // list leaves the RecyclerView without an adapter.
                if (tracebean?.list!!.size > 0) {
                    adapter = TraceAdapter(mContext, tracebean!!.list)
                    trace_rc.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    trace_rc.adapter = adapter
                }

            }

            // Errors are ignored, so the views keep their layout defaults.
            override fun onError(errorType: Int, error: String?) {

            }

        })
    }

    override fun onClick(v: View?) {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_trace
    }

}
