/*
 * Loads a paged list of orders with status "1" for the logged-in user and shows each order,
 * followed by its goods rows, in an expandable RecyclerView with pull-to-refresh and load-more.
 * Loading is lazy: onActivityCreated and setUserVisibleHint together run initialize and bindEvent
 * once, the first time the fragment is visible after its activity exists. getOderData is the
 * single request path. Refresh, load-more and the onRefresh callbacks first set page, isRefresh
 * and list. The response handler then reads those same fields to decide whether to rebuild the
 * adapter or update it, and which spinner to stop. If the login flag is not "1", or the error type
 * is 3, the login screen opens instead.
 */
package com.calrovel.wmb.ui.fragments.mine.orders

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.reflect.TypeToken
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.RefreshListener
import com.calrovel.base.sharepreference.Share
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderBean
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.OrderDetailsActivity
import com.calrovel.wmb.ui.fragments.mine.adapter.OrderAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class WaitPayOrderFragment : CpBaseFragment() {

    var refresh_layout //全局SmartRefreshLayout
            : SmartRefreshLayout? = null
    var data_null //数据为空
            : LinearLayout? = null
    var adapter //订单适配器
            : OrderAdapter? = null

    /**
     * Holds the orders parsed from the most recent response only, not every loaded page; load-more
     * decides from its size whether another page may exist.
     */
    var list: List<OrderBean>? = null
    /**
     * Set only by pull-to-refresh and cleared once finishRefresh has been called, so the response
     * handler knows to stop the refresh spinner.
     */
    var isRefresh = false
    /**
     * Stays true until onActivityCreated runs; while true, setUserVisibleHint returns early so
     * nothing touches views that are not ready yet.
     */
    var canExcute = true
    /**
     * Guards initialize and bindEvent so they run on the first visible pass only, and listeners
     * are never bound twice.
     */
    var isFirstExcute = true
    /**
     * 1-based page number; together with rows (page size 10) it is sent to the server as a string.
     */
    var page = 1
    var rows = 10

    /**
     * @return 当前Fragment布局文件
     */
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_good, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Replays the current visibility hint now that the activity exists, so a fragment that
            // became visible earlier (when the hint was ignored) still gets initialized.
            setUserVisibleHint(userVisibleHint)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute)
            return
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
            initialize()
            bindEvent()

        }
        if (userVisibleHint) {

        } else {

        }
    }


    override fun initialize() {
        super.initialize()
        // Views are looked up here rather than in onCreateRootView, so they stay null until the
        // first visible pass.
        data_null = findViewById<View>(R.id.data_null) as LinearLayout?
        refresh_layout = findViewById<View>(R.id.refresh_layout) as SmartRefreshLayout?
        getOderData()
    }

    override fun bindEvent() {
        super.bindEvent()
        //刷新
        refresh_layout?.setOnRefreshListener{
            refreshLayout ->
                page = 1
                isRefresh = true
                list = null
                list = ArrayList()
                getOderData()

        }

        //加载
        refresh_layout?.setOnLoadMoreListener{
            // Asks for another page only when the last response had at least 10 orders; e.g. a
            // page of 7 orders just stops the load-more spinner without a request.
            refreshLayout -> if ((list?.size ?: 0) >= 10) {
                page = page + 1
                getOderData()
            } else {
                refresh_layout?.finishLoadMore()
            }
        }

    }

    /**
     * 请求订单列表
     */
    fun getOderData() {

        //登录
        val data = Share.get()
        // Without the login flag "1" no request is sent and the login screen opens instead.
        if (data.getIsLogin() == "1") {
            //参数
            val map = HashMap<String, String>()
            map["status"] = "1"
            map["page"] = page.toString()+""
            map["rows"] = rows.toString()+""

            //订单列表接口
            ChenBangControllor.getInstance().myOrderList(
                HashMapUtils.getHashMap(map),
                activity,
                object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        LogUtils.logE("待付款订单："+data)

                        list = GsonUtils.GsonToList(
                            data,
                            object : TypeToken<List<OrderBean?>?>() {}
                        )
                        if (list != null && list!!.isNotEmpty()) {
                            LogUtils.logE(list!![0].storeName)

                            //转换数据

                            val dataLists: MutableList<MultiItemEntity> = java.util.ArrayList()
                            // Flattens each order into the order itself plus one OrderGoodBean
                            // sub-item per goods entry, copying the order's type, state, amount
                            // and id onto every row; for an order with 3 goods, only the sub-item
                            // at j=2 gets isLast true.
                            for (i in 0..list!!.size - 1) {
                                val fistObject = list!![i]
                                for (j in 0..list!![i].goodsVoList.size - 1) {
                                    val secondObject =
                                        OrderGoodBean()
                                    secondObject.goodsName =
                                        (list!![i].goodsVoList[j] as OrderGoodBean).goodsName
                                    secondObject.goodsNum =
                                        (list!![i].goodsVoList[j] as OrderGoodBean).goodsNum
                                    secondObject.goodsPrice =
                                        (list!![i].goodsVoList[j] as OrderGoodBean).goodsPrice
                                    secondObject.specInfo =
                                        (list!![i].goodsVoList[j] as OrderGoodBean).specInfo
                                    secondObject.goodType = list!![i].orderType
                                    secondObject.orderState = list!![i].orderState
                                    secondObject.totel = list!![i].orderAmount
                                    secondObject.orderId = list!![i].orderId
                                    secondObject.goodsImage =
                                        (list!![i].goodsVoList[j] as OrderGoodBean).goodsImage
                                    if (j == list!![i].goodsVoList.size - 1) {
                                        secondObject.isLast = true
                                    } else {
                                        secondObject.isLast = false
                                    }
                                    fistObject.addSubItem(secondObject)
                                }
                                dataLists.add(fistObject)
                            }


                            //适配器
                            if (page == 1) {
                                adapter =
                                    OrderAdapter(
                                        dataLists,
                                        "WaitPayOrderFragment",
                                        mContext
                                    )
                                view?.findViewById<RecyclerView>(R.id.rv_goods)?.adapter = adapter
                                view?.findViewById<RecyclerView>(R.id.rv_goods)
                                    ?.layoutManager = LinearLayoutManager(
                                    mContext,
                                    RecyclerView.VERTICAL,
                                    false
                                )
                            } else {
                                if (!isRefresh) {
                                    adapter?.refreshList(dataLists)
                                } else {
                                    adapter?.setList(dataLists)
                                }
                            }
                            // Expands every order so its goods sub-items are shown without a tap.
                            adapter?.expandAll()
                            //结束加载更多或下拉刷新
                            when {
                                // page > 1 wins, so isRefresh is only cleared here on page 1,
                                // which is the page a pull-to-refresh always loads.
                                page > 1 -> refresh_layout?.finishLoadMore()
                                isRefresh -> {
                                    refresh_layout?.finishRefresh()
                                    isRefresh = false
                                }
                            }
                            data_null?.visibility = View.GONE
                        } else {
                            // An empty or unparsable first page clears the list and shows the empty
                            // view; a later page only finishes the load-more spinner.
                            if (page > 1) {
                                // An empty later page only stops load-more; page stays advanced,
                                // but list is now empty, so further load-more stops at once.
                                refresh_layout?.finishLoadMore()
                            } else {
                                adapter?.setList(java.util.ArrayList<MultiItemEntity>())
                                data_null?.visibility = View.VISIBLE
                            }
                            if (isRefresh) {
                                refresh_layout?.finishRefresh()
                                isRefresh = false
                            }
                        }
                        //通知我的小界面，刷新列表
                        RefreshListener.onNotity("MineFragment","updateOrder","")
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // Rolls page back so the next load-more asks for the same page again; e.g.
                        // a failed page 3 leaves page at 2, and the next load-more requests 3.
                        if (page > 1) {
                            page = page - 1
                            refresh_layout?.finishLoadMore()
                        }
                        if (isRefresh) {
                            refresh_layout?.finishRefresh()
                            isRefresh = false
                        }
                        // Type 1 shows the server's message, type 3 opens login, and any other
                        // type logs the error and shows a generic toast.
                        if (errorType == 1) {
                            ToastUtil.getInstance(activity)
                                .shortToast(error)
                        } else if (errorType == 3) {
                            openActivity(AccountLoginActivity::class.java)
                        } else {
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity)
                                .shortToast("数据异常")
                        }
                    }
                })
        } else {
            openActivity(AccountLoginActivity::class.java)
        }
    }

    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)

        val bundle = Bundle()
        // Kotlin's toString on a null obj gives "null", which would then be passed as the orderId.
        bundle.putString("orderId",obj.toString()+"")
        bundle.putString("tag","WaitPayOrderFragment")
        openActivity(OrderDetailsActivity::class.java,bundle)

    }

    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        // Kotlin's String?.equals is null-safe, so a null tag matches neither branch and falls
        // through to the plain reload.
        if (tag.equals("waitpay")){//点击item 悬浮按钮
            val bundle = Bundle()
            bundle.putString("orderId",obj.toString()+"")
            bundle.putString("tag","WaitPayOrderFragment")
            openActivity(OrderDetailsActivity::class.java,bundle)

        }else if (tag.equals("dtailbtnclick")){//点击按钮
            // These reloads leave isRefresh unchanged, so the response handler stops no refresh
            // spinner for them.
            page = 1
            list = null
            list = ArrayList()
            //通知我的小界面，刷新列表
            RefreshListener.onNotity("MineFragment","updateOrder","")
            getOderData()
        }
        else{
            page = 1
            list = null
            list = ArrayList()
            getOderData()
        }
    }

    /**
     * Reloads from page 1; as in the tagged reloads, list is reset first so load-more cannot fire
     * on stale data.
     */
    override fun onRefresh() {
        super.onRefresh()
        page = 1
        list = null
        list = ArrayList()
        getOderData()
    }

    companion object {
        //实例化
        fun newInstance(): WaitPayOrderFragment {
            // Arguments are an empty Bundle; nothing in this class reads them.
            val args = Bundle()
            val fragment =
                WaitPayOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
