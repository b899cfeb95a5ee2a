/*
 * A swipe-back help screen that shows a page from ChenBangHttp.HOST2 in the web_help WebView;
 * tapping tv_mine opens AboutUsActivity. loadWeb first sets up the WebView: JavaScript, DOM
 * storage, a wide viewport fitted to the screen, and zoom with no on-screen controls. Only after
 * that does it load the URL.
 */
package com.calrovel.wmb.ui.activity.mine

import com.calrovel.wmb.net.ChenBangHttp
import android.os.Build
import android.os.Environment
import android.view.View
import android.webkit.WebSettings

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.net.utils.PrefUtils
import com.calrovel.wmb.MainApplication
import com.calrovel.wmb.R
import kotlinx.android.synthetic.main.activity_help_center.*

class HelpCenterActivity:BaseSwipeBackActivity(),View.OnClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_help_center;
    }

    override fun initView() {
        super.initView()
        layout_title.setText("帮助中心")
        // The path is appended straight to HOST2, so HOST2 must end with a slash. helpLabelId is
        // fixed at 1 in the query.
        loadWeb(ChenBangHttp.HOST2 + "cowboy-api/help.html?helpLabelId=1")
    }

    override fun bindEvent() {
        super.bindEvent()
        layout_back.setOnClickListener(this)
        tv_mine.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layout_back -> finish()
            R.id.tv_mine -> openActivity(AboutUsActivity::class.java)
        }
    }

    fun loadWeb(url: String) {
        val settings = web_help.settings
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0)
        }
        settings.javaScriptEnabled = true// 是否允许执行js
        if (PrefUtils.getNetState(MainApplication.instance!!.applicationContext,0) == 0) {// 无网络时
            settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        } else {
            settings.cacheMode = WebSettings.LOAD_DEFAULT
        }
        //设置自适应屏幕，两者合用
        settings.useWideViewPort = true//设置此属性，可任意比例缩放。
        settings.loadWithOverviewMode = true
        // Zoom stays supported through gestures while the built-in on-screen controls are hidden.
        settings.setBuiltInZoomControls(false) //是否支持缩放
        settings.setLightTouchEnabled(true)
        settings.setSupportZoom(true)
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(false)
        settings.setAppCachePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/wawa")
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        settings.loadsImagesAutomatically = true
        // Loading comes last so that every setting above applies to this page.
        web_help.loadUrl(url)
    }
}
