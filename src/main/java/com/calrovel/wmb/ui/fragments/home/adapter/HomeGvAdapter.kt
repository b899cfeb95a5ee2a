/*
 * Binds HomeGvBean items into grid cells. getView reuses a recycled cell through the ViewHolder
 * kept in its tag, or inflates a new cell. It then sizes the cell from the application width and
 * shows the item's picture and name. Taps on the cell root go to onReBaseClickLister along with
 * the item at that position; the item list and the listener come from BaseWaWaAdapter.
 */
package com.calrovel.wmb.ui.fragments.home.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.syvetor.lohas.other.base.BaseWaWaAdapter
import com.calrovel.utils.GlideUtils
import com.calrovel.wmb.MainApplication
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.home.HomeGvBean

/**
 * Description:首页gridveiw适配器
 */
class HomeGvAdapter(context: Context) : BaseWaWaAdapter<HomeGvBean>() {

    var context: Context

    init {
        this.context = context
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view1: View? = convertView
        val viewHolder: ViewHolder
        if (view1 == null) {
            view1 = LayoutInflater.from(context).inflate(R.layout.adapter_home_gv_item, null)
            viewHolder = ViewHolder(view1!!)
            // Storing the holder in the tag lets the else branch get it back when the grid hands
            // this same view in again as convertView.
            view1.tag = viewHolder
        } else {
            viewHolder = view1.tag as ViewHolder
        }

        // Width is a quarter of the application width and height is width / 2.1 / 2.5, truncated;
        // for a width of 1080 that gives 270 by 205. Each `!!` throws if the instance or its width
        // is null.
        val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(MainApplication.instance?.width!! / 4, (MainApplication.instance?.width!! / 2.1 / 2.5).toInt())
        viewHolder.layout.findViewById<LinearLayout>(R.id.rl_one_item).layoutParams = params
        val gvItem: HomeGvBean = list[position] as HomeGvBean
        // An empty picture string falls back to the launcher icon, so a recycled cell never keeps
        // the previous item's image.
        if (!TextUtils.isEmpty(gvItem.gcPic)) {
            GlideUtils.getInstance(MainApplication.instance).loadView(gvItem.gcPic, viewHolder.layout.findViewById<ImageView>(R.id.iv_img))
        } else {
            GlideUtils.getInstance(MainApplication.instance).loadView(R.mipmap.ic_launcher, viewHolder.layout.findViewById<ImageView>(R.id.iv_img))
        }
        val tv_name: TextView = viewHolder.layout.findViewById<TextView>(R.id.tv_name)
        tv_name.text = gvItem.gcName

        // The listener is set again on every bind so the captured position matches the item now
        // shown; with no listener set, a tap does nothing.
        viewHolder.layout.findViewById<RelativeLayout>(R.id.root).setOnClickListener {
            if (onReBaseClickLister != null)
                onReBaseClickLister!!.onItemClick(it,list.get(position))
        }
        return view1
    }

    /**
     * Only the root view is kept, so the child views are looked up with findViewById on every
     * bind.
     */
    inner class ViewHolder {
        var layout: View

        constructor(view: View) {
            this.layout = view
        }
    }
}
