/*
 * Gson type token that captures List<FreightBean> so typed freight lists can be deserialized.
 */
package com.calrovel.wmb.ui.activity.goods

import com.google.gson.reflect.TypeToken
import com.calrovel.wmb.bean.FreightBean

class FreightListTypeToken : TypeToken<List<FreightBean>>(){

}
