package com.calrovel.wmb.ui.fragments.mine

import com.calrovel.wmb.net.ChenBangHttp
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GlideUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.MemberDetailBean
import com.calrovel.wmb.bean.MyOrderCountBean
import com.calrovel.wmb.bean.search.MyNoReadMsg
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.H5WebActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.AftermarketActivity
import com.calrovel.wmb.ui.activity.mine.CityPartnerActivity
import com.calrovel.wmb.ui.activity.mine.MyBalanceActivity
import com.calrovel.wmb.ui.activity.mine.MyCollectActivity
import com.calrovel.wmb.ui.activity.mine.MyCommissionActivity
import com.calrovel.wmb.ui.activity.mine.MyCouponActivity
import com.calrovel.wmb.ui.activity.mine.MyFamilyActivity
import com.calrovel.wmb.ui.activity.mine.MyFootmarkActivity
import com.calrovel.wmb.ui.activity.mine.MyIntegralActivity
import com.calrovel.wmb.ui.activity.mine.MyOrdersActivity
import com.calrovel.wmb.ui.activity.mine.setting.SettingActivity
import com.calrovel.wmb.ui.activity.msg.MsgActivity

import java.util.HashMap

/**
 * 我的fragment
 */
class MineFragment : CpBaseFragment(), View.OnClickListener {
    var myInfo: MemberDetailBean? = null
    var noReadMsg: MyNoReadMsg? = null
    var orderCount: MyOrderCountBean? = null
    var canExcute = true
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater!!.inflate(R.layout.fragment_mine, container, false)
        return rootView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Until this point the view may not exist, so earlier setUserVisibleHint calls return at
        // once. Clearing the flag and replaying the current hint runs the visible-state work once
        // the view is ready.
        if (canExcute) {
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
    }

