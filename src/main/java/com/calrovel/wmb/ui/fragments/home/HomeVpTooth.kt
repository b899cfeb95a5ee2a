/*
 * Shows one home-page pager tab as a two-column grid of sample items. onCreateView inflates the
 * layout and passes the view to the CustomViewpager with index 4. onActivityCreated re-dispatches
 * the visibility hint once, then calls initialize. initialize fills list via initList, wraps it in
 * a BaseRecyclerAdapter and attaches that adapter to the RecyclerView, so it needs the view that
 * onCreateView returned.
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

class HomeVpTooth(vp : CustomViewpager) : Fragment(){

    var vps = vp
    private var list: MutableList<Data>? = null
    private lateinit var adapter: BaseRecyclerAdapter<Data>

    var canExcute : Boolean = true
    var isFirstExcute = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_vp_tooth, container, false)
        vps.setObjectForPosition(view,4)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Re-dispatch the current visibility hint once, now that the activity exists
        if (canExcute){
            canExcute = false
            setUserVisibleHint(userVisibleHint)
        }
        this.initialize()
    }

    fun initialize(){
        initList()
        // Every cell uses the adapter_vp_recommend layout; convert fills in the title, a fixed
        // price text and the image for each bound item.
        adapter = object : BaseRecyclerAdapter<Data>(activity, list, R.layout.adapter_vp_recommend) {
            override fun convert(helper: BaseRecyclerHolder, item: Data, position: Int, isScrolling: Boolean) {
                helper.setText(R.id.tv_tv, item.text)
                helper.setText(R.id.tv_price, "999")
                // A URL wins: only when imageUrl is null does the resource id in imageId supply
                // the picture.
                if (null != item.imageUrl) {
                    helper.setImageByUrl(R.id.riv_img, item.imageUrl!!)
                } else {
                    helper.setImageResource(R.id.riv_img, item.imageId)
                }
            }
        }
        // Two columns, so the four items from initList lay out as two rows.
        view!!.findViewById<RecyclerView>(R.id.rv_vp_tooth).setLayoutManager(GridLayoutManager(activity,2))
        view!!.findViewById<RecyclerView>(R.id.rv_vp_tooth).adapter = adapter

    }

    fun initRecommendData(){

    }

    fun initList(){
        // A new list replaces any earlier one, so a repeated onActivityCreated rebuilds list and
        // adapter instead of appending to old data.
        list = ArrayList()
        for(i in 0 .. 1){
            list?.add(Data("本地 $i",R.mipmap.ic_launcher))
        }

        // The range 0..1 is inclusive, giving two local-resource items and then two URL items,
        // four in total.
        for(i in 0..1){
            list?.add(Data("网络 $i", ChenBangHttp.HOST2 + "demo-api/resource/upload/img/store/0/1536574333593.jpg"))
        }
    }
}
