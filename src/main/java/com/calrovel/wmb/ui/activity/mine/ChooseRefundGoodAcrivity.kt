/*
 * Lets the user pick which goods of an order to refund. initView takes an OrderInfoBean from the
 * "orderInfo" extra and lists its goodsVoList with a checkbox per item. Each checkbox is bound to
 * the item's isCheck flag, and tapping a row toggles its checkbox. On confirm the checked items
 * are counted. With at least one checked, the same orderInfo, now carrying the selections, is sent
 * to "RefundMoneyActivity" through RefreshListener and this screen closes.
 */
package com.calrovel.wmb.ui.activity.mine

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.bean.OrderInfoBean

class ChooseRefundGoodAcrivity : BaseSwipeBackActivity(), View.OnClickListener {

    var adapter: BaseRecyclerAdapter<OrderGoodBean>? = null
    /**
     * Points at the same list object as orderInfo.goodsVoList, so isCheck changes made here are
     * visible in the orderInfo sent on confirm; stays null when the order has no goods.
     */
    var goodList: ArrayList<OrderGoodBean>? = null

    var orderInfo: OrderInfoBean? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_choose_refund_goods
    }

    override fun initView() {
        super.initView()
        (findViewById(R.id.layout_title) as TextView).text = "选择"
        // Reads extras without a null check, so this screen needs to be started with an extras
        // bundle.
        if (this.intent.extras.getSerializable("orderInfo") !=null){
            orderInfo = this.intent.extras.getSerializable("orderInfo") as OrderInfoBean
            if (orderInfo?.goodsVoList != null && !orderInfo?.goodsVoList!!.isEmpty()){
                // A cast, not a copy: selections are written into the order's own goods objects.
                goodList = orderInfo?.goodsVoList as ArrayList<OrderGoodBean>?
                adapter = object :BaseRecyclerAdapter<OrderGoodBean>(getActivity(), goodList, R.layout.adapter_choose_refund_goods) {
                    override fun convert(holder: BaseRecyclerHolder, item: OrderGoodBean, position: Int, isScrolling: Boolean) {
                        holder?.setText(R.id.tv_choose_refund_good_name, item?.goodsName)
                        holder?.setText(R.id.tv_choose_refund_good_count, "x"+item?.goodsNum)
                        // Clears the listener of a recycled view before setting isChecked;
                        // otherwise that assignment would fire the old listener and overwrite the
                        // isCheck of the previously bound item.
                        holder?.getView<CheckBox>(R.id.cb_refund_good)?.setOnCheckedChangeListener(null)
                        holder?.getView<CheckBox>(R.id.cb_refund_good)?.isChecked = item.isCheck
                        // Falls back to the launcher icon when a good has no image URL.
                        if (item?.goodsImage != null)
                            holder?.setImageByUrl(R.id.iv_choose_refund_good, item?.goodsImage)
                        else
                            holder?.setImageResource(R.id.iv_choose_refund_good, R.mipmap.ic_launcher)

                        holder?.getView<CheckBox>(R.id.cb_refund_good)?.setOnCheckedChangeListener(
                                object :CompoundButton.OnCheckedChangeListener{
                                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                                        // Every change of the checkbox is written back to the
                                        // item's isCheck flag.
                                        item.isCheck = isChecked
                                    }
                                }
                        )
                        // Toggling the checkbox here fires its change listener, so a tap on the
                        // row also updates item.isCheck.
                        holder?.getView<LinearLayout>(R.id.ll_choose_refund_good)?.setOnClickListener(
                                object :View.OnClickListener{
                                    override fun onClick(v: View?) {
                                        if (holder.getView<CheckBox>(R.id.cb_refund_good).isChecked)
                                            holder.getView<CheckBox>(R.id.cb_refund_good).isChecked =false
                                        else
                                            holder.getView<CheckBox>(R.id.cb_refund_good).isChecked = true
                                    }
                                }
                        )
                    }
                }
                (findViewById(R.id.rv_choose_refund_goods) as RecyclerView).adapter = adapter
                (findViewById(R.id.rv_choose_refund_goods) as RecyclerView).layoutManager = LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false)
            }
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<View>(R.id.layout_back).setOnClickListener(this)
        findViewById<View>(R.id.tv_choose_refund_good_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back ->{
                finish()
            }
            R.id.tv_choose_refund_good_confirm ->{
                // Counts the selected goods; for example, three goods with one checked gives 1,
                // and the selection is accepted.
                var hasCheck = 0
                for (item in goodList!!){
                    if (item.isCheck)
                        hasCheck += 1
                }
                if (hasCheck <=0) {
                    showToask("您未选择商品")
                    return
                }
                // The receiver gets the whole order; it can tell the chosen goods apart by their
                // isCheck flags.
                RefreshListener.onNotity("RefundMoneyActivity", orderInfo)
                finish()
            }
        }
    }

}
