/*
 * Lists a store's coupons and lets the user claim each one. initView reads storeId and storeName
 * from the intent extras, titles the page with the store name and calls getConpons. getConpons
 * sends the storeId through ChenBangControllor, parses the JSON reply into CouponBean rows and
 * binds them to rv_coupons, or shows layout_null when the list is empty. Tapping a row's claim
 * label calls addMyCoupon, which on success notifies the "MineFragment" listener with
 * "updatePoint".
 */
package com.calrovel.wmb.ui.activity.store

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.DateUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CouponBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import kotlinx.android.synthetic.main.activity_store_coupon.*

import java.util.HashMap

/**
 * 店铺优惠券
 * */
class StoreCouponActivity : BaseSwipeBackActivity() {
    var adapter: BaseRecyclerAdapter<CouponBean>? = null

    /**
     * Stays empty unless the extras carry "storeId", and it is the only parameter getConpons
     * sends.
     */
    var storeId: String=""
    var storeName: String=""

    override fun setLayoutId(): Int {
        return R.layout.activity_store_coupon
    }

    override fun initView() {
        super.initView()
        LogUtils.logE("StoreCouponActivity")
        layout_title.text="店铺红包"
        // Coupons are requested only when a storeId is present; otherwise the default title "店铺红包"
        // remains and the list is never filled.
        if (intent.extras.getString("storeId")!=null){
            storeId = intent.extras.getString("storeId")
            storeName = intent.extras.getString("storeName")
            layout_title.text=storeName
            LogUtils.logE("storeName=="+storeName)
            getConpons()
        }
    }
    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener {
            finish()
        }
    }
    //获取店铺红包
    fun getConpons(){
        var map= HashMap<String,String>()
        map.put("storeId",storeId)
        ChenBangControllor.getInstance().getStoreCoupons(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("店铺红包："+data)
                // The reply body is a JSON array string, and the TypeToken keeps the CouponBean
                // element type so Gson builds typed items rather than maps.
                var list : List<CouponBean> =GsonUtils.GsonToList(data,object : TypeToken<List<CouponBean>>(){})
                if (!list.isEmpty()){
                    adapter=object :  BaseRecyclerAdapter<CouponBean>(activity ,list,R.layout.adapter_coupon) {
                        override fun convert(holder: BaseRecyclerHolder, item: CouponBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_coupon_price,item.couponPrice.toString())
                            // The spending threshold is inserted into the label, so a couponLimit
                            // of 100 reads "满100可使用".
                            holder.setText(R.id.tv_coupon_title,"满"+item.couponLimit+"可使用")
                            // Both timestamps are formatted as yyyy-MM-dd and joined by a hyphen
                            // into one "start-end" range.
                            holder.setText(R.id.tv_coupon_time,DateUtils.transferLongToDate("yyyy-MM-dd",item.startTime)+"-"+DateUtils.transferLongToDate("yyyy-MM-dd",item.endTime))
                            holder.setText(R.id.tv_coupons_isget,"立即领取")
                            // The label changes to "已领取" as soon as it is tapped, while
                            // addMyCoupon's request is still running.
                            holder.getView<View>(R.id.tv_coupons_isget).setOnClickListener {
                                addMyCoupon(""+item.couponId)
                                holder.setText(R.id.tv_coupons_isget,"已领取")
                            }

                        }
                    }
                    rv_coupons.layoutManager=LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
                    rv_coupons.adapter=adapter
                    adapter?.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
                        override fun onItemClick(view: RecyclerView?, v: View?, position: Int) {

                        }
                    })
                    // Exactly one of the empty placeholder and the list is visible after each
                    // response.
                    layout_null.visibility= View.GONE
                    rv_coupons.visibility=View.VISIBLE
                }else{

                    layout_null.visibility= View.VISIBLE
                    rv_coupons.visibility=View.GONE
                }
            }
            override fun onError(errorType: Int, error: String?) {
                // Type 1 shows the server's message, type 3 opens the login screen, and any other
                // type logs the error and shows a generic "数据异常" toast.
                if (errorType==1){
                    ToastUtil.getInstance(activity).shortToast(error)
                }else if (errorType==3){
                    openActivity(AccountLoginActivity::class.java)
                }else{
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }
    fun addMyCoupon(couponId: String){
        var map= HashMap<String,String>()
        map.put("couponId",couponId)
        ChenBangControllor.getInstance().addMyCoupon(HashMapUtils.getHashMap(map),activity,object : OnBaseDataListener<String>{
            override fun onNewData(data: String) {
                // A successful claim sends "updatePoint" to whatever is registered under
                // "MineFragment".
                RefreshListener.onNotity("MineFragment", "updatePoint")
            }
            // Uses the same error-type mapping as getConpons, but shows its toasts through
            // mContext.
            override fun onError(errorType: Int, error: String) {
                if (errorType==1){
                    ToastUtil.getInstance(mContext).shortToast(error)
                }else if (errorType==3){
                    openActivity(AccountLoginActivity::class.java)
                }else{
                    LogUtils.logE(error)
                    ToastUtil.getInstance(mContext).shortToast("数据异常")
                }
            }
        })
    }



}
