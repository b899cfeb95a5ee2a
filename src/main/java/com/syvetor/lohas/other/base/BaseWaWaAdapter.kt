/*
 * Base list adapter that keeps its items in an ArrayList and answers count, item and id from that
 * list. Subclasses supply getView. The four click-listener slots are only stored here, and calling
 * them is left to subclasses. setList replaces the contents and setList_one appends to them. Both
 * notify so the list view redraws.
 */
package com.syvetor.lohas.other.base

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.calrovel.wmb.bean.BaseBean

abstract class BaseWaWaAdapter<T> : BaseAdapter(){
   /**
    * Stored click listeners. Nothing in this class invokes them.
    */
   open var onReBaseClickLister: OnReBaseClickLister<T>?=null
   open var onReTwoBaseClickLister: OnReTwoBaseClickLister<T>?=null
   open var onReThreeBaseClickLister: OnReThreeBaseClickLister?=null
   open var onReFourBaseClickLister: OnReFourBaseClickLister?=null

    interface OnReBaseClickLister<T>{
        fun onItemClick(view: View, bean: T)
    }

    interface OnReTwoBaseClickLister<T>{
        fun onItemClick(view: View, bean: T)
    }

    interface OnReThreeBaseClickLister{
        fun onItemClick(view: View, bean: BaseBean)
    }

    interface OnReFourBaseClickLister{
        fun onItemClick(view: View, bean: BaseBean)
    }
    /**
     * Backing store read by getCount and getItem. It is public and mutable, so callers who edit it
     * directly must call notifyDataSetChanged themselves.
     */
    var list: ArrayList<T> = ArrayList()
    /**
     * Returns the backing list itself typed as read-only, not a copy.
     */
    fun getList_2(): List<T> {
        return list
    }
    open fun initView(view:View,postion: Int){}

    open fun setClickLister(onReBaseClickLister: OnReBaseClickLister<T>){
      this.onReBaseClickLister=onReBaseClickLister
    }

    open fun setTwoClickLister(onReTwoBaseClickLister: OnReTwoBaseClickLister<T>){
        this.onReTwoBaseClickLister=onReTwoBaseClickLister
    }

    open fun setThreeClickLister(onReThreeBaseClickLister: OnReThreeBaseClickLister){
        this.onReThreeBaseClickLister=onReThreeBaseClickLister
    }

    open fun setFourClickLister(onReFourBaseClickLister: OnReFourBaseClickLister){
        this.onReFourBaseClickLister=onReFourBaseClickLister
    }

    /**
     * Appends to the current items. Null input changes nothing and does not notify.
     */
    fun setList_one(list: List<T>?) {
        if (list != null) {
            this.list?.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * The input is copied before clear, so passing this adapter's own list (for example from
     * getList_2) does not empty the source first. Null clears all items and still notifies.
     */
    open fun setList(list: List<T>?) {
        val items = list?.let { ArrayList(it) }
        this.list?.clear()
        if (items != null) {
            this.list?.addAll(items)
        }
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    /**
     * The id is the position, e.g. row 4 gives 4L, so ids follow rows rather than items when the
     * list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getCount():Int{
        if ( list==null)
            return 0
        return list!!.size
    }

    /**
     * A position outside 0 to count minus 1 throws from ArrayList.get.
     */
    override fun getItem(position: Int): T {
        return list!!.get(position)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        TODO("not implemented")
    }
}
