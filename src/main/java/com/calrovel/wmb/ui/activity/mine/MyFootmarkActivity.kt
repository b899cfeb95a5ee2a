/*
 * Shows the member's browsing history as date groups, each with its own inner list of goods,
 * loaded page by page from ChenBangControllor into a pull-to-refresh layout. getMemberBrowse is
 * the one loader: initView, pull-to-refresh, load-more and a successful delete each set page and
 * then call it. Its callback rebuilds the merged group list, the flat footmarkList and the outer
 * adapter. Edit mode is shared state: isEdit decides whether rows show their choose icon, and the
 * isChecked flags on the shared beans decide which ids the delete button sends to delMemberBrowse.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerAdapter2
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.FootmarkListBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.GoodDetailActivity
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_footmark.*

class MyFootmarkActivity : BaseSwipeBackActivity(), View.OnClickListener {
    // Every date group shown so far, with later pages appended. Null before the first response;
    // its size drives the load-more check and the edit toggle guard.
    var list: List<FootmarkListBean>? = null
    // Flat view of every goods bean across all groups, holding the same objects as the inner
    // lists, so select-all and delete work on what the rows display.
    var footmarkList: ArrayList<FootmarkListBean.FootmarkBean> = arrayListOf()
    // Rebuilt on every successful response; notifying it rebinds each group, which in turn
    // rebuilds that group's inner adapter.
    private var adapter: BaseRecyclerAdapter<FootmarkListBean>? = null
    // Overwritten each time a group is bound, so after binding it refers to the inner adapter of
    // the group bound last.
    private var itemAdapter: BaseRecyclerAdapter2<FootmarkListBean.FootmarkBean>? = null
    // 1-based page sent to the server. It is raised before a load-more request and lowered again
    // if that request fails.
    var page = 1
    var rows = 10
    var isEdit: Boolean = false
    // True only while a pull-to-refresh is waiting, so that the first load, which shows no
    // indicator, never finishes one.
    var isRefresh = false


    override fun setLayoutId(): Int {
        return R.layout.activity_my_footmark
    }

    // Starts outside edit mode with the edit bar hidden, then requests page 1.
    override fun initView() {
        super.initView()
        layout_title.text = "足迹"
        layout_confirm.text = "管理"
        isEdit = false
        rl_footmark_edit.visibility = View.GONE
        layout_confirm.visibility = View.VISIBLE
        getMemberBrowse()
    }


    override fun bindEvent() {
        super.bindEvent()

        layout_back.setOnClickListener(this)
        layout_confirm.setOnClickListener(this)
        tv_del_footmark.setOnClickListener(this)
        // Select-all writes the flag onto every flattened bean. Because those are the beans the
        // inner adapters bind, refreshing the outer adapter redraws every checkbox image.
        cb_footmark_all.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    for (bean in footmarkList) {
                        bean.isChecked = true
                    }
                } else {
                    for (bean in footmarkList) {
                        bean.isChecked = false
                    }
                }
                adapter?.notifyDataSetChanged()

            }

        })
        // Resets to page 1, whose response replaces the list instead of appending to it.
        refresh_footmark.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page=1
                isRefresh = true
                getMemberBrowse()
            }

        })
        refresh_footmark.setOnLoadMoreListener(object :OnLoadMoreListener{
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Load-more asks for the next page only when every response so far filled a
                    // whole page of 10 groups. A shorter page means there is nothing more, so the
                    // indicator is closed without a request.
                    if (list != null && list!!.size >= page * rows) {
                        page++
                        getMemberBrowse()
                    } else {
                        refresh_footmark.finishLoadMore()
                    }

                }

            })


    }

    // One listener serves back, the edit toggle and delete.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> {
                finish()
            }
            R.id.layout_confirm -> {
                // Edit mode cannot be entered while there is nothing to manage.
                if (list == null || list!!.isEmpty()) {
                    return
                }
                // The mode is read from the button's current label, so both labels here must match
                // those set in initView, the empty branch and the delete callback.
                if ("管理" == layout_confirm.text.toString()) {
                    layout_confirm.text = "完成"
                    isEdit = true
                    rl_footmark_edit.visibility = View.VISIBLE
                } else {
                    layout_confirm.text = "管理"
                    isEdit = false
                    rl_footmark_edit.visibility = View.GONE
                }
                // Rows read isEdit only when bound, so they need a rebind to show or hide their
                // choose icon.
                adapter?.notifyDataSetChanged()
            }
            R.id.tv_del_footmark->{
                // Builds a comma-joined id list of checked goods, e.g. ids 5 and 8 checked give
                // "5,8,", and trimming the last comma gives "5,8". With nothing checked no request
                // is sent.
                var buffer = StringBuffer()
                for (bean in footmarkList) {
                    if (bean.isChecked) {
                        buffer.append(bean.id)
                        buffer.append(",")
                    }
                }
                if (buffer.length > 0) {
                    buffer.deleteCharAt(buffer.length - 1)
                    delMemberBrowse(buffer.toString())
                }
            }
        }
    }




    // Sends page and rows as strings; the response is a JSON list of date groups parsed with Gson.
    fun getMemberBrowse() {
        var map = HashMap<String, String>()
        map["page"] = "$page"
        map["rows"] = "$rows"
        ChenBangControllor.getInstance().getMemberBrowse(
            HashMapUtils.getHashMap(map), activity,
            object : OnBaseDataListener<String> {
                override fun onNewData(result: String?) {

                     // A later page is added after the groups already shown; the first page
                     // replaces them.
                     val reply = GsonUtils.GsonToList(result, object :
                        TypeToken<List<FootmarkListBean>>() {})
                     list = if (page > 1) list.orEmpty() + reply.orEmpty() else reply
                    //列表中有数据
                    if (list!=null&&!list!!.isEmpty()){
                    // footmarkList is rebuilt from scratch on every response, from every group
                    // shown. The outer and inner adapters wrap the same bean
                    // objects, so setting isChecked here is what the rows show.
                    footmarkList = arrayListOf()
                    for (bean in list!!) {
                        footmarkList.addAll(bean.list)
                    }

                    // A new outer adapter over the whole merged list is built on each response and
                    // set below, so every group is bound again from the top.
                    adapter = object :BaseRecyclerAdapter<FootmarkListBean>(activity,list,R.layout.adapter_footmark){
                        override fun convert(
                            holder: BaseRecyclerHolder,
                            item: FootmarkListBean,
                            position: Int,
                            isScrolling: Boolean
                        ) {
                            var date = item.date
                            holder.setText(R.id.tv_footmark_date,date)

                            // Each binding of a group creates a fresh inner adapter over that
                            // group's beans.
                            itemAdapter = object :BaseRecyclerAdapter2<FootmarkListBean.FootmarkBean>(
                                activity,
                                item.list,
                                R.layout.adapter_footmark_item
                            ){
                                override fun convert(
                                    holder: BaseRecyclerHolder,
                                    item: FootmarkListBean.FootmarkBean,
                                    position: Int,
                                    isScrolling: Boolean
                                ) {
                                    holder.setText(R.id.tv_footmark_good_name,item.goodsName)
                                    holder.setText(R.id.tv_footmark_store_name,item.storeName)
                                    holder.setText(R.id.tv_footmark_good_price,item.goodsPrice.toString())
                                    // Goods with no image URL show the launcher icon instead.
                                    if (item.goodsImage != null) {
                                        holder.setImageByUrl(
                                            R.id.riv_footmark_good_img,
                                            item.goodsImage
                                        )
                                    }else{
                                        holder.setImageResource(R.id.riv_footmark_good_img, R.mipmap.ic_launcher)
                                    }


                                    // The choose icon is shown only in edit mode; its image then
                                    // reflects the bean's isChecked flag.
                                    if (isEdit){
                                        var iv_footmark_choose = holder.getView<ImageView>(R.id.iv_footmark_choose)
                                        iv_footmark_choose.visibility =
                                            View.VISIBLE
                                    }else{
                                        var iv_footmark_choose= holder.getView<ImageView>(R.id.iv_footmark_choose)
                                        iv_footmark_choose.visibility =
                                            View.GONE
                                    }
                                    if (item.isChecked){
                                        holder.setImageResource(R.id.iv_footmark_choose,R.mipmap.checkbox_true)
                                    }else{
                                        holder.setImageResource(R.id.iv_footmark_choose,R.mipmap.checkbox_false)
                                    }
                                    // Goods whose type is "2" show the extra iv_footmark_inture
                                    // marker; any other value hides it.
                                    if ("2"==item.goodsType) {
                                        holder.setViewVisible(R.id.iv_footmark_inture)
                                    }else{
                                        holder.setViewGone(R.id.iv_footmark_inture)
                                    }


                                    // Tapping a row's body opens the goods detail page, passing
                                    // goodsId as a string.
                                    holder.getView<LinearLayout>(R.id.ll_footmark).setOnClickListener {
                                        var bundle =Bundle()
                                        bundle.putString("goodsId",""+item.goodsId)
                                        openActivity(GoodDetailActivity::class.java,bundle)
                                    }
                                }
                            }

                            holder.setRecycleAdapter2(R.id.rv_my_footmark_items,itemAdapter)

                            // The click position comes from this inner adapter, so the flag is
                            // read and written on that entry of this date group's list. Both
                            // adapters are then refreshed so the checkbox images redraw.
                            itemAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter2.OnItemClickListener{
                                override fun onItemClick(parent: RecyclerView, view: View, position: Int) {

                                    if (item.list.get(position).isChecked){
                                        item.list.get(position).isChecked = false
                                    }else{
                                        item.list.get(position).isChecked = true
                                    }
                                    itemAdapter?.notifyDataSetChanged()
                                    adapter?.notifyDataSetChanged()
                                }

                            })


                        }
                    }

                    // The layout manager and adapter are reassigned on every response, together
                    // with the adapter rebuilt above.
                    rv_my_footmark.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)


                    rv_my_footmark.adapter = adapter
                        // Closes whichever indicator started this request: load-more for a later
                        // page, refresh only after a pull.
                        if (page > 1) {
                            refresh_footmark.finishLoadMore()
                        }else if (isRefresh) {
                            refresh_footmark.finishRefresh()
                            isRefresh = false
                        }
                        layout_null.visibility = View.GONE
                }else{
                        // Closes any open indicator, shows the empty view and leaves the edit bar
                        // hidden with the toggle back on its first label.
                        finishIndicators()
                        layout_null.visibility = View.VISIBLE
                        rl_footmark_edit.visibility = View.GONE
                        layout_confirm.text="管理"
                    }



                }

                // Error type 1 shows the server's message, type 3 sends the user to login, and any
                // other type is logged and shown as a generic message.
                override fun onError(errorType: Int, error: String?) {
                    // Runs before page is lowered, because it uses page to tell a load-more from a
                    // refresh.
                    finishIndicators()
                    // A failed later page is asked for again by the next load-more.
                    if (page > 1) page--
                    if (errorType == 1) {
                        ToastUtil.getInstance(activity).shortToast(error)
                    } else if (errorType == 3) {
                        openActivity(AccountLoginActivity::class.java)
                    } else {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                    }
                }

            })

    }

    // page above 1 means the request came from load-more; otherwise a refresh indicator is closed
    // only if a pull started it.
    private fun finishIndicators() {
        if (page > 1) {
            refresh_footmark.finishLoadMore()
        } else if (isRefresh) {
            refresh_footmark.finishRefresh()
            isRefresh = false
        }
    }

    // Deletes the given comma-joined goods ids in one request.
    fun delMemberBrowse(ids: String) {
        var map =HashMap<String,String>()
        map["ids"] = ids
        ChenBangControllor.getInstance().delMemberBrowse(HashMapUtils.getHashMap(map), activity,
         object : OnBaseDataListener<String> {
             // After a successful delete the screen leaves edit mode and reloads from page 1, as
             // later pages are added to it.
             override fun onNewData(result: String?) {
                 showToask("删除成功")
                 layout_confirm.text ="管理"
                 isEdit = false
                 rl_footmark_edit.visibility = View.GONE
                 page = 1
                 getMemberBrowse()
             }

             // Errors are handled as in getMemberBrowse, but the list and edit state are left
             // unchanged, so the selection stays available to retry.
             override fun onError(errorType: Int, error: String?) {
                 if (errorType == 1) {
                     ToastUtil.getInstance(activity).shortToast(error)
                 } else if (errorType == 3) {
                     openActivity(AccountLoginActivity::class.java)
                 } else {
                     LogUtils.logE(error)
                     ToastUtil.getInstance(activity).shortToast("服务器数据异常")
                 }
             }

         })
    }


}
