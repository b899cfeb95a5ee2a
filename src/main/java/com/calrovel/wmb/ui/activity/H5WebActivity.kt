/*
 * Shows a web page given through the intent extras in a WebView, with a title bar, a top progress
 * bar, an optional share dialog and image picking for page uploads. initView reads the extras and
 * then calls init, which sets up the WebView, installs both clients and loads the url. The
 * WebViewClient sends tel: links to the dialer and loads every other link in place, showing the
 * title bar only for three listed addresses. The WebChromeClient drives the progress bar, pushes
 * each page title onto listTitle and stores an upload callback before opening a picker.
 * onActivityResult passes the chosen image back and clears that callback; back presses and
 * reloadWeb pop the last title.
 */
package com.calrovel.wmb.ui.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.utils.LogUtils
import com.calrovel.utils.PrefUtils
import com.calrovel.utils.ShareUtils
import com.calrovel.widget.dialog.DialogFactory
import com.calrovel.wmb.MainApplication
import com.calrovel.wmb.R

import kotlinx.android.synthetic.main.activity_h5_web.*

class H5WebActivity : BaseSwipeBackActivity() {
	var mUploadMessage: ValueCallback<Uri>? = null
	var mUploadMessageForAndroid5: ValueCallback<Array<Uri>>? = null
	// Pending single-Uri upload callback, set by the openFileChooser overloads and cleared in
	// onActivityResult once a value has been sent.
	private var uploadMessage: ValueCallback<Uri>? = null
	// Pending multi-Uri upload callback, set by onShowFileChooser and cleared in
	// onActivityResultAboveL.
	private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

	// Request codes that tell onActivityResult which picker has returned.
	val FILECHOOSER_RESULTCODE = 1
	val FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2

	var historyId=""
	var url: String = ""
	var titletext="";
	var tag = ""
	var img = ""
	// Page titles in the order they arrive; the last one is dropped on back navigation and on
	// reload.
	var listTitle = arrayListOf<String>()
	override fun initView() {
		super.initView()
		// url, tag and img are read only when a title extra is present; otherwise url keeps its
		// empty default.
		if (intent.extras.getString("title") != null) {
			titletext = intent.extras.getString("title")
			url = intent.extras.getString("url")
			LogUtils.logE("url=======" + url)
			layout_title.text = titletext;
			if (intent.extras.getString("tag") != null) {
				tag = intent.extras.getString("tag")
				// The share button and the image extra are used only for the "article" tag.
				if ("article".equals(tag)) {
					img = intent.extras.getString("img")
					layout_share.visibility = View.VISIBLE
				}
			}
		}
		// Matches the 0 to 100 range that onProgressChanged reports.
		pb_h5_top.max = 100
		init()
	}

	override fun onBackPressed() {
		// Steps back through the web history before closing the activity, and pops the matching
		// title.
		if (web_view.canGoBack()) {
			web_view.goBack()
			if (!listTitle.isEmpty()) {
				listTitle.remove(listTitle.get(listTitle.size - 1))
			}

		} else {
			finish()
		}
	}