    /**
     * Makes sure initialize and bindEvent run only on the first time the fragment becomes visible
     * after its view exists, so listeners are not bound twice.
     */
    var isFirstExcute = true
    /**
     * The framework can call this before onActivityCreated. While canExcute is still true, the
     * call only records the hint through super.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) {
            return
        }
        // This one-time setup runs only if the fragment is visible at that moment. If it is hidden
        // when the activity is created, setup waits for the next call that has isVisibleToUser
        // true.
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
            initialize()
            bindEvent()
        }
        // This uses the stored hint rather than the parameter, after super has updated it. Every
        // visible call, not only the first, reloads the unread count, the order badges and the
        // member detail.
        if (userVisibleHint) {
            getNoReadMsg_2()
            getMyOrderCount()
            getMemberDetail()
        }
    }

    override fun initialize() {
        super.initialize()
        // The login state is a string flag, and only "1" counts as logged in. Any other value,
        // including null, takes the logged-out branch.
        if ("1" == Share.get().isLogin) {
            requireView().findViewById<View>(R.id.rl_login_off).visibility = View.GONE
            requireView().findViewById<View>(R.id.ll_login_on).visibility = View.VISIBLE
            // A null or empty stored avatar falls back to the bundled logo, so the image view
            // never gets an empty source.
            if (Share.get().userImg == null || Share.get().userImg.isEmpty()) {
                GlideUtils.getInstance(
                    mContext
                ).loadView(R.mipmap.logo_200x200, requireView().findViewById<View>(R.id.user_avatar) as SimpleDraweeView)
            } else {
                GlideUtils.getInstance(mContext).loadView(
                    Share.get().userImg,
                    requireView().findViewById<View>(R.id.user_avatar) as SimpleDraweeView
                )
            }
            // The name view is left as it was when no name is stored, so it keeps whatever text it
            // had before.
            if (Share.get().userName != null && Share.get().userName.isNotEmpty()) {
                (requireView().findViewById<View>(R.id.tv_userName) as TextView).text = Share.get().userName
            }
            // Only the logged-in branch asks the server for points, balance and coupons. When
            // logged out, the fields are set to 0 locally instead.
            getMemberDetail()
        } else {
            // Logged out: the login prompt is shown, the member block is hidden, and the three
            // counters are reset to 0 so no previous account's numbers stay on screen.
            requireView().findViewById<View>(R.id.rl_login_off).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.ll_login_on).visibility = View.GONE
            (requireView().findViewById<View>(R.id.tv_points) as TextView).text = 0.toString()
            (requireView().findViewById<View>(R.id.tv_balance) as TextView).text = 0.toString()
            (requireView().findViewById<View>(R.id.tv_couponNum) as TextView).text = 0.toString()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun bindEvent() {
        super.bindEvent()
        requireView().findViewById<View>(R.id.iv_mine_msg).setOnClickListener(this)
        requireView().findViewById<View>(R.id.user_avatar).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_mine_setting).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_login).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_integral).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_balance).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_coupon).setOnClickListener(this)
        requireView().findViewById<View>(R.id.ll_orders).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_buy).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_wait_use).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_sign).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_evaluate).setOnClickListener(this)
        requireView().findViewById<View>(R.id.rl_refund).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_my_family).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_my_footmark).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_my_collect).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_city_partner).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_help_center).setOnClickListener(this)
        requireView().findViewById<View>(R.id.iv_commission).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_merchant).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_commission).setOnClickListener(this)
    }

    /**
     * Each clickable id bound in bindEvent is handled here. Ids without a case fall through to the
     * empty else and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_mine_msg //消息
            -> openActivity(MsgActivity::class.java)
            R.id.user_avatar //头像
            -> if ("1" == Share.get().isLogin) {
                openActivity(SettingActivity::class.java)
            } else {
                openActivity(AccountLoginActivity::class.java)
            }
            R.id.tv_login //登录
            -> openActivity(AccountLoginActivity::class.java)
            R.id.ll_integral //我的积分
            -> {
                val bundle = Bundle()
                // Points come from the last member-detail response. Until one has arrived, or if
                // it had no points, the tap does nothing instead of opening the screen with a
                // missing value.
                if (myInfo?.points == null) {
                    return
                }
                bundle.putInt("point", myInfo!!.points)
                openActivity(MyIntegralActivity::class.java, bundle)
            }
            R.id.ll_balance //我的余额
            -> {
                val bundle = Bundle()
                // This passes the text currently shown, not a fresh server value. Before any
                // response, or after logout, that text is "0".
                bundle.putString("money", (requireView().findViewById<View>(R.id.tv_balance) as TextView).text.toString())
                openActivity(MyBalanceActivity::class.java, bundle)
            }
            R.id.ll_coupon //优惠券
            -> openActivity(MyCouponActivity::class.java)
            R.id.ll_orders //全部订单
            -> {
                val bundle1 = Bundle()
                // The tag picks the starting tab of MyOrdersActivity: 0 all, 1 awaiting payment, 2
                // awaiting use, 3 awaiting receipt, 4 awaiting review. The other order entries use
                // the same mapping.
                bundle1.putInt("tag", 0)
                openActivity(MyOrdersActivity::class.java, bundle1)
            }
            R.id.rl_buy //待付款
            -> {
                val bundle2 = Bundle()
                bundle2.putInt("tag", 1)
                openActivity(MyOrdersActivity::class.java, bundle2)
            }
            R.id.rl_wait_use //待使用
            -> {
                val bundle3 = Bundle()
                bundle3.putInt("tag", 2)
                openActivity(MyOrdersActivity::class.java, bundle3)
            }
            R.id.rl_sign //待收货
            -> {
                val bundle4 = Bundle()
                bundle4.putInt("tag", 3)
                openActivity(MyOrdersActivity::class.java, bundle4)
            }
            R.id.rl_evaluate //待评价
            -> {
                val bundle5 = Bundle()
                bundle5.putInt("tag", 4)
                openActivity(MyOrdersActivity::class.java, bundle5)
            }
            R.id.rl_refund //售后服务
            -> openActivity(AftermarketActivity::class.java)
            R.id.tv_my_family //我的家人
            -> openActivity(MyFamilyActivity::class.java)
            R.id.tv_my_footmark //我的足迹
            -> openActivity(MyFootmarkActivity::class.java)
            R.id.tv_my_collect //我的收藏
            -> openActivity(MyCollectActivity::class.java)
            R.id.tv_city_partner //城市合伙人
            -> openActivity(CityPartnerActivity::class.java)
            R.id.tv_help_center //帮助中心
            -> {
                val bundle6 = Bundle()
                bundle6.putString("title", "帮助中心")
                bundle6.putString("url", ChenBangHttp.HOST2 + "cowboy-api/help-center.html")
                openActivity(H5WebActivity::class.java, bundle6)
            }
            // Both the commission icon and the commission text open the same screen.
            R.id.iv_commission, R.id.tv_commission //佣金
            -> openActivity(MyCommissionActivity::class.java)
            R.id.tv_merchant //我是商家
            -> {
                val bundle7 = Bundle()
                bundle7.putString("title", "我是商家")
                bundle7.putString("url", ChenBangHttp.HOST2 + "sellerApp/login/login.html")
                openActivity(H5WebActivity::class.java, bundle7)
            }
            else -> {
            }
        }
    }

    //刷新
    override fun onRefresh() {
        super.onRefresh()
        initialize()
        getNoReadMsg_2()
        getMyOrderCount()
        getMemberDetail()
    }

    /**
     * Other screens send these tags to update one part of the page without a full refresh. Unknown
     * tags are ignored.
     */
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)

        when (tag) {
            "updateAir" -> {
                // This reloads the avatar from the stored path after it changes. Unlike
                // initialize, it has no fallback for an empty path.
                GlideUtils.getInstance(mContext).loadView(Share.get().userImg, requireView().findViewById<View>(R.id.user_avatar) as SimpleDraweeView
                )
            }
            //刷新积分
            "updatePoint" -> {
                getMemberDetail()
            }

            //刷新订单
            "updateOrder" -> {
                getMyOrderCount()
            }

            "exitLogin" -> {
                // With the login flag cleared, initialize takes the logged-out branch. The order
                // and message badges are not touched there, so they are hidden here, and the
                // avatar is reset to the logo.
                initialize()
                val view = requireView().findViewById<View>(R.id.tv_buy_num)
                view.visibility = View.GONE
                requireView().findViewById<View>(R.id.tv_wait_use_num).visibility = View.GONE
                requireView().findViewById<View>(R.id.tv_buy_num1).visibility = View.GONE
                requireView().findViewById<View>(R.id.tv_sign_num).visibility = View.GONE
                requireView().findViewById<View>(R.id.tv_evaluate_num).visibility = View.GONE
                GlideUtils.getInstance(
                    mContext
                ).loadView(R.mipmap.logo_200x200, requireView().findViewById<View>(R.id.user_avatar) as SimpleDraweeView)
            }
            else -> {
            }
        }
    }

    fun getMemberDetail() {
        val map = HashMap<String, String>()
        // The request map is empty here, so it sends only what HashMapUtils.getHashMap adds.
        ChenBangControllor.getInstance().getMemberDetail(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                LogUtils.logE("我的信息：$data")
                myInfo = GsonUtils.GsonToBean(data, MemberDetailBean::class.java)
                // A response that does not parse into a bean shows 0 for points, balance and
                // coupons, the same as the logged-out state.
                if (myInfo != null) {
                    (requireView().findViewById<View>(R.id.tv_points) as TextView).text =
                        myInfo?.points.toString() + ""
                    (requireView().findViewById<View>(R.id.tv_balance) as TextView).text = "" + myInfo?.availableAmount
                    (requireView().findViewById<View>(R.id.member_1) as TextView).text = myInfo?.commGradeName //所属职称
                    LogUtils.logE("我的余额：" + myInfo?.availableAmount)
                    (requireView().findViewById<View>(R.id.tv_couponNum) as TextView).text =
                        myInfo?.couponTotal.toString() + ""
                } else {
                    (requireView().findViewById<View>(R.id.tv_points) as TextView).text = 0.toString()
                    (requireView().findViewById<View>(R.id.tv_balance) as TextView).text = 0.toString()
                    (requireView().findViewById<View>(R.id.tv_couponNum) as TextView).text = 0.toString()
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // Error type 1 shows the server's own message. Type 3 is ignored for this request,
                // while the order-count and message requests open the login screen for it. Any
                // other type is logged and shows a generic data-error toast.
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    fun getMyOrderCount() {
        val map = HashMap<String, String>()
        ChenBangControllor.getInstance().getMyOrderCount(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                LogUtils.logE("角标:$data")
                orderCount = GsonUtils.GsonToBean(data, MyOrderCountBean::class.java)
                // If the response cannot be parsed, the badges keep their previous state.
                if (orderCount == null) {
                    return
                }
                // A count that is missing or zero hides its badge instead of showing "0". A
                // positive count sets the text first and then makes the badge visible. The three
                // checks below work the same way.
                if (orderCount?.noPay == null || orderCount?.noPay == 0) {
                    requireView().findViewById<View>(R.id.tv_buy_num).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.tv_buy_num) as TextView).text =
                        "" + orderCount?.noPay
                    requireView().findViewById<View>(R.id.tv_buy_num).visibility = View.VISIBLE
                }
                if (orderCount?.noUse == null || orderCount?.noUse == 0) {
                    requireView().findViewById<View>(R.id.tv_wait_use_num).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.tv_wait_use_num) as TextView).text =
                        "" + orderCount?.noUse
                    requireView().findViewById<View>(R.id.tv_wait_use_num).visibility = View.VISIBLE
                }
                if (orderCount?.noReceipt == null || orderCount?.noReceipt == 0) {
                    requireView().findViewById<View>(R.id.tv_sign_num).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.tv_sign_num) as TextView).text =
                        "" + orderCount?.noReceipt
                    requireView().findViewById<View>(R.id.tv_sign_num).visibility = View.VISIBLE
                }
                if (orderCount?.noEvaluation == null || orderCount?.noEvaluation == 0) {
                    requireView().findViewById<View>(R.id.tv_evaluate_num).visibility = View.GONE
                } else {
                    (requireView().findViewById<View>(R.id.tv_evaluate_num) as TextView).text =
                        "" + orderCount?.noEvaluation
                    requireView().findViewById<View>(R.id.tv_evaluate_num).visibility = View.VISIBLE
                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity).shortToast("数据异常")
                }
            }
        })
    }

    //获取未读消息
    fun getNoReadMsg_2() {
        val map = HashMap<String, String>()
        // The unread-message query is keyed by the stored user id. The other two requests send no
        // id of their own.
        map["memberId"] = Share.get().userId
        ChenBangControllor.getInstance().getNoReadMsg(HashMapUtils.getHashMap(map), activity, object : OnBaseDataListener<String>{
            override fun onNewData(data: String?) {
                LogUtils.logE("消息:$data")
                // The response body is expected to be a plain integer string. Zero or negative
                // hides the badge; a positive value is shown as it was received.
                if (data!!.toInt() > 0) {
                    // tv_buy_num1 holds the unread-message count. It is also hidden on logout
                    // together with the order badges.
                    requireView().findViewById<View>(R.id.tv_buy_num1).visibility = View.VISIBLE
                    (requireView().findViewById<View>(R.id.tv_buy_num1) as TextView).text = "" + data
                } else {
                    requireView().findViewById<View>(R.id.tv_buy_num1).visibility = View.GONE
                }
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                } else {
                    // Other errors are only logged here, with no toast, unlike the other two
                    // requests.
                    LogUtils.logE(error)
                }
            }
        })
    }

    companion object {
        /**
         * The arguments bundle is empty. The fragment reads all of its state from Share and server
         * responses, not from arguments.
         */
        fun newInstance(): MineFragment {
            val bundle = Bundle()
            val fragment = MineFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
