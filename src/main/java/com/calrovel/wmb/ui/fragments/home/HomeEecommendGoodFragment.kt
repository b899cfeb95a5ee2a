/*
 * Shows a fixed list of goods, passed in at construction, as a two-column grid page inside a
 * CustomViewpager. Loading waits until the page is both attached and visible. onActivityCreated
 * unlocks the page and replays the current visibility hint, and setUserVisibleHint then builds the
 * adapter once. Tapping a cell opens GoodDetailActivity with that good's id and name, and a long
 * press removes the cell from the adapter.
 */
package com.calrovel.wmb.ui.fragments.home

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrovel.base.CpBaseFragment
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.utils.LogUtils
import com.calrovel.widget.viewpager.CustomViewpager
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.good.GoodListBean
import com.calrovel.wmb.ui.activity.GoodDetailActivity

/**
 * 首页轮播图页面
 */
class HomeEecommendGoodFragment(var index:Int, vp:CustomViewpager, var goods:List<GoodListBean>) : CpBaseFragment() {

    /**
     * Stays true until onActivityCreated runs. While it is true, setUserVisibleHint ignores calls,
     * because the view may not exist yet.
     */
    var canExcute = true
    /**
     * Makes initialize and bindEvent run only the first time the page is seen, not on every later
     * swipe back to it.
     */
    var isFirstExcute = true
    var vps = vp
    private var adapter: BaseRecyclerAdapter<GoodListBean>? = null


    var page = 1
    var rows = 6


    override fun onCreateRootView(inflater: LayoutInflater?, container: ViewGroup?): View {
        rootView = inflater?.inflate(R.layout.fragment_home_pager_one, container, false)
        // Registers the inflated view with the pager under this page's index.
        vps.setObjectForPosition(rootView, index)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Replays the hint the pager may have set before the view existed, so a page that is
            // already visible at creation still loads.
            setUserVisibleHint(userVisibleHint)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (canExcute) {
            return
        }
        if (isVisibleToUser) {
            if (isFirstExcute) {

                isFirstExcute = false
                initialize()
                bindEvent()
            }
        }
    }

    override fun initialize() {
        if(goods!=null){
            LogUtils.logE("goods")
        adapter = object : BaseRecyclerAdapter<GoodListBean>(mContext, goods, R.layout.adapter_vp_recommend) {

            override fun convert(holder: BaseRecyclerHolder, t: GoodListBean, position: Int, isScrolling: Boolean) {
                holder.setText(R.id.tv_name,t.goodsName)
                holder.setText(R.id.tv_money,t.goodsStorePrice.toString()+"")
                holder.setText(R.id.ple_numer,t.salenum.toString()+"人已购买")
                if(!t.goodsImage.isNullOrEmpty()){
                    holder.setImageByUrl(R.id.riv_img, t.goodsImage)
                }else{
                    holder.setImageResource(R.id.riv_img, R.mipmap.ic_launcher)
                }
            }
        }
        adapter?.setOnItemClickListener(object :BaseRecyclerAdapter.OnItemClickListener{
            override fun onItemClick(parent: RecyclerView, view: View, position: Int) {
                var bundle = Bundle()
                // The "" prefix turns the id and name into strings, so a null name becomes the
                // text null.
                bundle.putString("goodsId",""+goods[position].goodsId)
                bundle.putString("goodsName",""+goods[position].goodsName)
                openActivity(GoodDetailActivity::class.java,bundle)
            }
        })
        adapter?.setOnItemLongClickListener(object :BaseRecyclerAdapter.OnItemLongClickListener{
            override fun onItemLongClick(parent: RecyclerView, view: View, position: Int): Boolean {
                // Removes the pressed item from the adapter and returns true to report the long
                // press as handled.
                adapter?.delete(position)
                return true
            }
        })
        // Two columns, so six goods fill three rows.
        view!!.findViewById<RecyclerView>(R.id.rv_hpof).layoutManager = GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.rv_hpof).setAdapter(adapter)
        }else{
            LogUtils.logE("goods null")
        }
    }

    override fun bindEvent() {
        super.bindEvent()


    }
}
