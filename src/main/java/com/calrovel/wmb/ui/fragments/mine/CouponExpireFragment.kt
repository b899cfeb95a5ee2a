/*
 * Loads the coupons in one state from the server and shows them in a list, or an empty view when
 * none come back. The state flag comes from the constructor or the arguments; it is sent as the
 * "state" parameter and also picks each row's button text. Loading waits for onActivityCreated,
 * which clears canExcute and replays setUserVisibleHint; after that, each visible hint sends a new
 * request and builds a new adapter. Errors either show a toast or, for type 3, open the login
 * screen.
 */
package com.calrovel.wmb.ui.fragments.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.reflect.TypeToken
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
import kotlinx.android.synthetic.main.fragment_coupon.*

class CouponExpireFragment :Fragment, View.OnClickListener{
    /**
     * state 说明
     * 1 已使用
     * 0 未使用
     * 2 已过期
     */
    @JvmField
    var adapter: BaseRecyclerAdapter<CouponBean>? = null
    // The state code for this tab. The adapter gives button text only for "0", "1" and "2"; any
    // other value leaves the text from the layout.
    var flag :String = ""
    // While this stays true, setUserVisibleHint only records the hint. This keeps requests from
    // running before the view is inflated.
    var canExcute = true
    var isFirstExcute = true
    var list: List<CouponBean> = ArrayList<CouponBean>()

    // The flag is kept in the arguments too, so a fragment that the system recreates asks for the
    // same state.
    constructor(flag: String) : super() {
        this.flag = flag
        arguments = Bundle().apply { putString("flag", flag) }
    }

    // The system recreates a fragment through this constructor; onCreate takes the flag back.
    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flag = arguments?.getString("flag") ?: flag
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupon, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Replays the current hint once the views exist, since a pager may set it before
        // inflation. A tab that is already visible loads here.
        if (canExcute) {
            canExcute = false;
            setUserVisibleHint(userVisibleHint)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) {
            return
        }
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
        }
        // Reads the stored hint, which equals isVisibleToUser after the super call. Each time the
        // tab becomes visible it fetches again, so the list shows the latest server data.
        if (userVisibleHint) {
            initialize()
        }
    }

    fun initialize() {
        getConpons()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    fun getConpons() {
        var map = HashMap<String, String>()
        map.put("state", flag)
        ChenBangControllor.getInstance().getCoupons(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(result: String?) {
                LogUtils.logE(result)
                // A reply to a view that is gone is dropped; the tab loads again when it is shown.
                if (view == null) return
                // A local list from this reply only; each response replaces the rows shown rather
                // than adding to them.
                var list = GsonUtils.GsonToList(result, object : TypeToken<List<CouponBean>>() {})
                if (!list.isEmpty()) {
                    adapter = object : BaseRecyclerAdapter<CouponBean>(activity, list, R.layout.adapter_coupon) {
                        override fun convert(holder: BaseRecyclerHolder, item: CouponBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_coupon_price, item.couponPrice.toString())
                            // For example, couponLimit 100 and couponPrice 10 give "满100减10".
                            holder.setText(R.id.tv_coupon_title, "满" + item.couponLimit + "减" + item.couponPrice)
                            // Both ends are formatted as year-month-day and joined with a hyphen.
                            holder.setText(R.id.tv_coupon_time, DateUtils.transferLongToDate("yyyy-MM-dd", item.startTime) + "-" + DateUtils.transferLongToDate("yyyy-MM-dd", item.endTime))
                            if(flag.equals("0")){
                                holder.setText(R.id.btn_coupon_status, "去使用")
                            }else if(flag.equals("1")){
                                holder.setText(R.id.btn_coupon_status, "已使用")
                            }else if(flag.equals("2")){
                                holder.setText(R.id.btn_coupon_status, "已过期")
                            }

                        }
                    }
                    rv_coupons.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rv_coupons.adapter = adapter
                    adapter?.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                        override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {

                        }

                    })

                    layout_null.visibility = View.GONE
                    rv_coupons.visibility = View.VISIBLE
                } else {
                    // Hiding the list keeps the adapter from an earlier reply out of sight under
                    // the empty view.
                    layout_null.visibility = View.VISIBLE
                    rv_coupons.visibility = View.GONE
                }
            }

            override fun onError(error_type: Int, error: String?) {
                if (error_type == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (error_type == 3) {
                    var intent = Intent()
                    // If the fragment is no longer attached, context is null and no activity is
                    // started.
                    context?.let { intent.setClass(it, AccountLoginActivity::class.java) }
                    context?.startActivity(intent)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }
}
