/*
 * Confirming the dialog appends the chosen CartFamilyBean to the activity's cartFamilyBeanList. It
 * then rebuilds ReserveMsgAdapter over that list, attaches it to rv_recerves, toggles the add
 * button and closes the dialog.
 */
package com.calrovel.wmb.ui.activity.goods

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CartFamilyBean
import kotlin.jvm.internal.Ref

class ReserveConfirmListener(val activity: ServeOrderActivty, val obj: CartFamilyBean,
                             val dialog: Ref.ObjectRef<*>
) : View.OnClickListener{
    override fun onClick(v: View?) {
        activity.goodInfo?.cartFamilyBeanList!!.add(obj)
        // The adapter keeps this listener so it can reach the activity and the dialog, and it
        // wraps the same list instance, so earlier entries stay shown.
        activity. recerveAdapter = ReserveMsgAdapter(this,activity.getActivity(),activity.goodInfo?.cartFamilyBeanList,R.layout.adapter_reserve_msg)
        activity.findViewById<RecyclerView>(R.id.rv_recerves).layoutManager= LinearLayoutManager(activity.getActivity(), OrientationHelper.VERTICAL,false)
        activity.findViewById<RecyclerView>(R.id.rv_recerves).adapter=activity.recerveAdapter

        //判断数据是否符合
        if(activity.buyNum.toInt()==activity.goodInfo?.cartFamilyBeanList!!.size){
            // Once the entry count equals buyNum, for example a buyNum of 2 with two entries, the
            // add icon hides.
            activity.findViewById<ImageView>(R.id.iv_add_reserveMsg).visibility= View.GONE
        }else{
            activity.findViewById<ImageView>(R.id.iv_add_reserveMsg).visibility= View.VISIBLE
        }
        (dialog.element as DialogFactory).dismiss()
    }
}
