/*
 * Full-screen launch screen that fetches banners of type 2 after a 100 ms timer and then opens
 * MainActivity 3000 ms after the request finishes, whether it succeeds or fails. A tap on
 * tv_toMain skips the wait and opens MainActivity at once. The shared isOpen flag links the two
 * paths: the tap clears it, so a delayed callback that fires later does nothing.
 */
package com.calrovel.wmb.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.home.BannerBean
import com.calrovel.wmb.net.ChenBangControllor

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class SplashActivity : Activity() {
    /**
     * Holds the banners parsed from the most recent successful response.
     */
    var list: List<BannerBean>? = null
    /**
     * Cleared by the skip tap so the delayed navigation does not start MainActivity a second time.
     */
    var isOpen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature must run before setContentView, so the window setup comes first.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        initView()
        bindEvent()
    }

    fun initView() {
        banners(2)
    }

    fun bindEvent() {
        findViewById<TextView>(R.id.tv_toMain).setOnClickListener {
            isOpen = false
            val intent = Intent()
            intent.setClass(this, MainActivity::class.java)
            startActivity(intent)
            this@SplashActivity.finish()
        }


    }

    fun banners(type: Int) {
        // A new Timer runs this task on its own thread after 100 ms, so the banner request starts
        // after onCreate has finished.
        object : TimerTask() {
            override fun run() {
                val maps = HashMap<String, String>()
                maps.put("type", "" + type)
                ChenBangControllor.getInstance().banner(maps, this@SplashActivity, object : OnBaseDataListener<String> {

                    override fun onNewData(data: String?) {
                        list = GsonUtils.GsonToList(data, object : TypeToken<List<BannerBean>>() {

                        })
                        // Handler() binds to the Looper of the thread running this callback, and
                        // the 3000 ms delay counts from when the response arrives.
                        Handler().postDelayed({
                            if (isOpen) {
                                val intent = Intent()
                                intent.setClass(this@SplashActivity, MainActivity::class.java)
                                startActivity(intent)
                                this@SplashActivity.finish()
                            }

                        }, 3000)
                    }

                    override fun onError(errorType: Int, error: String?) {
                        // Every error still leads to the delayed navigation below, so a failed
                        // banner request does not block startup; errorType 1 is simply not logged.
                        if (errorType != 1) {
                            LogUtils.logE(error)
                        }
                        Handler().postDelayed({
                            if (isOpen) {
                                val intent = Intent()
                                intent.setClass(this@SplashActivity, MainActivity::class.java)
                                startActivity(intent)
                                this@SplashActivity.finish()
                            }

                        }, 3000)
                    }

                })
            }

        }.let { Timer().schedule(it, 100) }

    }


}
