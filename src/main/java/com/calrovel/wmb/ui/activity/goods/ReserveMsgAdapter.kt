/*
 * Binds each CartFamilyBean to a reservation row with name, phone and time, and gives the row's
 * delete icon a ReserveAdapterDeleteListener. The given ReserveConfirmListener supplies the
 * activity and the dialog.
 */
package com.calrovel.wmb.ui.activity.goods

import android.content.Context
import android.widget.ImageView
import com.calrovel.base.adapter.BaseRecyclerAdapter2
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CartFamilyBean

class ReserveMsgAdapter(val listener : ReserveConfirmListener,context: Context?, list: MutableList<CartFamilyBean>?, res: Int) : BaseRecyclerAdapter2<CartFamilyBean>(context, list, res) {

    override fun convert(holder: BaseRecyclerHolder, item: CartFamilyBean, position: Int, isScrolling: Boolean) {
        holder.setText(R.id.tv_people,"预约人："+item.familyBean.nameZh)
        holder.setText(R.id.tv_people_phone,"联系电话："+item.familyBean.mobile)
        // Without a reserveTimeList the row gets no time text; a toast is shown and the dialog
        // closed instead.
        if(item.reserveTimeList==null){
            listener.activity.showToask("请选择时间")
            (listener.dialog.element as DialogFactory).dismiss()
        }else{
            // The time text is the activity's dateTime, a space, then the slot's
            // startTime-endTime.
            val str = listener.activity.dateTime+" "+item.reserveTimeList.startTime+"-"+item.reserveTimeList.endTime
            holder.setText(R.id.tv_time,"预约时间："+str)
        }
        val delBtn = holder.getView<ImageView>(R.id.iv_reserve_del)
        delBtn.setOnClickListener(ReserveAdapterDeleteListener(item))
    }

}
