/*
 * Shows the goods of an order passed in the intent and lets the user choose between two refund
 * types for it. initView fills a header row from the order's first item, and bindEvent routes four
 * clickable views to onClick. onClick either toggles a list of the remaining items or opens
 * RefundMoneyActivity with the whole order. goodList is filled in initView and trimmed by one item
 * the first time the list is expanded, when its adapter is built.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.utils.AppManager
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.bean.OrderInfoBean

import java.util.ArrayList

/**
 * 退换货申请
 */
class ChooseRefundMoneyActivity : BaseSwipeBackActivity(), View.OnClickListener {

    //订单信息
    var orderInfo: OrderInfoBean? = null

    /**
     * Holds the order's goods. It stays null when the order is missing or has no goods. Index 0
     * feeds the header row and is removed before the expandable list uses it.
     */
    var goodList: ArrayList<OrderGoodBean>? = null

    /**
     * When orderInfo is absent or its goods list is empty, the header views keep whatever the
     * layout defines and goodList stays null.
     */
    override fun initView() {
        super.initView()

        findViewById<TextView>(R.id.layout_title).setText("选择服务类型")

        if (intent.extras.getSerializable("orderInfo") != null) {
            orderInfo = intent.extras.getSerializable("orderInfo") as OrderInfoBean
            if (orderInfo?.goodsVoList != null && orderInfo?.goodsVoList!!.isNotEmpty()) {
                // Copy rather than cast: goodList and orderInfo.goodsVoList are separate list
                // objects.
                goodList = ArrayList<OrderGoodBean>(orderInfo?.goodsVoList!!)
                Glide.with(this).load(goodList!![0].goodsImage).into(findViewById<RoundedImageView>(R.id.riv_refund_goodImg))
                findViewById<TextView>(R.id.tv_refund_goodName).text = goodList!![0].goodsName
                findViewById<TextView>(R.id.tv_refund_goodNum).text = "x" + goodList!![0].goodsNum
                // The expand row is revealed only for multi-item orders. The count shown includes
                // the header item, so 3 goods give "等3件商品" while the list later shows 2.
                if (goodList!!.size > 1) {
                    findViewById<LinearLayout>(R.id.ll_refund_goods).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_refund_goodNum_title).text = "等${goodList!!.size}件商品"
                }
            }
        }
        // Registers this activity with AppManager under the key "ChooseRefundMoneyActivity".
        AppManager.addDestoryActivity(this, "ChooseRefundMoneyActivity")
    }

    /**
     * All four views share this activity as their listener, so every click is dispatched by view
     * id in onClick.
     */
    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_refund_good_more).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_refund_money).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_refund_good_money).setOnClickListener(this)
    }

    //商品列表
    var adapter: BaseRecyclerAdapter<OrderGoodBean>? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> {
                LogUtils.logE("退款返回")
                finish()
            }
            R.id.tv_refund_good_more -> {
                //展开或收起商品列表
                if ("展开" == findViewById<TextView>(R.id.tv_refund_good_more).text.toString()) {
                    findViewById<TextView>(R.id.tv_refund_good_more).text = "收起"
                    val drawable = resources.getDrawable(R.mipmap.up_icon);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                    findViewById<TextView>(R.id.tv_refund_good_more).setCompoundDrawables(null, null, drawable, null);

                    findViewById<RecyclerView>(R.id.rv_refund_good).visibility = View.VISIBLE
                    if (adapter == null) {
                        // The first item is already shown in the header row, so it is dropped
                        // before the list adapter is built; the adapter is created only once, so
                        // this removal happens at most once per activity instance. goodList is a
                        // copy made in initView, so orderInfo.goodsVoList passed on to
                        // RefundMoneyActivity keeps all its items.
                        goodList?.removeAt(0)
                        // Each row shows name, "x" plus quantity and the image URL. A row whose
                        // image is null falls back to ic_launcher.
                        adapter = object : BaseRecyclerAdapter<OrderGoodBean>(getActivity(), goodList, R.layout.adapter_refund_good) {
                            override fun convert(holder: BaseRecyclerHolder, item: OrderGoodBean, position: Int, isScrolling: Boolean) {
                                holder.setText(R.id.tv_refund_goodName, item.goodsName)
                                holder.setText(R.id.tv_refund_goodNum, "x" + item.goodsNum)
                                if (item.goodsImage != null) {
                                    holder.setImageByUrl(R.id.riv_refund_goodImg, item.goodsImage)
                                } else {
                                    holder.setImageResource(R.id.riv_refund_goodImg, R.mipmap.ic_launcher)
                                }
                            }
                        }
                        findViewById<RecyclerView>(R.id.rv_refund_good).adapter = adapter
                        // A vertical, non-reversed layout lists the remaining items top to bottom.
                        findViewById<RecyclerView>(R.id.rv_refund_good).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    }
                } else {
                    // Collapsing only hides the list. The adapter and the trimmed goodList are
                    // kept, so expanding again reuses them without removing another item.
                    findViewById<RecyclerView>(R.id.rv_refund_good).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_refund_good_more).text = "展开"
                    val drawable = resources.getDrawable(R.mipmap.down_icon);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
                    findViewById<TextView>(R.id.tv_refund_good_more).setCompoundDrawables(null, null, drawable, null);
                }
            }
            // The two refund branches differ only in the "tag" extra: "0" for refund only and "1"
            // for return and refund. Both pass the full orderInfo.
            R.id.ll_refund_money -> {
                //仅退款
                var bundle = Bundle()
                bundle.putSerializable("orderInfo", orderInfo)
                bundle.putString("tag", "0")
                openActivity(RefundMoneyActivity::class.java, bundle)
            }
            R.id.ll_refund_good_money -> {
                //退货退款
                var bundle = Bundle()
                bundle.putSerializable("orderInfo", orderInfo)
                bundle.putString("tag", "1")
                openActivity(RefundMoneyActivity::class.java, bundle)
            }
        }
    }

    /**
     * Supplies the layout that every findViewById call in this class looks up views in.
     */
    override fun setLayoutId(): Int = R.layout.activity_choose_refund_money


}
