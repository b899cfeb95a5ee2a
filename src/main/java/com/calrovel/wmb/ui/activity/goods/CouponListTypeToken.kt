/*
 * Gson type token that captures List<OrderCouponBean> so typed order coupon lists can be
 * deserialized.
 */
package com.calrovel.wmb.ui.activity.goods

import com.google.gson.reflect.TypeToken
import com.calrovel.wmb.bean.OrderCouponBean

class CouponListTypeToken : TypeToken<List<OrderCouponBean>>(){

}
