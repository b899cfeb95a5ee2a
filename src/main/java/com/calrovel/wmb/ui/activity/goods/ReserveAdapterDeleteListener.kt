/*
 * Clicking a reservation row's delete icon sends the "delRecerve" notice with this CartFamilyBean
 * to ServeOrderActivty.
 */
package com.calrovel.wmb.ui.activity.goods

import android.view.View
import com.calrovel.base.RefreshListener
import com.calrovel.wmb.bean.CartFamilyBean

class ReserveAdapterDeleteListener(val item: CartFamilyBean) : View.OnClickListener{
    override fun onClick(v: View?) {
        RefreshListener.onNotity("ServeOrderActivty","delRecerve",item)
    }
}
