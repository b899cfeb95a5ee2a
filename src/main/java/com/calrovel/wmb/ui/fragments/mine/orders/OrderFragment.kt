/*
 * Shows the signed-in user's orders as an expandable list, with each order as a parent row and
 * each of its goods as a child row. Loading starts only once the fragment is both attached and
 * visible. getOderData then fetches pages of 10, turns the goods into OrderGoodBean children and
 * hands them to OrderAdapter. page, isRefresh and list are shared between the pull-to-refresh and
 * load-more listeners and the network callbacks. Clicks come back through the onRefresh overloads,
 * which open the details, grading or tracking screens, confirm receipt, or reload page 1 and
 * notify MineFragment.
 */
package com.calrovel.wmb.ui.fragments.mine.orders

import android.app.Activity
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
import com.calrovel.base.sharepreference.ShareData
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.OrderBean
import com.calrovel.wmb.bean.OrderGoodBean
import com.calrovel.wmb.bean.OrderInfoBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.MatterFlowActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.calrovel.wmb.ui.activity.mine.GradeActivity
import com.calrovel.wmb.ui.activity.mine.OrderDetailsActivity
import com.calrovel.wmb.ui.fragments.mine.adapter.OrderAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 *@Description: 我的订单
 */

class OrderFragment : CpBaseFragment() {

