/*
 * Shows seven sample items, built locally, as a two-column grid page inside a CustomViewpager,
 * registered at position 3. Unlike the other home pages, it extends the plain support Fragment. It
 * builds its adapter in onActivityCreated whatever the visibility hint, so the grid is rebuilt
 * each time that callback runs.
 */
package com.calrovel.wmb.ui.fragments.home

import com.calrovel.wmb.net.ChenBangHttp
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.widget.viewpager.CustomViewpager
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.home.Data

/**
 * 首页轮播图页面
 */
class HomeVpBabyPlan(vp:CustomViewpager) : Fragment() {

    private var adapter: BaseRecyclerAdapter<Data>? = null
    private var list: MutableList<Data>? = null
    var vps = vp
    var canExcute = true
    var isFirstExcute = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_vp_baby_plan, container, false)
        vps.setObjectForPosition(view,3)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (canExcute) {
            canExcute = false
            // Only the base Fragment behaviour runs here, because this class does not override
            // setUserVisibleHint.
            setUserVisibleHint(userVisibleHint)
        }
        // Sits outside the canExcute check, so it runs on every call, not just the first.
        initialize()
    }

    fun initialize() {
        initList()
        adapter = object : BaseRecyclerAdapter<Data>(activity, list, R.layout.adapter_vp_recommend) {

            override fun convert(holder: BaseRecyclerHolder, t: Data, position: Int, isScrolling: Boolean) {
                holder.setText(R.id.tv_name, t.text)
                // Every item shows the same fixed price.
                holder.setText(R.id.tv_money, "999")
                // Items built with a URL load it, and the others fall back to their resource id.
                if (t.imageUrl != null) {
                    holder.setImageByUrl(R.id.riv_img, t.imageUrl)
                } else {
                    holder.setImageResource(R.id.riv_img, t.imageId)
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_vp_baby_plan).layoutManager = GridLayoutManager(activity, 2)
        view!!.findViewById<RecyclerView>(R.id.rv_vp_baby_plan).setAdapter(adapter)
    }

    fun initList() {
        list = ArrayList<Data>()
        // 0..2 is inclusive and gives three local items, and the next loop's 0..3 adds four, for
        // seven in all.
        for (i in 0..2) {
            list?.add(Data("本地 $i", R.mipmap.ic_launcher))
        }
        for (i in 0..3) {
            // All four of these items point at the same image path under ChenBangHttp.HOST2.
            list?.add(Data("网络 $i", ChenBangHttp.HOST2 + "shop-api/resource/upload/img/store/0/1536572388565.jpg"))
        }
    }

    fun initRecommendData() {

    }
}
