/*
 * Reads the store's coordinates and address from extras, drops a marker and centres the map on it.
 * A tap on navigate hands a geo URI to whatever map app is installed. The MapView has to get each
 * lifecycle call, so onCreate, onResume, onPause and onDestroy all pass theirs on to it.
 */
package com.calrovel.wmb.ui.activity.map

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.wmb.R
import kotlinx.android.synthetic.main.activity_map.*

/**
 * 店铺位置：在地图上标出店铺（extras lat、lon、address），点导航交给本机的地图应用
 */
class MapActivity : BaseSwipeBackActivity(), View.OnClickListener {
    // Stays null when the coordinates are missing or bad, and onClick then ignores navigate.
    var latLng: LatLng? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView needs its own onCreate with the saved state before its map is used.
        mv_store_map.onCreate(savedInstanceState)
        val address = intent.getStringExtra("address")
        layout_title.text = "店铺位置"
        tv_map_address.text = address
        val lat = intent.getStringExtra("lat")?.toDoubleOrNull()
        val lon = intent.getStringExtra("lon")?.toDoubleOrNull()
        if (lat == null || lon == null) {
            showToask("暂无店铺位置")
            return
        }
        latLng = LatLng(lat, lon)
        mv_store_map.map.addMarker(MarkerOptions().position(latLng).title(address)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.store_icon))).showInfoWindow()
        // Zoom level 16 on the AMap scale.
        mv_store_map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        tv_map_navigate.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> finish()
            R.id.tv_map_navigate -> {
                val target = latLng ?: return
                // For example, lat 31.2, lon 121.5 and address A give
                // geo:31.2,121.5?q=31.2%2C121.5(A). Uri.encode turns the comma into %2C and
                // encodes the address text as UTF-8.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:${target.latitude},${target.longitude}?q="
                        + Uri.encode("${target.latitude},${target.longitude}(${tv_map_address.text})")))
                // With no app that can handle the geo intent, startActivity would throw
                // ActivityNotFoundException, so a toast is shown instead.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    showToask("本机未安装地图应用")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mv_store_map.onResume()
    }

    override fun onPause() {
        super.onPause()
        mv_store_map.onPause()
    }

    override fun onDestroy() {
        // The map is destroyed before super.onDestroy, while the activity still exists.
        mv_store_map.onDestroy()
        super.onDestroy()
    }
}