    /**
     * Holds only the orders parsed from the most recent response, not everything on screen;
     * load-more reads its size to decide whether another page can exist.
     */
    var list: List<OrderBean> = ArrayList()
    /**
     * Shown when page 1 comes back empty, and hidden as soon as any order arrives.
     */
    var data_null:LinearLayout?=null
    /**
     * Created anew on each page-1 response; later pages append to it or replace its items.
     */
    var adapter:OrderAdapter?=null
    var refresh_layout:SmartRefreshLayout?=null
    /**
     * Order id taken from the latest grading or confirm-receipt click, read afterwards by
     * getOrderInfo and updateOrderInfo.
     */
    var orderId=""
    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_good, container, false)
        return rootView
    }

    companion object {
        fun newInstance() = OrderFragment().apply {
            arguments = Bundle().apply {
            }
        }
    }

    /**
     * setUserVisibleHint can run before the views exist, and while canExcute is true it returns
     * early. So here the flag is cleared and the current hint is applied again, which starts the
     * first load if the fragment is already visible.
     */
    @Override
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            userVisibleHint = getUserVisibleHint()
        }
    }

    /**
     * 类似于 Activity 的 onResume()
     * 重写该方法处理逻辑和数据的加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) return
        // isFirstExcute makes view lookup, the first fetch and listener binding happen once, the
        // first time the fragment becomes visible after onActivityCreated.
        if (isVisibleToUser && isFirstExcute) {
            isFirstExcute = false
            initialize()
            bindEvent()
        } else if (userVisibleHint) {
        } else {
        }
    }
    /**
     * Must run before bindEvent, because the listeners are attached to the refresh_layout found
     * here.
     */
    override fun initialize() {
        super.initialize()
        data_null=findViewById<LinearLayout>(R.id.data_null)
        refresh_layout= findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        getOderData()
    }


    override fun bindEvent() {
        super.bindEvent()
        //下拉刷新
        refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout?) {
                // Resetting to page 1 makes the response build a new adapter instead of adding to
                // the old one.
                page = 1
                isRefresh = true
                list = ArrayList()
                getOderData()
            }
        })
        //上拉加载
        refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout?) {
                // Another page is requested only when the last response held at least 10 orders; a
                // shorter page means the end was reached, so the footer is closed without a call.
                if (list.size >= 10) {
                    page++
                    getOderData()
                } else {
                    refresh_layout?.finishLoadMore()
                }
            }
        })
    }
    /**
     * page is 1-based; rows is the page size sent with every request.
     */
    var page = 1
    var rows = 10
    /**
     * Set by pull-to-refresh so the response knows to close the refresh header, and cleared once
     * it has done so.
     */
    var isRefresh = false
    var isFirstExcute = true
    /**
     * canExcute holds back setUserVisibleHint until onActivityCreated; isFirstExcute guards the
     * one-time setup.
     */
    var canExcute = true
    fun getOderData(){
        val data: ShareData = Share.get()
        // Without a login flag of "1" no request is made and the login screen opens instead.
        if (data.getIsLogin().equals("1")) {
            val map = HashMap<String,String>()
            map.put("status", "0")
            map.put("page", page.toString() + "")
            map.put("rows", "" + rows)
            ChenBangControllor.getInstance().myOrderList(HashMapUtils.getHashMap(map), activity as Activity?,
                object : OnBaseDataListener<String> {
                    override fun onNewData(obj: String?) {
                        LogUtils.logE("我的订单："+obj.toString())
                        // Replaces list with this page alone, so its size always reflects the last
                        // response.
                        list = GsonUtils.GsonToList<OrderBean>(obj, object :
                            TypeToken<List<OrderBean?>?>() {})
                        if(list.isNotEmpty()) {
                            LogUtils.logE(list[0].storeName)
                            val allList = ArrayList<MultiItemEntity>()
                            // Each goods entry becomes an OrderGoodBean child that carries its
                            // order's type, state, total and id, so a child row can act on its
                            // order by itself.
                            for(i in 0..(list.size-1)) {
                                val mOrderBean: OrderBean =list[i]
                                // An order with an empty goodsVoList gives the empty range 0..-1,
                                // so the order is still added but has no children.
                                for(j in 0..(list[i].goodsVoList.size-1)) {
                                    LogUtils.logE("goodsPrice==="+ list[i].goodsVoList[j].goodsPrice)
                                    val mOrderGood= OrderGoodBean()
                                    mOrderGood.goodsName= list[i].goodsVoList[j].goodsName
                                    mOrderGood.goodsNum= list[i].goodsVoList[j].goodsNum
                                    mOrderGood.goodsPrice= list[i].goodsVoList[j].goodsPrice
                                    mOrderGood.specInfo= list[i].goodsVoList[j].specInfo
                                    mOrderGood.goodType= list[i].orderType
                                    mOrderGood.orderState=list[i].orderState
                                    mOrderGood.totel=list[i].orderAmount
                                    mOrderGood.orderId=list[i].orderId
                                    mOrderGood.goodsImage= list[i].goodsVoList[j].goodsImage
                                    // Marks the final child of its order; for an order with 3
                                    // goods only the child at j=2 gets last=true.
                                    if(j==(list[i].goodsVoList.size-1)) {
                                        mOrderGood.last=true
                                    }else{
                                        mOrderGood.last=false
                                    }
                                    mOrderBean.addSubItem(mOrderGood)
                                }
                                allList.add(mOrderBean)
                            }

                            //全部订单
                            if (page == 1) {
                                // Page 1 always builds a fresh adapter and layout manager on
                                // rv_goods, dropping the items shown before.
                                adapter =
                                    OrderAdapter(allList, "OrderFragment",mContext)
                                view?.findViewById<RecyclerView>(R.id.rv_goods)?.adapter = adapter
                                view?.findViewById<RecyclerView>(R.id.rv_goods)?.layoutManager =
                                    LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                            } else {
                                // Pages after the first go through refreshList, unless isRefresh
                                // is set, in which case setList replaces the items.
                                if (!isRefresh) {
                                    adapter?.refreshList(allList)
                                } else {
                                    adapter?.setList(allList)
                                }
                            }
                            // Opens every order so its goods rows are visible without a tap.
                            adapter?.expandAll()
                            // Closes whichever indicator started the request: the load-more footer
                            // for later pages, or the refresh header for a pulled page 1.
                            if (page > 1) {
                                refresh_layout?.finishLoadMore()
                            } else {
                                if (isRefresh) {
                                    refresh_layout?.finishRefresh()
                                    isRefresh = false
                                }
                            }
                            data_null?.visibility=View.GONE
                        } else{
                            // An empty later page undoes the page++ from load-more, so the next
                            // attempt asks for the same page again.
                            if (page > 1) {
                                page--
                                refresh_layout?.finishLoadMore()
                            } else {
                                // An empty page 1 clears the adapter and shows the empty view.
                                adapter?.setList(ArrayList<MultiItemEntity>())
                                if (isRefresh) {
                                    refresh_layout?.finishRefresh()
                                    isRefresh = false
                                }
                                data_null?.visibility=View.VISIBLE
                            }
                        }
                    }


                    override fun onError(errorType: Int, error: String?) {
                        // Same rollback as for an empty response: the failed page is requested
                        // again on the next load-more, and the matching indicator is closed.
                        if (page > 1) {
                            page--
                            refresh_layout?.finishLoadMore()
                        } else if (isRefresh) {
                            refresh_layout?.finishRefresh()
                            isRefresh = false
                        }
                        // errorType 1 shows the server message, 3 opens the login screen, and any
                        // other value is logged and shown as a generic toast; getOrderInfo and
                        // updateOrderInfo use the same mapping.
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

    /**
     * Single-argument callback from the adapter. obj is turned into a string and passed as the
     * order id to the details screen, together with this fragment's tag.
     */
    override fun onRefresh(obj: Any?) {
        super.onRefresh(obj)
        //跳转到订单详情界面
        val bundle = Bundle()
        bundle.putString("orderId","" + obj)
        bundle.putString("tag","OrderFragment")
        openActivity(OrderDetailsActivity::class.java,bundle)
    }

    /********
    mbtnclick 修改评价 btnclick 确认收货

     *******/
    override fun onRefresh(tag: String?, obj: Any?) {
        super.onRefresh(tag, obj)
        // The tag selects the action. mbtnclick loads grading info, btnclick asks for confirmation
        // of receipt, and trace_onclick opens tracking. Any other tag, dtailbtnclick included,
        // reloads page 1 and notifies MineFragment.
        if(tag=="mbtnclick"){
            orderId = "" + obj
            getOrderInfo()
        }else if(tag=="btnclick"){
            orderId = "" + obj
            var view:View?=null
            view= LayoutInflater.from(activity).inflate(R.layout.dialog_common_layout, null)
            // The dialog uses the inflated confirm layout; both buttons close it, and only the
            // right one changes the order.
            val dialog = DialogFactory(activity!!, view, false, true)
            val tv_dialog_context=view.findViewById<TextView>(R.id.tv_dialog_context)
            tv_dialog_context.text="确定收货"
            val tv_dialog_right=view.findViewById<TextView>(R.id.tv_dialog_right)
            // The right button sends order state "5" for the stored orderId, then dismisses the
            // dialog.
            tv_dialog_right.setOnClickListener {
                updateOrderInfo("5")
                dialog.dismiss()

            }
            val tv_dialog_left=view.findViewById<TextView>(R.id.tv_dialog_left)
            tv_dialog_left.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
        else if(tag == "trace_onclick"){
         //跳转到物流详情界面
            val bundle = Bundle()
            // This tag expects obj to be an OrderGoodBean; any other type throws
            // ClassCastException at the cast.
            bundle.putSerializable("myOrder", obj as OrderGoodBean)
            openActivity(MatterFlowActivity::class.java, bundle)
        }
        else if(tag == "dtailbtnclick"){
            page = 1
            list = ArrayList()
            getOderData()
            RefreshListener.onNotity("MineFragment","updateOrder","")
        }
        else{
            page = 1
            list = ArrayList()
            RefreshListener.onNotity("MineFragment","updateOrder","")
            getOderData()
        }

    }

    /*
    刷新
    **/
    override fun onRefresh() {
        // Parameterless refresh: reloads from page 1 and tells MineFragment to update its order
        // data.
        super.onRefresh()
        page = 1
        list = ArrayList()
        RefreshListener.onNotity("MineFragment","updateOrder","")
        getOderData()
    }
    //根据订单ID获取订单评论信息
    fun getOrderInfo() {
        // Requests the review info for the stored orderId; a non-null parsed result opens
        // GradeActivity with it.
        val map = HashMap<String,String>()
        map["orderId"]=orderId
        ChenBangControllor.getInstance()
            .getOrderInfo(HashMapUtils.getHashMap(map), activity as Activity?, object :
                OnBaseDataListener<String> {
                override fun onNewData(obj: String?) {
                    val orderInfoEntity = GsonUtils.GsonToBean<OrderInfoBean>(obj, OrderInfoBean::class.java)
                    // A null parse result opens no screen and shows no message.
                    if(orderInfoEntity!=null){
                        val bundle=Bundle()
                        bundle.putSerializable("orderInfo",orderInfoEntity)
                        openActivity(GradeActivity::class.java,bundle)
                    }
                }

                override fun onError(errorType: Int, error: String?) {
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
    }


    //修改订单状态
    fun updateOrderInfo(orderState:String) {
        // Sends the new state for the stored orderId. On success it reloads page 1 and notifies
        // MineFragment, so the list shows the changed state.
        val map = HashMap<String,String>()
        map["orderId"]=orderId
        map["orderState"]=orderState
        ChenBangControllor.getInstance()
            .updateOrderState(HashMapUtils.getHashMap(map), activity as Activity?, object :
                OnBaseDataListener<String> {
                override fun onNewData(obj: String?) {
                    page = 1
                    list = ArrayList()
                    RefreshListener.onNotity("MineFragment","updateOrder","")
                    getOderData()
                }

                override fun onError(errorType: Int, error: String?) {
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
    }

}
