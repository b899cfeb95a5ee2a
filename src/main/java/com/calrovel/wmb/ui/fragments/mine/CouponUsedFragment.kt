/*
 * Shows one page of the user's coupons, chosen by a state flag, as a vertical list, or an empty
 * layout when the server returns none. The flag is saved in the arguments so it survives
 * recreation. setUserVisibleHint ignores visibility changes until onActivityCreated has run. After
 * that, each time the page is visible it calls initialize, which fetches through getConpons. Each
 * reply is parsed into CouponBean items and bound through a freshly built adapter, and each error
 * either shows a toast, opens the login screen or is logged.
 */
package com.calrovel.wmb.ui.fragments.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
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

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_coupon.*

@SuppressLint("ValidFragment")
class CouponUsedFragment(var flag: String) : Fragment(), View.OnClickListener {
    // The system recreates a fragment through this constructor; onCreate takes the flag back from
    // the arguments.
    constructor() : this("")

    init {
        // Writing the flag into the arguments lets onCreate read it back after the system rebuilds
        // the fragment with an empty flag.
        arguments = Bundle().apply { putString("flag", flag) }
    }

    // Cleared by the first visible hint that arrives after the activity is created.
    var isFirstExcute = true
    // Stays true until onActivityCreated, so visibility changes that arrive before the views exist
    // start no request.
    var canExcute = true
    private var adapter: BaseRecyclerAdapter<CouponBean>? = null
    var list: List<CouponBean> = arrayListOf()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupon, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the field's current value when the arguments carry no flag.
        flag = arguments?.getString("flag") ?: flag
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Replays the current hint now that canExcute is false, so a page that was already
            // visible loads at once.
            this.userVisibleHint = userVisibleHint
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute)
            return
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
        }
        // Every visible hint reloads, not only the first, so returning to this page fetches again.
        if (getUserVisibleHint()) {
            initialize()
        }
    }

    public fun initialize() {
        getConpons()
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * 按状态获取优惠券列表
     */
    fun getConpons() {
        var map = HashMap<String, String>()
        // The flag is sent as the state filter, as a string such as "1".
        map.put("state", "${flag}")
        ChenBangControllor.getInstance().getCoupons(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE(data)
                // A reply to a view that is gone is dropped; the tab loads again when it is shown.
                if (view == null) return
                // Parsed into a new local list, so the list field is left as it was.
                var list = GsonUtils.GsonToList(data, object : TypeToken<List<CouponBean>>() {})
                if (!list.isEmpty()) {//渲染数据
                    // A new adapter is built for each reply instead of refreshing the old one.
                    adapter = object : BaseRecyclerAdapter<CouponBean>(activity, list, R.layout.adapter_coupon) {
                        override fun convert(holder: BaseRecyclerHolder, item: CouponBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_coupon_price, "${item.couponPrice}")
                            // With a limit of 100 and a price of 20, the title reads 满100减20.
                            holder.setText(R.id.tv_coupon_title, "满${item.couponLimit}减${item.couponPrice}")
                            // Start and end times are each formatted as yyyy-MM-dd and joined with
                            // a dash.
                            holder.setText(R.id.tv_coupon_time, "${DateUtils.transferLongToDate("yyyy-MM-dd", item.startTime)}" + "-${DateUtils.transferLongToDate("yyyy-MM-dd", item.endTime)}")
                            // The label follows the flag, and a value other than "0", "1" or "2"
                            // leaves it untouched.
                            if (flag == "0") {
                                holder.setText(R.id.tv_coupon, "去使用")
                            } else if (flag == "1") {
                                holder.setText(R.id.tv_coupon, "已使用")
                            } else if (flag == "2") {
                                holder.setText(R.id.tv_coupon, "已过期")
                            }

                        }
                    }
                    rv_coupons.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                    rv_coupons.adapter = adapter
                    adapter?.setOnItemClickListener { view, itemView, i ->

                    }
                    layout_null.visibility = View.GONE
                    rv_coupons.visibility = View.VISIBLE
                } else {//显示空布局
                    layout_null.visibility = View.VISIBLE
                    rv_coupons.visibility = View.GONE
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // Type 1 shows the server's message, type 3 sends the user to the login screen,
                // and any other type logs the error and shows a generic message.
                if (errorType == 1) ToastUtil.getInstance(activity).shortToast(error)
                else if (errorType == 3) {
                    var intent = Intent()
                    // Without a context the intent gets no target, and the start call is skipped
                    // as well.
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
