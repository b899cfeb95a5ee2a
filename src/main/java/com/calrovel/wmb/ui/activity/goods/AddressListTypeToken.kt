/*
 * Gson type token that captures List<AddressBean> so a typed address list can be deserialized.
 */
package com.calrovel.wmb.ui.activity.goods

import com.google.gson.reflect.TypeToken
import com.calrovel.wmb.bean.AddressBean

class AddressListTypeToken : TypeToken<List<AddressBean>>(){

}
