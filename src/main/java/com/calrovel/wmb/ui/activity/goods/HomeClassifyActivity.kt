/*
 * Shows a paged vertical list of goods for one class, whose id and title come in as intent extras,
 * and opens a detail screen when an item is tapped. initView reads the extras and makes the first
 * request. The refresh and load-more listeners set page and isRefresh before they call getGoods
 * again. getGoods sends classId, page and rows, parses the reply into GoodListBean items, merges
 * them into list and rebuilds the adapter. Both the success and error paths stop the refresh
 * layout's spinner through the shared page and isRefresh state, and an error steps page back so
 * the next load-more asks for the same page again.
 */
package com.calrovel.wmb.ui.activity.goods

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.good.GoodListBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_home_classify.*

class HomeClassifyActivity : BaseSwipeBackActivity(),View.OnClickListener{
    // Sent as classId on every request. It stays empty until initView reads the extras.
    var classid = ""
    // One-based page number. Any value above 1 makes getGoods append to list and end the load-more
    // spinner.
    var page = 1
    var rows = 10  //每页显示的条数
    // Only pull-to-refresh sets this, and it is cleared once finishRefresh has run, so the first
    // load from initView never calls finishRefresh.
    var isRefresh = false
    private var adapter: BaseRecyclerAdapter<GoodListBean>? = null
    // Holds every good loaded so far across all pages, not only the last reply.
    private var list: List<GoodListBean>? = null
    var tag : String = ""
    override fun setLayoutId(): Int  =R.layout.activity_home_classify

    override fun initView() {
        super.initView()
        // The extras are read and the first request is made only when a title is present;
        // otherwise the list stays empty and nothing is fetched.
        if(intent.extras.getString("title") != null){
            tag = intent.extras.getString("title")
            classid = intent.extras.getString("classid")
            layout_title.text = tag

            getGoods()
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)

        refresh_home_classify.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Going back to page 1 makes the reply replace list instead of being appended to
                // it.
                page = 1
                isRefresh = true
                getGoods()
            }

        })
        refresh_home_classify.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Fewer items than the pages asked so far would hold is taken as the last page, so
                // the load-more spinner stops without a new request.
                if((list?.size ?: 0) >= page * rows){
                    // Example: with rows 10 on page 2, a list of 20 gives 20 >= 20, so page 3 is
                    // requested; a list of 15 just stops the spinner.
                    page++
                    getGoods()
                }else{
                    refresh_home_classify.finishLoadMore()
                }
            }

        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layout_back->{
                finish()
            }

        }
    }

    // Stops whichever spinner started the request. A first load from initView (page 1, no refresh)
    // has none to stop.
    private fun finishLoading() {
        if (page > 1) {
            refresh_home_classify.finishLoadMore()
        } else if (isRefresh) {
            refresh_home_classify.finishRefresh()
            isRefresh = false
        }
    }

    fun getGoods() {
        val params = HashMap<String, String>()
        // Every parameter is sent as a String, so the numbers are turned into text here.
        params["classId"] = "" + classid
        params["page"] = "" + page
        params["rows"] = "" + rows
        ChenBangControllor.getInstance()
                .filtrateGoodByClassId(params,activity, object : OnBaseDataListener<String> {
                    override fun onNewData(entity: String?) {
                        // A later page is added after the goods already shown. The adapter below
                        // is built again from the whole list.
                        val reply = GsonUtils.GsonToList(entity, object : TypeToken<List<GoodListBean>>() {})
                        // Example: page 2 with 10 goods shown and a 10-item reply gives 20. If the
                        // reply is null on a later page, list keeps the goods it already had.
                        list = if (page > 1) list.orEmpty() + reply.orEmpty() else reply
                        if (!list.isNullOrEmpty()) {
                            // The adapter's click handler reads this snapshot, so it uses the same
                            // items the adapter shows even after list is reassigned by a later
                            // page.
                            val shown = list!!
                            // 首页商品列表
                            adapter = object :BaseRecyclerAdapter<GoodListBean>(activity,list,R.layout.adapter_good_list){
                                override fun convert(holder: BaseRecyclerHolder, item: GoodListBean, position: Int, isScrolling: Boolean) {
                                    holder.setText(R.id.t_good_intro, item.goodsName)
                                    holder.setText(R.id.t_good_company, item.storeName)
                                    holder.setText(R.id.t_good_price, item.goodsStorePrice.toString())
                                    holder.setText(R.id.t_num_poe, item.salenum.toString()+"人已购买")
                                    if(item.goodsImage != null)
                                        holder.setImageByUrl(R.id.image_good_icon,item.goodsImage)
                                    else
                                        holder.setImageResource(R.id.image_good_icon, R.mipmap.ic_launcher)

                                    // Putting the literal first means a null isInsurance simply
                                    // hides the badge.
                                    if("1" == item.isInsurance)
                                        holder.setViewVisible(R.id.iv_inture)
                                    else
                                        holder.setViewGone(R.id.iv_inture)

                                }

                            }
                            // The layout manager and a new adapter are set on every non-empty
                            // response.
                            rv_home_classify_goods.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
                            rv_home_classify_goods.setAdapter(adapter)

                            adapter?.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
                                override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                                    LogUtils.logE("click--"+position)
                                    val intent = Intent(activity,GoodDetailActivity::class.java)
                                    // Reads the list this adapter shows. The extras are passed as
                                    // strings.
                                    intent.putExtra("goodsId",shown[position].goodsId.toString()+"")
                                    intent.putExtra("goodsName",shown[position].goodsName.toString()+"")
                                    startActivity(intent)
                                }
                            })
                            // Stops the spinner the same way finishLoading does.
                            if (page > 1) {
                                refresh_home_classify.finishLoadMore()
                            } else if (isRefresh) {
                                refresh_home_classify.finishRefresh()
                                isRefresh = false
                            }
                            // Hides the empty-state view once there are goods to show.
                            layout_null.visibility = View.GONE
                        } else {
                            // Reached only when nothing has been loaded at all. On a later page
                            // list still holds the earlier items, so the other branch runs.
                            layout_null.visibility = View.VISIBLE
                            finishLoading()
                        }
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // For errorType 1 the server's message is shown as it is. Any other type
                        // logs the error and shows a generic message.
                        if(errorType == 1){
                            ToastUtil.getInstance(activity).shortToast(error)
                        }else{
                            LogUtils.logE(error)
                            ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                        }
                        finishLoading()
                        // This runs after finishLoading, which still sees page > 1 and ends the
                        // load-more spinner. The retry then asks for the same page.
                        if (page > 1) page--
                    }
                })
    }
}
