/*
 * Gson type token keeping List<OrderCouponBean>'s element type for deserialization.
 */
package com.calrovel.wmb.ui.activity.goods

import com.google.gson.reflect.TypeToken
import com.calrovel.wmb.bean.OrderCouponBean

class ServeOrderCouponListToken : TypeToken<List<OrderCouponBean>>() {
}
