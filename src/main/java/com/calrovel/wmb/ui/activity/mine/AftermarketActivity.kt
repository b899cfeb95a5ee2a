/*
 * Shows the user's refund and after-sale records in a list with pull-to-refresh and paged
 * load-more. initView requests page 1, and bindEvent wires pull-to-refresh (reset page, set
 * isRefresh) and load-more (next page). getAfterSaleList posts page and rows; its callback merges
 * the reply into list, rebuilds the adapter, stops the running indicator and toggles the empty
 * view, or on error stops the indicator and steps page back. page, isRefresh and list are shared
 * by the listeners, the callbacks and finishIndicators, so page must be set before each request
 * because the reply handling reads it again.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.AfterSaleInfoBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 *@Description 退款／售后 界面
 */
class AftermarketActivity : BaseSwipeBackActivity(), View.OnClickListener {
    /**
     * All rows shown so far, across pages; null until the first reply, and its size drives the
     * load-more check.
     */
    var list :List<AfterSaleInfoBean>?=null
    /**
     * 1-based page of the latest request, read again when the reply arrives to choose between
     * replacing and appending and to choose which indicator to stop.
     */
    var page = 1
    /**
     * Page size, sent to the server and used as the fullness threshold for load-more.
     */
    var rows = 10
    /**
     * True only between a pull-to-refresh and its reply, so only that reply finishes the refresh
     * spinner.
     */
    var isRefresh = false
    /**
     * Replaced by a new adapter on every non-empty reply.
     */
    internal var adapter: BaseRecyclerAdapter<AfterSaleInfoBean>? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_aftermarket
    }

    override fun initView() {
        super.initView()
        (findViewById(R.id.layout_title) as TextView).setText("退款/售后")

        // Initial load of page 1 with isRefresh false, so its reply stops no spinner.
        getAfterSaleList()
    }

    override fun bindEvent() {
        super.bindEvent()
        (findViewById(R.id.layout_back) as ImageView).setOnClickListener(this)
        // Replaced right below by the actual refresh listener
        (findViewById(R.id.refresh_aftermarket) as SmartRefreshLayout).setOnRefreshListener { refreshlayout ->
        }
        (findViewById(R.id.refresh_aftermarket) as SmartRefreshLayout).setOnRefreshListener { refreshlayout ->
            page = 1
            // Marks this request so the reply calls finishRefresh rather than leaving the spinner
            // running.
            isRefresh = true
            getAfterSaleList()
        }

        (findViewById(R.id.refresh_aftermarket) as SmartRefreshLayout).setOnLoadMoreListener { refreshlayout ->
            val shoplisr_size = list?.size ?: 0
            // Load-more only asks for the next page when every page so far came back full;
            // otherwise the spinner is stopped with no request. Example: 10 rows after page 1
            // means page 2 is requested, 7 rows means it is not.
            if (shoplisr_size >= page * rows) {
                page = page + 1
                getAfterSaleList()
            } else {
                (findViewById(R.id.refresh_aftermarket) as SmartRefreshLayout).finishLoadMore()
            }

        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_back -> finish()
        }
    }

    /**
     * 获取售后列表
     */
    fun getAfterSaleList() {
        // page and rows are read when the request is built, so the listeners update them before
        // calling.
        var params: HashMap<String, String> = HashMap()
        params.put("page", "" + page)
        params.put("rows", "" + rows)
        ChenBangControllor.getInstance().getAfterSaleList(HashMapUtils.getHashMap(params),
                getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                LogUtils.logE("售后："+data)
                // A later page is added after the rows already shown; the first page replaces
                // them, and an empty first page shows the empty view.
                val reply = GsonUtils.GsonToList(data,object :TypeToken<List<AfterSaleInfoBean>>(){})
                // Example: page 2 with 10 rows already shown and 4 in the reply gives 14; on page
                // 1 a null reply leaves list null.
                list = if (page > 1) list.orEmpty() + reply.orEmpty() else reply

                if (list!=null && !list!!.isEmpty()){
                    // Bound to the whole merged list, so adapter positions index straight into
                    // list.
                    adapter=object :BaseRecyclerAdapter<AfterSaleInfoBean>(getActivity(),list,R.layout.adapter_aftermarket){
                        override fun convert(helper: BaseRecyclerHolder,
                                             item: AfterSaleInfoBean,
                                             position: Int,
                                             isScrolling: Boolean) {
                            helper.setText(R.id.tv_title_store,item.storeName)
                            helper.setText(R.id.tv_title_function,item.goodsName)
                            helper.setText(R.id.tv_good_num,"x"+item.goodsNum)
                            // 0 shows cancelled, 1 and 2 both show in progress, 3 shows completed;
                            // any other value sets no text here.
                            if (item.refundState==0){
                                helper.setText(R.id.tv_refund_state,"已取消")
                            }else if (1==item.refundState){
                                helper.setText(R.id.tv_refund_state,"处理中")
                            }else if (2==item.refundState){
                                helper.setText(R.id.tv_refund_state,"处理中")
                            }else if (3==item.refundState){
                                helper.setText(R.id.tv_refund_state,"已完成")
                            }
                            // A null or empty image URL skips loading the image.
                            if (item.goodsImage.isNullOrEmpty()){
                            }else{
                                helper.setImageByUrl(R.id.img_aftermarket,item.goodsImage)
                            }
                        }
                    }
                    (findViewById(R.id.rv_aftermarket) as RecyclerView).layoutManager= LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
                    (findViewById(R.id.rv_aftermarket) as RecyclerView).adapter=adapter

                    adapter?.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
                        override fun onItemClick(parent: RecyclerView?, view: View?, position: Int) {
                            // Reads list at click time; state 1 opens the result screen with only
                            // refundId, and every other state also passes tag 1.
                            if (1==list!![position].refundState){
                                var bundle=Bundle()
                                bundle.putString("refundId",""+list!![position].refundId)
                                openActivity(RefundResultActivity::class.java,bundle)
                            }else{
                                var bundle=Bundle()
                                bundle.putString("refundId",""+list!![position].refundId)
                                bundle.putInt("tag",1)
                                openActivity(RefundResultActivity::class.java,bundle)
                            }
                        }
                    })


                    // page above 1 means this reply answers a load-more, so that spinner is
                    // stopped instead of refresh.
                    if (page>1){
                        (findViewById(R.id.refresh_aftermarket) as SmartRefreshLayout).finishLoadMore()
                    }else if (isRefresh){
                        (findViewById(R.id.refresh_aftermarket) as SmartRefreshLayout).finishRefresh()
                        isRefresh=false
                    }

                    (findViewById(R.id.layout_null) as LinearLayout).visibility=View.GONE

                }else{
                    // An empty reply still stops whichever spinner started this request before the
                    // empty view is shown.
                    finishIndicators()
                    (findViewById(R.id.layout_null) as LinearLayout).visibility=View.VISIBLE
                }

            }

            // Type 1 shows the server message, type 3 sends the user to log in, and anything else
            // logs it and shows a generic error. The running indicator is finished first, and a
            // failed later page is asked for again by the next load-more.
            override fun onError(type: Int, msg: String?) {
                // Runs before page is stepped back, so it still sees the failed page and stops
                // load-more when page was above 1.
                finishIndicators()
                // Example: a failed page 3 sets page to 2, so the next load-more asks for page 3
                // again.
                if (page > 1) page--
                if (1==type){
                    ToastUtil.getInstance(getActivity()).shortToast(msg)
                }else if (3==type){
                    openActivity(AccountLoginActivity::class.java)
                }else{
                    LogUtils.logE(msg)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * Resets to page 1 without setting isRefresh, so its reply calls neither finishRefresh nor
     * finishLoadMore.
     */
    override fun onRefresh() {
        super.onRefresh()
        page=1
        getAfterSaleList()
    }

    /**
     * Same indicator choice as the success path: load-more when page is above 1, else refresh only
     * if isRefresh is set, which it then clears.
     */
    private fun finishIndicators() {
        if (page > 1) {
            (findViewById(R.id.refresh_aftermarket) as SmartRefreshLayout).finishLoadMore()
        } else if (isRefresh) {
            (findViewById(R.id.refresh_aftermarket) as SmartRefreshLayout).finishRefresh()
            isRefresh = false
        }
    }
}
