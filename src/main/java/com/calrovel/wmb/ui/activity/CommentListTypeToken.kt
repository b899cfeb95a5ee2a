/*
 * Subclassing TypeToken captures List<CommentBean> as a generic type, so Gson can deserialize
 * comment arrays.
 */
package com.calrovel.wmb.ui.activity

import com.google.gson.reflect.TypeToken
import com.calrovel.wmb.bean.good.CommentBean

class CommentListTypeToken : TypeToken<List<CommentBean>>() {
}