	override fun bindEvent() {
		super.bindEvent()
		layout_back.setOnClickListener {
			if (web_view.canGoBack()) {
				web_view.goBack()
				if (!listTitle.isEmpty()) {
					listTitle.remove(listTitle.get(listTitle.size - 1))
				}

			} else {
				finish()
			}
		}

		layout_share.setOnClickListener {
			// For any tag other than "article" a tap does nothing.
			if ("article".equals(tag)) {
				val views = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null)
				var dialog = DialogFactory(mContext!!, views, false, true)
				views.findViewById<TextView>(R.id.tv_dialog_cancle).setOnClickListener { dialog.dismiss() }
				views.findViewById<TextView>(R.id.tv_share_wx).setOnClickListener {
					// Each option shares the same title, url and image to a different target, then
					// closes the dialog.
					ShareUtils.showShare(mContext, Wechat.NAME, titletext, url, "", img)
					dialog.dismiss()
				}
				views.findViewById<TextView>(R.id.tv_share_wx_circle).setOnClickListener {
					ShareUtils.showShare(mContext, WechatMoments.NAME, titletext, url, "", img)
					dialog.dismiss()

				}
				views.findViewById<TextView>(R.id.tv_share_qq).setOnClickListener {
					ShareUtils.showShare(mContext, QQ.NAME, titletext, url, "", img)
					dialog.dismiss()
				}
				dialog.show()
			}


		}

	}

	fun reloadWeb() {
		web_view.reload();
		if (listTitle.size > 0) {

			listTitle.remove(listTitle.get(listTitle.size - 1))
		}

	}

	fun init() {

		web_view.settings.javaScriptEnabled = true
		// Net state 0 picks cache-first loading and any other value picks the default mode.
		if (PrefUtils.getNetState(MainApplication.instance!!.applicationContext,0) == 0) {
			web_view.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
		} else {
			web_view.settings.cacheMode = WebSettings.LOAD_DEFAULT
		}
		web_view.settings.builtInZoomControls = false
		web_view.settings.setLightTouchEnabled(true)
		web_view.settings.setSupportZoom(true)
		web_view.settings.domStorageEnabled = true
		web_view.settings.setAppCacheEnabled(false)
		var file = Environment.getExternalStorageDirectory()



		web_view.settings.setAppCachePath(file.absolutePath + "/wawa")
		// This runs after the check above, so the cache mode in effect is no-cache.
		web_view.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)

		web_view.setWebViewClient(object : WebViewClient() {
			override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
				return super.shouldOverrideUrlLoading(view, request)
			}

			//重写方法，整个加载过程都再此 开始->
			override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
				super.onPageStarted(view, url, favicon)
				// Only shows the bar here; hiding it for other pages happens in
				// shouldOverrideUrlLoading.
				if (url != null && (url.contains("https://www.seller-portal.example/sellerApp/my.html")
								|| url.contains("https://www.seller-portal.example/sellerApp/login/login.html")
								|| url.contains("http://www.seller-portal.example/sellerApp/appLogin/login.html")
								)) {
					rl_web_title.visibility = View.VISIBLE
				}
			}

			override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
				if (url.startsWith("tel:")) { //如果是tel:开头就拨打电话
					val tel = url.replace("//", "")
					val intent = Intent(Intent.ACTION_DIAL, Uri.parse(tel))
					startActivity(intent)
					return true
				} else {

					// Same three addresses as in onPageStarted: the bar is shown for them and
					// hidden for every other link.
					if (url.contains("https://www.seller-portal.example/sellerApp/login/login.html")
							|| url.contains("https://www.seller-portal.example/sellerApp/my.html")
							|| url.contains("http://www.seller-portal.example/sellerApp/appLogin/login.html")) {
						rl_web_title.visibility = View.VISIBLE
					} else {
						rl_web_title.visibility = View.GONE
					}
					LogUtils.logE("url------------" + url);
					// Loading in this WebView and returning true keeps navigation inside the app;
					// the progress bar is shown again because it was hidden at 100.
					view.loadUrl(url)
					pb_h5_top.visibility=View.VISIBLE
					return true
				}
			}
		})
		web_view.setWebChromeClient(object : WebChromeClient() {
			override fun onReceivedTitle(view: WebView?, t: String) {
				super.onReceivedTitle(view, t)
				// Every received title is pushed, including a repeated title after a reload.
				listTitle.add(t)
			}

			override fun onProgressChanged(view: WebView, progress: Int) {
				pb_h5_top.setProgress(progress);
				// Hidden once loading completes, and made visible again by the next in-app link.
				if (progress == 100) {
					pb_h5_top.visibility=View.GONE
				}

				super.onProgressChanged(view, progress)
			}

			// These overloads override no public method; like the three-argument version, they
			// store the callback and open the same image picker.
			fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
				uploadMessage = uploadMsg
				openFileChooserImpl(uploadMsg)
			}

			fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
				uploadMessage = uploadMsg
				openFileChooserImpl(uploadMsg)
			}

			override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
				uploadMessage = uploadMsg
				openFileChooserImpl(uploadMsg)
			}

			// Returning true tells the WebView that uploadMsg will be answered later, from
			// onActivityResultAboveL.
			override fun onShowFileChooser(webView: WebView, uploadMsg: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
				uploadMessageAboveL = uploadMsg
				openFileChooserImplForAndroid5(uploadMsg)
				return true
			}
		})
		web_view.loadUrl(url)
	}

	private fun openFileChooserImpl(uploadMsg: ValueCallback<Uri>) {

		LogUtils.logE("openFileChooserImpl")
		mUploadMessage = uploadMsg
		// Asks for any openable image, with the result returned under request code 1.
		val i = Intent(Intent.ACTION_GET_CONTENT)
		i.addCategory(Intent.CATEGORY_OPENABLE)
		i.type = "image/*"
		startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE)
	}

	private fun openFileChooserImplForAndroid5(uploadMsg: ValueCallback<Array<Uri>>) {
		LogUtils.logE("openFileChooserImplForAndroid5")
		mUploadMessageForAndroid5 = uploadMsg

		val i = Intent(Intent.ACTION_GET_CONTENT)
		i.addCategory(Intent.CATEGORY_OPENABLE)
		i.type = "image/*"

		// Wraps the request in a titled chooser, with the result returned under request code 2.
		val intent = Intent(Intent.ACTION_CHOOSER)
		intent.putExtra(Intent.EXTRA_INTENT, i)
		intent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
		startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		LogUtils.logE("requestCode==" + requestCode + ";resultCode=" + resultCode);
		if (requestCode == FILECHOOSER_RESULTCODE || requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			// Nothing is pending, so there is no callback to answer.
			if (null == uploadMessage && null == uploadMessageAboveL) return
			// A cancel or missing data yields null, which tells the page that no file was chosen.
			var result: Uri? = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
			// A pending multi-Uri callback is handled first, and the single-Uri one only when it
			// is absent.
			if (uploadMessageAboveL != null) {
				onActivityResultAboveL(requestCode, resultCode, data)
			} else if (uploadMessage != null) {
				uploadMessage!!.onReceiveValue(result)
				uploadMessage = null
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
		// Only results for request code 2 are handled here.
		if (requestCode != FILECHOOSER_RESULTCODE_FOR_ANDROID_5 || uploadMessageAboveL == null) return
		var results: Array<Uri>? = null
		if (resultCode == Activity.RESULT_OK) {
			if (intent != null) {
				val dataString = intent.dataString
				val clipData = intent.clipData
				// Multiple selections come as clip data, and each item's Uri is copied in order.
				if (clipData != null) {
					results = Array<Uri>(clipData.itemCount) { Uri.EMPTY }
					for (i in 0 until clipData.itemCount) {
						val item = clipData.getItemAt(i)
						val uri = item.uri

						results[i] = uri
					}
				}
				// When a single data Uri is also present, it replaces the clip list; on cancel
				// results stays null.
				if (dataString != null) {
					results = arrayOf<Uri>(Uri.parse(dataString))
				}
				LogUtils.logE("dataString==" + dataString)
			}
		}
		uploadMessageAboveL!!.onReceiveValue(results)
		// Clearing the field lets onActivityResult skip later results until a new picker is
		// opened.
		uploadMessageAboveL = null
	}


	override fun setLayoutId(): Int {
		return R.layout.activity_h5_web
	}
}
