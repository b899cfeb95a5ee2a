/*
 * Binds each store row of the order confirmation list and builds a nested list of that store's
 * cart items inside it. Each row takes one of two paths by store type: type "1" shows price plus
 * freight and the goods coupons, and any other type shows the service price, the service coupons
 * and per-item booking controls. The adapter works against CartsOrderActivity's shared state: it
 * reads totalPrice, couponTotal() and dateTime, overwrites cartAdapter, recerveAdapter and
 * curcars, and hands coupon picks to setCouponDialog and booking deletions to RefreshListener. The
 * row reads the chosen coupon only from couponStr and couponPrice on the StoreInfo when it is
 * bound.
 */
package com.calrovel.wmb.ui.activity.goods

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerAdapter2
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CartBean
import com.calrovel.wmb.bean.CartFamilyBean
import com.calrovel.wmb.bean.cart.StoreInfo
import com.calrovel.wmb.ui.activity.mine.MyFamilyActivity

import java.io.Serializable
import java.text.DecimalFormat

/**
 * Keeps the activity so rows can read order totals and coupon sums, write the screen's total view
 * and replace the activity's nested adapters; context, list and layoutId go straight to the base
 * adapter.
 */
class CartsOrderStoreAdapter(
        private val activity: CartsOrderActivity,
        context: Context?,
        list: List<StoreInfo>?,
        layoutId: Int) : BaseRecyclerAdapter<StoreInfo>(context, list, layoutId) {

    /**
     * Runs for each store row; the goods and service paths set different price views, and each
     * builds its own nested item adapter and attaches it to rv_good_list.
     */
    override fun convert(holder: BaseRecyclerHolder, item: StoreInfo, position: Int, isScrolling: Boolean) {
        holder!!.setText(R.id.tv_storeName, item!!.name)
        LogUtils.logE("商店=" + item.name + "；运费=" + item.freight)
        // Freight is printed as its raw value, unlike the price, which is formatted to two
        // decimals.
        holder!!.setText(R.id.tv_goodType_freight, "" + item.freight)
        // Coupon text and click handler are reset first because holders are reused, so a row with
        // no coupons never keeps a previous store's handler or text.
        holder!!.setText(R.id.tv_coupon_good, "暂无可用")
        holder.getView<LinearLayout>(R.id.ll_select_coupon).setOnClickListener(null)

        // Kotlin == is null-safe, so a null type or any value other than "1" takes the service
        // path.
        if ("1" == item.type) {//好物
            LogUtils.logE("item.price="+item.price)
            var df = DecimalFormat("0.00")//格式化小数
            // DecimalFormat("0.00") prints two decimals, e.g. price 10.5 plus freight 6 shows
            // "16.50"; halfway values round half-even.
            var number = (item.price + item.freight).toDouble()
            holder!!.setText(R.id.tv_goodType_price, df.format(number))//返回的是String类型的
            holder!!.setViewGone(R.id.ll_server_good)
            holder!!.setViewVisible(R.id.ll_good)
            if (item.orderCouponBean != null) {
                var orderCoupon = item.orderCouponBean
                // The coupon row is wired only when at least one goods coupon exists; otherwise
                // its text and click handler stay cleared.
                if (orderCoupon.getGoods() != null && orderCoupon.getGoods().size>0) {
                    // A null or empty couponStr means nothing is chosen yet, so the row shows how
                    // many goods coupons exist, e.g. three give "3个红包可用".
                    if(item.couponStr==null||item.couponStr.length==0){//未选择红包
                        holder!!.setText(R.id.tv_coupon_good,orderCoupon.getGoods().size.toString()+"个红包可用")
                    }else{
                        holder!!.setText(R.id.tv_coupon_good,item.couponStr+"")
                        var df = DecimalFormat("0.00")//格式化小数
                        // Once a coupon is chosen the shown price is price plus freight minus
                        // couponPrice, e.g. 10.5 + 6 - 3 formats as "13.50".
                        var number = (item.price + item.freight - item.couponPrice)
                        holder!!.setText(R.id.tv_goodType_price, df.format(number).toString())//返回的是String类型的
                        var tv = activity!!.findViewById<TextView>(R.id.tv_orders_money)
                        // Writes the order total straight into the activity's view from the
                        // current totalPrice minus the coupons chosen for all stores.
                        tv!!.setText(df.format(activity.totalPrice.toDouble() - activity.couponTotal()))//合计
                    }
                    // The highlight color is applied whether or not a coupon has been chosen, as
                    // long as goods coupons exist.
                    var tv = holder.getView<TextView>(R.id.tv_coupon_good)
                    tv.setTextColor(activity.getResources().getColor(R.color.cFF5257));// 设置颜色
                    var ll = holder.getView<LinearLayout>(R.id.ll_select_coupon)
                    // The handler reads the coupon bean again at click time and passes the goods
                    // coupon list together with this store to setCouponDialog.
                    ll.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(view: View?) {
                            var orderCoupon = item.orderCouponBean
                            var list = orderCoupon.getGoods()
                            activity.setCouponDialog(list, item)
                        }
                    })
                }

            }
            // The count is the number of CartBean entries, not the sum of goodsNum; a null
            // cartBeans throws here.
            holder!!.setText(R.id.tv_good_totleNum, "共" + item.cartBeans!!.size + "件商品")
            //商品列表
            activity.cartAdapter = object : BaseRecyclerAdapter2<CartBean>(
                    activity.activity,
                    item.cartBeans,
                    R.layout.adapter_order_detail_good) {
                // goodsType "1" hides the tv_platPrice and tv_toshopPrice lines; any other type
                // shows goodsPlatPrice and goodsToshopPrice in them.
                override fun convert(holder: BaseRecyclerHolder, good: CartBean, position: Int, isScrolling: Boolean) {
                    holder!!.setText(R.id.tv_goods_name, good!!.goodsName)
                    holder!!.setText(R.id.tv_goods_num, "" + good.goodsNum)
                    holder!!.setText(R.id.tv_goods_price, good!!.goodsStorePrice.toString())
                    //显示预约金小计和到院再付
                    if("1"==good.goodsType){
                        holder!!.setViewGone(R.id.tv_platPrice)
                        holder!!.setViewGone(R.id.tv_toshopPrice)
                    }else{
                        LogUtils.logE("价格"+good.goodsPlatPrice+good.goodsToshopPrice)
                        holder!!.setViewVisible(R.id.tv_platPrice)
                        holder!!.setViewVisible(R.id.tv_toshopPrice)

                        holder!!.setText(R.id.tv_platPrice,"预约金小计：¥"+ good.goodsPlatPrice)
                        holder!!.setText(R.id.tv_toshopPrice,"到院再付：¥"+good.goodsToshopPrice)

                    }
                    // Without an image URL the launcher icon is set, so a reused holder does not
                    // keep another item's picture.
                    if(good.goodsImages!=null){
                        holder.setImageByUrl(R.id.iv_goods_service, good.goodsImages)
                    }else{
                        holder.setImageResource(R.id.iv_goods_service, R.mipmap.ic_launcher)
                    }


                }

            }
            // cartAdapter on the activity is replaced on every store bind, so it ends up pointing
            // at the adapter of the last store bound.
            holder!!.setRecycleAdapter2(R.id.rv_good_list, activity.cartAdapter!!)
        } else {//服务
            // The service path mirrors the coupon logic above but uses the getService() coupons
            // and leaves freight out of the price.
            if (item.orderCouponBean != null) {
                var orderCoupon = item.orderCouponBean
                if (orderCoupon.getService() != null && orderCoupon.getService().size>0 ) {
                    if(item.couponStr==null||item.couponStr.length==0){//未选择红包
                        holder!!.setText(R.id.tv_coupon_good,orderCoupon.getService().size.toString()+"个红包可用")
                    }else{
                        holder!!.setText(R.id.tv_coupon_good,item.couponStr+"")
                        var df = DecimalFormat("0.00")//格式化小数
                        // For example, price 100 with couponPrice 20 shows "80.00"; freight is
                        // still printed in its own view at the top of convert.
                        var number = (item.price - item.couponPrice)
                        holder!!.setText(R.id.tv_goodType_price, df.format(number).toString())//返回的是String类型的
                        var tv = activity!!.findViewById<TextView>(R.id.tv_orders_money)
                        tv!!.setText(df.format(activity.totalPrice.toDouble() - activity.couponTotal()))//合计
                    }
                    var tv = holder.getView<TextView>(R.id.tv_coupon_good)
                    tv.setTextColor(activity.getResources().getColor(R.color.cFF5257));// 设置颜色
                    var ll = holder.getView<LinearLayout>(R.id.ll_select_coupon)
                    ll.setOnClickListener(object:View.OnClickListener{
                        override fun onClick(view: View?) {
                            var orderCoupon = item.orderCouponBean
                            var list = orderCoupon.getService()
                            activity.setCouponDialog(list, item)
                        }
                    })
                }

            }
            //服务商品列表
            holder!!.setText(R.id.tv_good_totleNum,"共"+item!!.cartBeans!!.size+"件商品")
            // The price comes from serverPrice here, and the service layout is shown in place of
            // the goods one.
            holder!!.setText(R.id.tv_serverType_price,item.serverPrice.toString()+"")
            holder!!.setViewVisible(R.id.ll_server_good)
            holder!!.setViewGone(R.id.ll_good)
            // Service items use adapter_order_detail_server and, besides prices and image, carry
            // the booking controls below.
            activity.cartAdapter = object : BaseRecyclerAdapter2<CartBean>(
                    activity.activity,
                    item.cartBeans,
                    R.layout.adapter_order_detail_server) {
                override fun convert(holder: BaseRecyclerHolder, good: CartBean, position: Int, isScrolling: Boolean) {
                    holder!!.setText(R.id.tv_goods_name,good!!.goodsName)
                    holder!!.setText(R.id.tv_goods_num,""+ good!!.goodsNum)
                    holder!!.setText(R.id.tv_goods_price,good!!.goodsStorePrice.toString())
                    //显示预约金小计和到院再付
                    if("1"==good.goodsType){
                        holder!!.setViewGone(R.id.tv_platPrice)
                        holder!!.setViewGone(R.id.tv_toshopPrice)
                    }else{
                        LogUtils.logE("价格"+good.goodsPlatPrice+good.goodsToshopPrice)
                        holder!!.setViewVisible(R.id.tv_platPrice)
                        holder!!.setViewVisible(R.id.tv_toshopPrice)

                        holder!!.setText(R.id.tv_platPrice,"预约金小计：¥"+ good.goodsPlatPrice)
                        holder!!.setText(R.id.tv_toshopPrice,"到院再付：¥"+good.goodsToshopPrice)

                    }
                    if(good.goodsImages!=null){
                        holder.setImageByUrl(R.id.iv_goods_service, good.goodsImages)
                    }else{
                        holder.setImageResource(R.id.iv_goods_service, R.mipmap.ic_launcher)
                    }
                    // The add button hides once every unit has a booked person, e.g. goodsNum 2
                    // with two entries; with a null list it is shown.
                    if(good.cartFamilyBeanList !=null){
                        if(good.goodsNum==good.cartFamilyBeanList.size){
                            var iv = holder.getView(R.id.iv_add_reserveTime) as ImageView
                            iv.setVisibility(View.GONE)
                        }else{
                            var iv = holder.getView(R.id.iv_add_reserveTime) as ImageView
                            iv.setVisibility(View.VISIBLE)
                        }
                    }else{
                        (holder.getView(R.id.iv_add_reserveTime) as ImageView).setVisibility(View.VISIBLE)
                    }
                    //添加预约人
                    var iv = holder.getView(R.id.iv_add_reserveTime) as ImageView
                    // The click stores the item in activity.curcars and opens MyFamilyActivity
                    // with tag 2 and the item as a Serializable extra; the cast needs CartBean to
                    // implement Serializable.
                    iv.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            LogUtils.logE("选择预约人")
                            var bundle = Bundle()
                            bundle!!.putInt("tag",2)
                            bundle!!.putSerializable("cartBean",good as Serializable)
                            activity.curcars=good
                            activity.openActivity(MyFamilyActivity::class.java,bundle)
                        }
                    })
                    // The booking list is only bound when entries exist; with a null list the
                    // nested RecyclerView has its adapter cleared.
                    if(good.cartFamilyBeanList !=null){
                        //预约信息列表
                        activity.recerveAdapter = object :BaseRecyclerAdapter2<CartFamilyBean>(
                                activity.activity,
                                good.cartFamilyBeanList,
                                R.layout.adapter_reserve_msg){
                            // Each booking row shows nameZh and mobile from familyBean, which must
                            // be non-null; recerveAdapter on the activity is replaced for every
                            // item bound.
                            override fun convert(reserveHolder: BaseRecyclerHolder, outfamily: CartFamilyBean, position: Int, isScrolling: Boolean) {
                                var familyBean = outfamily!!.familyBean
                                reserveHolder!!.setText(R.id.tv_people,"预约人："+familyBean!!.nameZh)
                                reserveHolder!!.setText(R.id.tv_people_phone,"联系电话："+familyBean!!.mobile)
                                // The time line is set only when reserveTimeList exists, joining
                                // activity.dateTime with startTime-endTime, e.g. 09:00 and 10:00
                                // give "<dateTime> 09:00-10:00"; otherwise the view keeps whatever
                                // text it had.
                                if(outfamily!!.reserveTimeList != null){
                                    var date = activity.dateTime
                                    var reserverTime = outfamily!!.reserveTimeList
                                    reserveHolder!!.setText(R.id.tv_time,"预约时间："+date+" "+reserverTime.startTime+"-"+reserverTime.endTime)
                                }
                                //删除已选预约
                                var iv_del = reserveHolder!!.getView<ImageView>(R.id.iv_reserve_del)
                                // Deleting does not touch this list; it posts the CartFamilyBean
                                // under "delRecerve" to the receiver named "CartsOrderActivity"
                                // and leaves the removal to whatever handles that event.
                                iv_del!!.setOnClickListener(object :View.OnClickListener{
                                    override fun onClick(view: View?) {
                                        //参第一个参数为接收回调的 Activity
                                        RefreshListener.onNotity("CartsOrderActivity", "delRecerve", outfamily)
                                    }
                                })
                            }
                        }
                        // A fresh vertical LinearLayoutManager is set on each bind before the
                        // adapter is attached.
                        var rv = holder.getView(R.id.rv_reserveMsg) as RecyclerView
                        rv.layoutManager = LinearLayoutManager(activity.activity, LinearLayoutManager.VERTICAL, false)
                        rv.adapter = activity.recerveAdapter
                    }else{
                        (holder.getView(R.id.rv_reserveMsg) as RecyclerView).adapter = null
                    }
                }

            }
            // Attaches the service items' adapter just built, the same way as the goods path.
            holder!!.setRecycleAdapter2(R.id.rv_good_list, activity.cartAdapter!!)
        }


    }

}
