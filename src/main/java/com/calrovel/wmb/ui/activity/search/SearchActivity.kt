/*
 * Lets the user type a query, choose between two result screens through the label in
 * tv_searchType, and open that screen with the trimmed text under the "searchText" key. history()
 * rebuilds past queries from DBManager as tappable chips, and hotSearch() fetches hot keywords
 * through ChenBangControllor and shows them the same way. Tapping any chip copies its text into
 * et_search, clears insertDb and calls search(), so that text is not stored again; onResume sets
 * insertDb back to true. The keyboard is held hidden at first and then opened by a timer about one
 * second later.
 */
package com.calrovel.wmb.ui.activity.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.widget.popu.PopupWindowBase
import com.calrovel.widget.textview.RoundTextView
import com.calrovel.wmb.R
import com.calrovel.wmb.db.DBManager
import com.calrovel.wmb.db.SearchTextDb
import com.calrovel.wmb.net.ChenBangControllor
import kotlinx.android.synthetic.main.activity_search.*
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class SearchActivity : BaseSwipeBackActivity(), View.OnClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        // Timer runs this task off the UI thread, so the focus changes are posted through
        // runOnUiThread.
        val handler = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    et_search.setFocusable(true)
                    et_search.setFocusableInTouchMode(true)
                    et_search.requestFocus()
                }
                inputManager = et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(et_search, 0)
            }
        }
        // Together with the ALWAYS_HIDDEN mode set on the next line, the keyboard stays down while
        // the screen opens and is only requested when this task fires after 998 ms.
        Timer().schedule(handler, 998)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        super.initView()
        AppManager.addDestoryActivity(this, "SearchActivity")
        //获取传递过来的参数
        if (intent.getExtras() != null) {
            // The passed tag becomes the starting search type label; with no extras, the label
            // keeps its layout text.
            tag = intent.getExtras().getString("tag")
            tv_searchType.setText(tag)
        }
        history()
        hotSearch()
    }

    //查询历史记录
    var historys: List<SearchTextDb> = ArrayList<SearchTextDb>()
    /**
     * Reloads the stored queries and rebuilds afl_search_history from scratch, so it can be called
     * again after any insert or delete; an empty result hides the whole history row.
     */
    fun history() {
        historys = DBManager.getInstance(mContext).queryUserList()
        if (historys.isNotEmpty()) {
            rl_historySearch.setVisibility(View.VISIBLE)
            afl_search_history.removeAllViews()
            // More than 10 stored rows triggers a delete of the row with id 1L, but the list
            // already loaded above is still rendered in full on this pass.
            if (historys.size > 10) {
                DBManager.getInstance(mContext).deleteSearchText(1L)
            }
            for (i in historys.indices) {
                val textView = LayoutInflater.from(mContext).inflate(R.layout.item_search_textview, null) as RoundTextView
                textView.setText(historys.get(i).searchText)
                // Each chip captures its own index i; tapping it reruns the search with insertDb
                // off, so the text is not inserted a second time.
                textView.setOnClickListener {
                    et_search.setText(historys.get(i).searchText)
                    insertDb = false
                    search()
                }
                afl_search_history.addView(textView)
            }
        } else {
            rl_historySearch.setVisibility(View.GONE)
            afl_search_history.removeAllViews()
        }
    }

    //热门搜索
    fun hotSearch() {
        val map = HashMap<String, String>()
        // The request carries an empty parameter map; the keywords come back in onNewData as a
        // JSON string that is parsed into a list.
        ChenBangControllor.getInstance().hotSearch(map, activity, object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                val hotKeys = GsonUtils.GsonToList<String?>(data, object : TypeToken<List<String>>() {}) as MutableList<String?>?
                if (hotKeys!!.isNotEmpty()) {
                    afl_key_word.removeAllViews()
                    // Shows at most the first 10 keywords: with 15 keys the range is 0..9, and
                    // with 4 keys it is 0..3.
                    for (i in 0..(if (hotKeys.size > 10) 9 else hotKeys.size - 1)) {
                        val textView = LayoutInflater.from(mContext).inflate(R.layout.item_search_textview, null) as RoundTextView
                        textView.setText(hotKeys.get(i))
                        textView.setOnClickListener {
                            et_search.setText(hotKeys.get(i))
                            insertDb = false
                            search()
                        }
                        afl_key_word.addView(textView)
                    }
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // errorType 1 shows the returned message as is; any other type logs the message
                // and shows a generic toast.
                if (errorType == 1) {
                    ToastUtil.getInstance(activity as Context).shortToast(error)
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(activity as Context).shortToast("数据异常")
                }
            }
        })
    }

    lateinit var inputManager: InputMethodManager
    override fun bindEvent() {
        super.bindEvent()
        iv_search_back.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        iv_del.setOnClickListener(this)
        tv_searchType.setOnClickListener(this)
    }

    //搜索类型
    var tag: String = ""

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search_back -> {
                finish()
            }
            R.id.tv_search -> {
                search()
            }
            R.id.iv_del -> {
                // Removes every stored query, and the history() call that follows hides the row
                // when nothing is left.
                DBManager.getInstance(mContext).deleteSearchTextAll()
                history()
            }
            R.id.tv_searchType -> {
                // Both options only change the tv_searchType label; search() reads that label
                // later to choose which result screen to open.
                val view1 = LayoutInflater.from(mContext).inflate(R.layout.popup_home_serch, null)
                var pop = PopupWindowBase(view1)
                view1.findViewById<TextView>(R.id.tv_isGood).setOnClickListener {
                    tv_searchType.setText("商品")
                    pop.dismiss()
                }
                view1.findViewById<TextView>(R.id.tv_share).setOnClickListener {
                    tv_searchType.setText("店铺")
                    pop.dismiss()
                }
                pop.showAsDropDown(tv_searchType, -10, 30)
            }
        }
    }

    /**
     * 搜索
     */
    fun search() {
        // Because the text is trimmed, input made only of spaces counts as empty and stops at the
        // toast.
        var searchText = et_search.text.toString().trim()
        if (searchText.isNullOrEmpty()) {
            showToask("请输入要查找的内容")
            return
        }
        // insertDb is false only when a history or hot-keyword chip started this search.
        if (insertDb) {
            DBManager.getInstance(mContext).insertSearchText(SearchTextDb(null, searchText, Date()))
        }
        // Refreshing history here means the new entry is already on screen when the user comes
        // back.
        history()
        // Only the exact 商品 label opens SearchGoodActivity; any other label, including 店铺 or a
        // different tag passed in, opens SearchStoreActivity.
        if ("商品" == tv_searchType.text.toString()) {
            val bundle = Bundle()
            bundle.putString("searchText", searchText)
            openActivity(SearchGoodActivity::class.java, bundle)
        } else {
            val bundle = Bundle()
            bundle.putString("searchText", searchText)
            openActivity(SearchStoreActivity::class.java, bundle)
        }
    }

    var insertDb: Boolean = true
    override fun onResume() {
        super.onResume()
        // Resets the flag so a search typed by hand after returning is stored again, even when the
        // previous search came from a chip.
        insertDb = true
    }

}
