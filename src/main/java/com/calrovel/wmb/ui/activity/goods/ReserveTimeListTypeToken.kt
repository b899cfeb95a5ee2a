/*
 * Gson type token that captures List<ReserveTimeBean> so typed reservation time lists can be
 * deserialized.
 */
package com.calrovel.wmb.ui.activity.goods

import com.google.gson.reflect.TypeToken
import com.calrovel.wmb.bean.ReserveTimeBean

class ReserveTimeListTypeToken : TypeToken<List<ReserveTimeBean>>(){

}
