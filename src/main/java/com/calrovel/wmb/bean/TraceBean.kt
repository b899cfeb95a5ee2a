/*
 * Mutable holder pairing a shipping code and shipping name with the list of Trace entries for that
 * shipment.
 */
package com.calrovel.wmb.bean

class TraceBean(
        var shippingCode: String, // 物流编号
        var shippingName: String, // 物流名称
        var list: ArrayList<Trace>
)
