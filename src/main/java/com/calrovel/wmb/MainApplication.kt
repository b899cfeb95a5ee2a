/*
 * Sets up process-wide state when the app starts. It stores itself in the companion's instance and
 * initializes OkGo with the application. It then writes the current network state to PrefUtils and
 * registers a receiver that rewrites it on every connectivity broadcast.
 */
package com.calrovel.wmb

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.calrovel.net.utils.PrefUtils
import com.lzy.okgo.OkGo

class MainApplication : Application() {
    /** Screen size in pixels, written by MainActivity. */
    var width: Int = 0
    var height: Int = 0

    override fun onCreate() {
        super.onCreate()
        instance = this
        OkGo.init(this)
        // Every request is refused while the stored network state is 0, so it follows the real
        // connectivity from the start and on each change.
        saveNetState()
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                saveNetState()
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private fun saveNetState() {
        val info = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // Writes 0 when no network is connected and otherwise the network type plus one, so a
        // connected type 0 is written as 1 and never matches the offline value.
        PrefUtils.setNetState(this, if (info != null && info.isConnected) info.type + 1 else 0)
    }

    companion object {
        @JvmField
        var instance: MainApplication? = null

        fun getInstance(): MainApplication? = instance
    }
}
