/*
 * Wraps one shared Gson instance. GsonToList passes the token's full generic type, so list
 * elements are parsed as T rather than as generic maps.
 */
package com.calrovel.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun <T> GsonToBean(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    /** The token may name nullable elements; the list is read as the element type itself. */
    @JvmStatic
    fun <T> GsonToList(json: String?, token: TypeToken<out List<T?>?>): List<T> = gson.fromJson(json, token.type)
}
