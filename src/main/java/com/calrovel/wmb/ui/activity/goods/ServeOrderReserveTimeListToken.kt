/*
 * Gson type token keeping List<ReserveTimeBean>'s element type for deserialization.
 */
package com.calrovel.wmb.ui.activity.goods

import com.google.gson.reflect.TypeToken
import com.calrovel.wmb.bean.ReserveTimeBean

class ServeOrderReserveTimeListToken : TypeToken<List<ReserveTimeBean>>() {
}
