/*
 * Search screen that lets the user pick a search type, reuse past or trending keywords, and pass
 * the chosen keyword on through RefreshListener. On start it delays opening the keyboard, copies
 * the "tag" extra into the type label, then fills history chips from the local database and
 * hot-keyword chips from a network call. Tapping a chip or the search button runs search(), which
 * may save the keyword, rebuilds the history chips, notifies the "NearFragment" key and closes the
 * activity. The insertDb flag is shared between these paths: chip taps clear it and onResume sets
 * it again.
 */
package com.calrovel.wmb.ui.fragments.near

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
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
import kotlinx.android.synthetic.main.activity_near_search.*
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class NearSearchActivity : BaseSwipeBackActivity(), View.OnClickListener {
    lateinit var inputManager: InputMethodManager
    var historys: List<SearchTextDb> = ArrayList()
    /**
     * When true, search() stores the keyword in the database; chip taps set it false before
     * calling search().
     */
    var insertDb = true
    var tag = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_near_search
    }

    /**
     * The window starts with the keyboard hidden, and after 998 ms the timer focuses the field and
     * asks for the keyboard.
     */
    override fun initView() {
        //打开搜索框输入法(弹出输入法)
        Timer().schedule(object : TimerTask() {
            override fun run() {

                // View focus must change on the UI thread, while the TimerTask itself runs on the
                // timer's background thread.
                runOnUiThread {
                    et_search.setFocusable(true)
                    et_search.setFocusableInTouchMode(true)
                    et_search.requestFocus()
                }
                inputManager = et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(et_search, 0)
            }
        }, 998)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        super.initView()
        AppManager.addDestoryActivity(this, "SearchActivity")
        // Without extras the type label keeps its layout text.
        if (intent.extras != null) {
            tag = intent.extras.getString("tag")
            tv_searchType.text = tag
        }
        history()
        hotSearch()
    }

    /**
     * 获取搜索记录
     */
    fun history() {

        //查询本地历史记录
        historys = DBManager.getInstance(mContext).queryUserList()
        // Empty history hides the whole history section as well as clearing its chips.
        if (historys.isNotEmpty()) {
            rl_historySearch.visibility = View.VISIBLE
            afl_search_history.removeAllViews()
            // With more than 10 stored entries it calls deleteSearchText(1), but every queried
            // entry is still shown in this pass.
            if (historys.size > 10) {
                DBManager.getInstance(mContext).deleteSearchText(1)
            }

            for (index in 0..(historys.size - 1)) {
                val textView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_search_textview, null) as RoundTextView
                textView.text = historys[index].searchText
                // Reusing a stored keyword clears insertDb so search() does not save it again.
                textView.setOnClickListener {
                    et_search.setText(historys[index].searchText)
                    insertDb = false
                    search()
                }
                afl_search_history.addView(textView)
            }
        } else {
            rl_historySearch.visibility = View.GONE
            afl_search_history.removeAllViews()
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_search_back.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        iv_del.setOnClickListener(this)
        tv_searchType.setOnClickListener(this)
    }

    /**
     * 执行 点击事件绑定
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search_back -> finish()
            R.id.tv_search -> search()
            // Deletes all history, then history() finds an empty list and hides the section.
            R.id.iv_del -> {
                DBManager.getInstance(mContext).deleteSearchTextAll()
                history()
            }
            // The popup switches the label between "商品" and "店铺" and does not start a search.
            R.id.tv_searchType -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.popup_home_serch, null)
                val pop = PopupWindowBase(view)

                view.findViewById<TextView>(R.id.tv_isGood).setOnClickListener {
                    tv_searchType.text = "商品"
                    pop.dismiss()
                }
                view.findViewById<TextView>(R.id.tv_share).setOnClickListener {
                    tv_searchType.text = "店铺"
                    pop.dismiss()
                }
                // Shown below the label, shifted 10 px left and 30 px down.
                pop.showAsDropDown(tv_searchType, -10, 30)
            }
        }
    }

    /**
     * Blank or whitespace-only input shows a toast and stays on the screen; otherwise the screen
     * closes after notifying.
     */
    fun search() {
        val str = et_search.text.toString().trim()
        if (str.isEmpty()) {
            showToask("请输入要查找的内容")
            return
        }
        // insertDb stays false after a chip tap until onResume resets it, so a later typed search
        // on this screen is not saved either.
        if (insertDb) {
            DBManager.getInstance(mContext).insertSearchText(SearchTextDb(null, str, Date()))
        }
        history()
        // The listener receives the text as typed, not the trimmed string that was checked and
        // stored.
        RefreshListener.onNotity("NearFragment", "search", et_search.text.toString())

        finish()
    }

    /**
     * Sends an empty parameter map and shows at most ten returned keywords as chips.
     */
    fun hotSearch() {
        val map = HashMap<String, String>()

        ChenBangControllor.getInstance().hotSearch(map, getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                val gsonToList = GsonUtils.GsonToList<String>(data, object : TypeToken<List<String>>() {

                })
                // An empty response returns early and leaves any existing chips in place.
                if (gsonToList.isEmpty()) {
                    return
                }

                afl_key_word.removeAllViews()
                // Caps the range at ten chips: 15 keywords give 0..9, and 3 keywords give 0..2.
                for (index in 0..(if (gsonToList.size > 10) 9 else (gsonToList.size - 1))) {
                    val textView = LayoutInflater.from(mContext)
                            .inflate(R.layout.item_search_textview, null) as RoundTextView
                    textView.text = gsonToList[index]
                    textView.setOnClickListener {
                        et_search.setText(gsonToList[index])
                        insertDb = false
                        search()
                    }
                    afl_key_word.addView(textView)
                }

            }

            // Error type 1 shows the error text as received; any other type logs it and shows the
            // generic "数据异常" toast.
            override fun onError(errorType: Int, error: String?) {
                when (errorType) {
                    1 -> ToastUtil.getInstance(getActivity() as Context).shortToast(error)
                    else -> {
                        LogUtils.logE(error)
                        ToastUtil.getInstance(getActivity() as Context).shortToast("数据异常")
                    }
                }
            }

        })
    }

    /**
     * Re-enables saving each time the screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        insertDb = true
    }
}
