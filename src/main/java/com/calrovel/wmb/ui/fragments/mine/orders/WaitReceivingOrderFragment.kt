/*
 * Shows a paged, pull-to-refresh list of the user's orders requested with status 3, with each
 * order expanded into its goods rows, and lets the user confirm receipt, trace delivery or open an
 * order's details. Loading is lazy: onActivityCreated unlocks setUserVisibleHint, whose first
 * visible call runs initialize and bindEvent, and initialize fetches page 1. getOderData is the
 * single fetch path, and refresh, load-more, order updates and adapter callbacks all reset or
 * advance page before calling it again. The shared fields page, list and isRefresh tell its
 * callback whether to build a new adapter, finish a refresh or finish a load-more.
 */
package com.calrovel.wmb.ui.fragments.mine.orders

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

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
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderBean
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.MatterFlowActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.OrderDetailsActivity
import com.calrovel.wmb.ui.fragments.mine.adapter.OrderAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.HashMap

class WaitReceivingOrderFragment:CpBaseFragment() {

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle, since nothing is read from
         * arguments.
         */
        fun newInstance(): WaitReceivingOrderFragment {
            val args = Bundle()
            val fragment = WaitReceivingOrderFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var adapter:OrderAdapter? = null
    /**
     * Stays true until onActivityCreated, so setUserVisibleHint calls made before the view exists
     * return early and do nothing.
     */
    var canExcute = true
    /**
     * Cleared on the first visible call so that initialize and bindEvent, and with them the first
     * fetch, run only once per instance.
     */
    var isFirstExcute = true
    /**
     * One-based page index sent with each request. onLoadMore increments it, a failed load-more
     * decrements it, and every reload path sets it back to 1.
     */
    var page = 1
    /**
     * Page size sent to the server; the load-more check compares against the same number, 10.
     */
    var rows = 10
    /**
     * Set from the adapter's "btnclick" callback and read later by updateOrderInfo, so it must be
     * assigned before the confirm dialog's button is pressed.
     */
    var orderId = ""
    var list:List<OrderBean>? = null
    /**
     * Set only by the pull-to-refresh listener and cleared when the refresh indicator is finished,
     * so finishRefresh runs once per pull.
     */
    var isRefresh = false
    var data_null: LinearLayout? = null
    var refresh_layout: SmartRefreshLayout? = null

    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_good, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Re-assigning the hint calls setUserVisibleHint again now that canExcute is false, so
            // a fragment that is already visible loads at this point instead of waiting for the
            // next visibility change.
            userVisibleHint = userVisibleHint
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) return
        // Load the page lazily the first time it becomes visible
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
            initialize()
            bindEvent()
        }
        if (!userVisibleHint) return
    }

    override fun initialize() {
        super.initialize()
        // Both views are looked up before the first fetch because the response callback uses them
        // to show the empty view and to stop the refresh indicators.
        data_null = findViewById(R.id.ll_datanull)
        refresh_layout = findViewById(R.id.refresh_layout)
        getOderData()
    }

    override fun bindEvent() {
        super.bindEvent()
        refresh_layout?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Going back to page 1 makes the callback build a fresh adapter. isRefresh lets
                // that callback stop the pull-to-refresh indicator.
                page = 1
                isRefresh = true
                list = null
                list = ArrayList()
                getOderData()
            }
        })
        refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // list holds only the most recently received page, not every loaded row. A size of
                // at least 10 (equal to rows) means that page was full, so another may exist. A
                // shorter page, or no list at all, ends loading.
                if ((list?.size ?: 0) >= 10){
                    // For example, with a full page 2 loaded, page becomes 3. If that request
                    // fails, onError sets it back to 2, so the next pull asks for page 3 again.
                    page ++
                    getOderData()
                }else {
                    refresh_layout?.finishLoadMore()
                }
            }

        })
    }

    fun getOderData(){
        // A login flag other than "1" skips the request and opens the login screen instead.
        if (Share.get().isLogin.equals("1")){
            var map = HashMap<String,String>()
            map.put("status",3.toString())
            map.put("page",""+page)
            map.put("rows",""+rows)
            ChenBangControllor.getInstance().myOrderList(HashMapUtils.getHashMap(map),activity,
                    object : OnBaseDataListener<String> {
                        override fun onNewData(data: String?) {
                            LogUtils.logE("待收货订单："+data)
                            // list is replaced by the decoded response on every call, which is
                            // what the load-more check in onLoadMore reads.
                            list = GsonUtils.GsonToList(data,object : TypeToken<List<OrderBean>>() {})
                            if (!list.isNullOrEmpty()){
                                LogUtils.logE(list!![0].storeName)
                                val newList = ArrayList<MultiItemEntity>()
                                var res:MultiItemEntity
                                // Each OrderBean becomes a parent row. Its goods are copied into
                                // new OrderGoodBean children that also carry the parent's type,
                                // state, amount and id, so a goods row can act for its whole
                                // order.
                                for (i in 0..list!!.size-1){
                                    res = list!![i]
                                    for (j in 0..list!![i].goodsVoList.size-1){
                                        var bean = OrderGoodBean()
                                        bean.setGoodsName((list!![i].goodsVoList[j] as OrderGoodBean).goodsName)
                                        bean.setGoodsNum((list!![i].goodsVoList[j] as OrderGoodBean).goodsNum)
                                        bean.setGoodsPrice((list!![i].goodsVoList[j] as OrderGoodBean).goodsPrice)
                                        bean.setSpecInfo((list!![i].goodsVoList[j] as OrderGoodBean).specInfo)
                                        bean.setGoodType(list!![i].orderType)
                                        bean.setOrderState(list!![i].orderState)
                                        bean.setTotel(list!![i].orderAmount)
                                        bean.setOrderId(list!![i].orderId)
                                        bean.setGoodsImage((list!![i].goodsVoList[j] as OrderGoodBean).goodsImage)
                                        // isLast marks only the final goods row of each order. An
                                        // order with 3 goods gets false, false, true.
                                        if (j == list!![i].goodsVoList.size-1){
                                            bean.isLast = true
                                        }else{
                                            bean.isLast = false
                                        }
                                        res.addSubItem(bean)
                                    }
                                    newList.add(res)
                                }
                                // Page 1 always builds a new OrderAdapter and reattaches it,
                                // together with a vertical LinearLayoutManager, to the
                                // RecyclerView. Later pages reuse the existing adapter.
                                if (page == 1){
                                    adapter = OrderAdapter(newList,"WaitReceivingOrderFragment", activity)
                                    view?.findViewById<RecyclerView>(R.id.rv_goods)?.adapter = adapter
                                    view?.findViewById<RecyclerView>(R.id.rv_goods)?.layoutManager = LinearLayoutManager(mContext,LinearLayout.VERTICAL,false)
                                }else{
                                    if (isRefresh){
                                        adapter?.refreshList(newList)
                                    }else{
                                        adapter?.list = newList
                                    }
                                }
                                // Children are added as sub-items, so every order is expanded
                                // after each load to show its goods rows.
                                adapter?.expandAll()
                                // On page 1, nothing is finished unless the load came from
                                // pull-to-refresh. Loads started by initialize or a callback have
                                // no indicator to stop.
                                if (page > 1){
                                    refresh_layout?.finishLoadMore()
                                }else if (isRefresh){
                                    refresh_layout?.finishRefresh()
                                    isRefresh = false
                                }

                                data_null?.visibility = View.GONE
                            }else {
                                // A null or empty first page empties the list and shows the
                                // empty-data view; an empty later page only ends load-more.
                                if (page > 1){
                                    refresh_layout?.finishLoadMore()
                                }else {
                                    adapter?.setList(ArrayList<MultiItemEntity>())
                                    if (isRefresh){
                                        refresh_layout?.finishRefresh()
                                        isRefresh = false
                                    }
                                    data_null?.visibility = View.VISIBLE
                                }
                            }
                        }

                        override fun onError(errorType: Int, error: String?) {
                            if (page > 1){
                                // Undoes the increment from onLoadMore so the failed page is
                                // requested again next time.
                                page--
                                refresh_layout?.finishLoadMore()
                            }else if (isRefresh){
                                refresh_layout?.finishRefresh()
                                isRefresh = false
                            }
                            // errorType 1 shows the server's message and 3 opens the login screen.
                            // Any other value is logged and shows a generic data-error toast.
                            if (errorType == 1) {
                                ToastUtil.getInstance(activity).shortToast(error)
                            } else if (errorType == 3) {
                                openActivity(AccountLoginActivity::class.java)
                            }else{
                                LogUtils.logE(error)
                                ToastUtil.getInstance(activity).shortToast("数据异常")
                            }
                        }
                    })
        }else{
            openActivity(AccountLoginActivity::class.java)
        }
    }

    /**
     * The single-argument callback receives an order id and opens the order details screen, tagged
     * with this fragment's name. It does so only while the fragment is attached.
     */
    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        LogUtils.logE("obj==="+obj)
        val bundle = Bundle()
        bundle.putString("orderId",""+obj)
        bundle.putString("tag","WaitReceivingOrderFragment")
        if (isAdded) {
            openActivity(OrderDetailsActivity::class.java, bundle)
        }
    }

    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        if (tag.equals("btnclick")){
            // Stores the id for updateOrderInfo. The dialog then asks the user to confirm receipt,
            // and only its right button sends the update.
            orderId = ""+obj
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_layout,null)
            val dialog = DialogFactory(activity!!, view, false, true)
            view.findViewById<TextView>(R.id.tv_dialog_context).text = "确定收货"
            view.findViewById<TextView>(R.id.tv_dialog_right).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Sends order state "5" for the order stored in orderId. The list reloads only
                    // after the server accepts it.
                    updateOrderInfo("5")
                    dialog.dismiss()
                }
            })
            view.findViewById<TextView>(R.id.tv_dialog_left).setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })
            dialog.show()
        } else if (tag.equals("trace_onclick")) {
            val bundle = Bundle()
            // The cast assumes the adapter passes an OrderGoodBean for this tag; any other type
            // throws ClassCastException.
            bundle.putSerializable("myOrder", obj as OrderGoodBean)
            openActivity(MatterFlowActivity::class.java, bundle)
        } else if (tag.equals("dtailbtnclick")) {
            // Any tag other than "btnclick" and "trace_onclick" reloads from page 1 and tells
            // MineFragment, through RefreshListener, to update its order data.
            page = 1
            list = null
            list = ArrayList()
            RefreshListener.onNotity("MineFragment", "updateOrder", "")
            getOderData()
        } else {
            page = 1
            list = null
            list = ArrayList()
            RefreshListener.onNotity("MineFragment", "updateOrder", "")
            getOderData()
        }
    }

    /**
     * Reloads from page 1 without setting isRefresh, so the callback does not call finishRefresh
     * for this path.
     */
    override fun onRefresh() {
        super.onRefresh()
        page = 1
        list = null
        list = ArrayList()
        RefreshListener.onNotity("MineFragment", "updateOrder", "")
        getOderData()
    }

    /**
     * Sends the stored orderId with the given state. Success reloads page 1 and notifies
     * MineFragment so both views reflect the new state.
     */
    fun updateOrderInfo(orderState:String){
        var map = HashMap<String,String>()
        map.put("orderId",orderId)
        map.put("orderState",orderState)
        ChenBangControllor.getInstance().updateOrderState(HashMapUtils.getHashMap(map),activity,
                object : OnBaseDataListener<String> {
                    override fun onNewData(data: String?) {
                        page = 1
                        list = null
                        list = ArrayList()
                        RefreshListener.onNotity("MineFragment", "updateOrder", "")
                        getOderData()
                    }

                    // Failure leaves page, list and the loaded rows unchanged and only reports the
                    // error in the same three ways as getOderData.
                    override fun onError(errorType: Int, error: String?) {
                        if (errorType == 1) {
                            ToastUtil.getInstance(activity).shortToast(error)
                        } else if (errorType == 3) {
                            openActivity(AccountLoginActivity::class.java)
                        }else{
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity).shortToast("数据异常")
                        }
                    }
                })
    }
}
