/*
 * Captures the generic type List<ClassifyBean> so Gson can rebuild it from JSON.
 */
package com.calrovel.wmb.ui.fragments.classify

import com.google.gson.reflect.TypeToken
import com.calrovel.wmb.bean.classify.ClassifyBean

class ClassifyListTypeToken:TypeToken<List<ClassifyBean>>() {
}
