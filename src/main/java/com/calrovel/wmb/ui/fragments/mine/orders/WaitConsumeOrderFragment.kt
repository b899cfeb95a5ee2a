/*
 * Shows the logged-in user's orders fetched with status "2" in a paged, expandable list. Views and
 * listeners are set up lazily, the first time the page becomes visible after its activity exists,
 * and that setup fetches page 1 at once. getOderData sends page and rows to myOrderList and parses
 * the reply into OrderBean objects. It turns each order's goods into OrderGoodBean sub-items for
 * OrderAdapter. Pull-to-refresh, load-more and the onRefresh callbacks all reuse getOderData, so
 * its success and error paths must close whichever refresh or load-more gesture is active.
 */
package com.calrovel.wmb.ui.fragments.mine.orders

import android.content.Context
import android.content.Intent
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
import com.calrovel.base.sharepreference.ShareData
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

import java.util.ArrayList
import java.util.HashMap

/**
 * 待消费
 */
class WaitConsumeOrderFragment : CpBaseFragment() {

    /**
     * Hidden when a page of orders arrives; shown only when the first page comes back empty.
     */
    var data_null: LinearLayout?=null
    /**
     * Holds only the most recently parsed page, not every loaded order, because onNewData
     * overwrites it. Load-more reads its size.
     */
    var list: List<OrderBean>?=null
    var adapter: OrderAdapter?=null
    var refresh_layout: SmartRefreshLayout?=null
    /**
     * Set by pull-to-refresh and cleared once finishRefresh is called, so only that gesture's
     * spinner is closed on the page-1 paths.
     */
    var isRefresh = false
    /**
     * Page is 1-based and rows is fixed at 10 per request.
     */
    var page = 1
    var rows = 10
    /**
     * canExcute stays true until onActivityCreated; until then setUserVisibleHint returns early
     * because the views are not ready. isFirstExcute keeps initialize and bindEvent to a single
     * run.
     */
    var canExcute = true
    var isFirstExcute = true


    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_good, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Replays the current visibility hint so that a page already visible before its activity
        // was created still runs its first setup.
        if (canExcute) {
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) {
            return
        }
        // lazy init: set up views and listeners the first time the page becomes visible
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
            initialize()
            bindEvent()
        }
        userVisibleHint
    }

    override fun initialize() {
        super.initialize()
        data_null = findViewById(R.id.data_null)
        refresh_layout = findViewById(R.id.refresh_layout)
        // The first fetch uses page 1 because no listener has changed page yet.
        getOderData()
    }

    override fun bindEvent() {
        super.bindEvent()
        // Pull-to-refresh restarts from page 1 and marks isRefresh, so the reply closes the
        // refresh spinner.
        refresh_layout?.setOnRefreshListener { refreshLayout ->
            page = 1
            isRefresh = true
            list=null
            list=ArrayList()
            getOderData()
        }
        //加载监听
        refresh_layout?.setOnLoadMoreListener { refreshLayout ->
            if ((list?.size ?: 0) >= 10) {
                page++
                getOderData()
            }else{
                refresh_layout?.finishLoadMore()
            }
        }
    }

    fun getOderData() {
        val share: ShareData = Share.get()
        // Users whose login flag is not "1" are sent to the login screen instead, and no request
        // is made.
        if (share.isLogin.equals("1")){
            val params = HashMap<String, String>()
            params["status"] = "2"
            params["page"] = "" + page
            params["rows"] = "" + rows
            ChenBangControllor
                .getInstance()
                .myOrderList(HashMapUtils.getHashMap(params)
                    , activity, object : OnBaseDataListener<String?> {

                    override fun onNewData(data: String?) {
                        LogUtils.logE("待消费订单："+data)
                        // The reply is parsed as a JSON list of OrderBean. An empty or unparsable
                        // reply falls to the else branch below.
                        list = GsonUtils.GsonToList(data,object : TypeToken<List<OrderBean>>() {})
                        if (list != null && list!!.isNotEmpty()){
                            LogUtils.logE(list!![0].storeName)
                            // Each goods entry becomes one sub-item that also copies its order's
                            // type, state, amount and id. isLast marks the final goods of each
                            // order; for an order with 3 goods, j = 0 and 1 are false and j = 2 is
                            // true.
                            val entities = ArrayList<MultiItemEntity>()
                            for (i in 0 until list!!.size){
                                val bean = list!![i]
                                for (j in 0 until list!![i].goodsVoList.size){
                                    val goodImg = list!![i].goodsVoList[j].goodsName
                                    LogUtils.logE("goodImg==="+goodImg)
                                    val goods = OrderGoodBean()
                                    goods.goodsName = list!![i].goodsVoList[j].goodsName
                                    goods.goodsNum = list!![i].goodsVoList[j].goodsNum
                                    goods.goodsPrice = list!![i].goodsVoList[j].goodsPrice
                                    goods.specInfo = list!![i].goodsVoList[j].specInfo
                                    goods.goodType = list!![i].orderType
                                    goods.orderState = list!![i].orderState
                                    goods.totel = list!![i].orderAmount
                                    goods.orderId = list!![i].orderId
                                    goods.goodsImage = list!![i].goodsVoList[j].goodsImage
                                    if (j==list!![i].goodsVoList.size-1){
                                        goods.isLast = true
                                    }else{
                                        goods.isLast = false
                                    }
                                    bean.addSubItem(goods)
                                }
                                entities.add(bean)
                            }
                            // Page 1 always builds a new adapter and layout manager, which
                            // replaces any earlier rows. Later pages are appended with
                            // refreshList, or replace the list with setList when isRefresh is
                            // still set.
                            if (page == 1) {
                                adapter = OrderAdapter(entities, "WaitConsumeOrderFragment",mContext)
                                view?.findViewById<RecyclerView>(R.id.rv_goods)?.adapter = adapter
                                view?.findViewById<RecyclerView>(R.id.rv_goods)?.layoutManager = LinearLayoutManager(mContext,RecyclerView.VERTICAL,false)
                            } else {
                                if (!isRefresh) adapter?.refreshList(entities)
                                else {
                                    adapter?.setList(entities)
                                }
                            }
                            // Expands every order so that its goods sub-items are shown without a
                            // tap.
                            adapter?.expandAll()
                            // A load-more is closed when page is above 1, otherwise the refresh
                            // spinner is closed if one is running.
                            if (page > 1) {
                                refresh_layout?.finishLoadMore()
                            } else if (isRefresh) {
                                refresh_layout?.finishRefresh()
                                isRefresh = false
                            }
                            data_null?.visibility = View.GONE
                        }else{
                            // An empty later page only stops the load-more. An empty first page
                            // clears the adapter and shows the empty view.
                            if (page > 1) {
                                refresh_layout?.finishLoadMore()
                            } else {
                                adapter?.setList(ArrayList<MultiItemEntity>())
                                if (isRefresh) {
                                    refresh_layout?.finishRefresh()
                                    isRefresh = false
                                }
                                data_null?.visibility = View.VISIBLE
                            }
                        }

                    }

                    // A failed later page steps page back by one, so the next load-more asks for
                    // the same page again.
                    override fun onError(errorType: Int, error: String?) {
                        if (page > 1) {
                            page--
                            refresh_layout?.finishLoadMore()
                        } else if (isRefresh) {
                            refresh_layout?.finishRefresh()
                            isRefresh = false
                        }
                        // Error type 1 shows the given message, type 3 opens login, and any other
                        // type is logged and a generic toast is shown.
                        if (errorType==1){
                            ToastUtil.getInstance(activity as Context?).shortToast(error)
                        }else if (errorType==3){
                            openActivity(AccountLoginActivity::class.java)
                        }else{
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity as Context?).shortToast("数据异常")
                        }
                    }

                })
        }else{
            openActivity(AccountLoginActivity::class.java)
        }

    }

    /**
     * Treats obj as the order id and opens the order details with this fragment's tag.
     */
    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        val intent = Intent(mContext, OrderDetailsActivity::class.java)
        val bundle = Bundle()
        bundle.putString("orderId", "" + obj)
        bundle.putString("tag", "WaitConsumeOrderFragment")
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Reloads from page 1 and tells MineFragment to "updateOrder". isRefresh is not set here, so
     * no refresh spinner is closed.
     */
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        page = 1
        list=null
        list=ArrayList()
        getOderData()
        RefreshListener.onNotity("MineFragment","updateOrder","")
    }

    /**
     * Does the same reload and notification as the tagged overload above.
     */
    override fun onRefresh() {
        super.onRefresh()
        page = 1
        list=null
        list=ArrayList()
        getOderData()
        RefreshListener.onNotity("MineFragment","updateOrder","")
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle, so it reads no arguments.
         */
        fun newInstance(): WaitConsumeOrderFragment {
            val args = Bundle()
            val fragment = WaitConsumeOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
