/*
 * Adapts a list of BaseBean rows for a list view, inflating the same layout for every row and
 * reusing rows through a ViewHolder kept in each view's tag. The adapter binds no data itself.
 * Each time a row is shown, it writes the row's position into its bean and passes the bean and the
 * row's root view to the listeners that are set. If both listeners are set, both run, plain one
 * first. With none set, rows keep the layout as inflated.
 */
package com.syvetor.lohas.lohas.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syvetor.lohas.other.base.BaseWaWaAdapter
import com.calrovel.wmb.bean.BaseBean

class BaseWNAdapter(//activity
        var context: Context, //布局id
        var layout_id: Int
):BaseWaWaAdapter<BaseBean>() {
    private var onAdapterUIListener: OnAdapterUIListener? = null   //执行业务逻辑监听

    private var onTwoAdapterUIListener: OnTwoAdapterUIListener? = null   //执行业务逻辑监听


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout attributes are not applied.
            // The holder is stored in the tag so a recycled row can find it.
            view = LayoutInflater.from(context).inflate(layout_id, null)
            holder = ViewHolder(view)
            view.setTag(holder)
        } else {
            view = convertView
            // A recycled convertView is a row this method returned earlier, so its tag holds the
            // ViewHolder set above.
            holder = convertView.tag as ViewHolder
        }

        refreshUI(position, holder)//更新UI，执行用户逻辑
        return view
    }

    /**
     * The position is written into the bean before each callback so listeners can read it, e.g.
     * row 3 calls setPos(3) and then the callback.
     */
    private fun refreshUI(position: Int, holder: ViewHolder) {
        if (onAdapterUIListener != null) {
            val bean: BaseBean = list[position]
            bean.setPos(position)///设置position

            onAdapterUIListener?.onUICallBack(bean, holder.layout)
        }
        if (onTwoAdapterUIListener != null) {
            val bean: BaseBean = list[position]
            bean.setPos(position)///设置position

            if (onTwoAdapterUIListener != null) {
                onTwoAdapterUIListener?.onUICallBack(position, list[position], holder.layout)
            }
        }
    }

    /**
     * Holds only the row's root view, so listeners must look up child views themselves.
     */
    inner class ViewHolder(var layout: View)


    interface OnAdapterUIListener {

        fun onUICallBack(baseBean: BaseBean, layout: View)

    }

    interface OnTwoAdapterUIListener {

        fun onUICallBack(pos: Int, baseBean: BaseBean, layout: View)
    }



    fun getOnAdapterUIListener(): OnAdapterUIListener? {
        return onAdapterUIListener
    }

    /**
     * Accepts null, which stops the row callbacks.
     */
    fun setOnAdapterUIListener(onAdapterUIListener: OnAdapterUIListener?) {
        this.onAdapterUIListener = onAdapterUIListener
    }

    fun setAdapterUIListener(onAdapterUIListener: OnAdapterUIListener) {
        this.onAdapterUIListener = onAdapterUIListener
    }

  fun getOnTwoAdapterUIListener():OnTwoAdapterUIListener?{
      return onTwoAdapterUIListener
  }

    fun setOnTwoAdapterUIListener(onTwoAdapterUIListener: OnTwoAdapterUIListener?) {
        this.onTwoAdapterUIListener = onTwoAdapterUIListener
    }

    fun setTwoAdapterUIListener(onTwoAdapterUIListener: OnTwoAdapterUIListener) {
        this.onTwoAdapterUIListener = onTwoAdapterUIListener
    }
}
