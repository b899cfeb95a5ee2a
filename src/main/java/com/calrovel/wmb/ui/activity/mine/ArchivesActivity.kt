/*
 * Shows the archive records of one family as a list loaded from the server, with an add button and
 * a delete button on each record. initView reads familyId from the intent extras and queries only
 * when it is present. onRefresh and a successful delete both call getArchives again. Each
 * successful load that has data builds a new adapter and attaches it to the list. An empty or
 * missing result shows the empty layout instead. page and rows are sent as they stand, which is 1
 * and 10 unless they are changed.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.FamilyFileBean
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity

class ArchivesActivity : BaseSwipeBackActivity(), View.OnClickListener {

    /**
     * Replaced with a new adapter on each load that returns data; it is only built inside
     * getArchives.
     */
    var adapter: BaseRecyclerAdapter<FamilyFileBean>? = null
    /**
     * Reassigned each time a record row is bound, so it holds only the image adapter of the row
     * bound last.
     */
    var imgAdapter: BaseRecyclerAdapter<String>? = null

    /**
     * Stays empty until initView copies it from the intent; it is sent unchanged as the query key
     * and passed on to AddArchivesActivity.
     */
    var familyId = ""
    var page = 1
    var rows = 10

    override fun setLayoutId(): Int {
        return R.layout.activity_archives
    }

    override fun initView() {
        super.initView()
        (findViewById(R.id.layout_title) as TextView).text = "档案"
        (findViewById(R.id.layout_confirm) as TextView).text = "添加"
        (findViewById(R.id.layout_confirm) as TextView).visibility = View.VISIBLE
        // Both checks must pass before the query runs; without a familyId the screen makes no
        // request and stays blank.
        if (this.intent.extras != null &&
                this.intent.extras.getString("familyId") !=null){
            familyId = this.intent.extras.getString("familyId")
            getArchives()
        }
    }

    override fun onRefresh() {
        super.onRefresh()
        getArchives()
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<View>(R.id.layout_back).setOnClickListener(this)
        findViewById<View>(R.id.layout_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_back -> finish()
            R.id.layout_confirm -> {
                var bundle = Bundle()
                // Concatenating with "" guarantees a String value in the bundle.
                bundle.putString("familyId", "" + familyId)
                openActivity(AddArchivesActivity::class.java, bundle)
            }
        }
    }

    /**
     * 查询
     */
    fun getArchives() {
        var map = HashMap<String, String>()
        map["familyId"] = familyId
        map["page"] = "" + page
        map["rows"] = "" + rows
        // The parameters go through HashMapUtils.getHashMap before the request; the listener
        // receives the raw response string, which onNewData parses.
        ChenBangControllor.getInstance().getFamilyFiles(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                var resultList = GsonUtils.GsonToList(data, object : TypeToken<List<FamilyFileBean>>() {})
                // A null result (parsing failed) and an empty list are both treated as "no
                // records" and only reveal the empty layout.
                if (resultList != null && !resultList.isEmpty()) {

                    adapter = object : BaseRecyclerAdapter<FamilyFileBean>(getActivity(), resultList, R.layout.adapter_archives) {
                        override fun convert(holder: BaseRecyclerHolder, item: FamilyFileBean, position: Int, isScrolling: Boolean) {
                            // Titles each row with createTime formatted as year-month-day,
                            // followed by the text 添加.
                            holder?.setText(R.id.tv_archives_title, "" + DateFormat.format("yyyy-MM-dd", item?.createTime) + "添加")
                            holder?.setText(R.id.tv_archives_description, "" + item?.description)
                            var images = item.images
                            // The images field is one comma-separated string; "a.jpg,b.jpg" yields
                            // two entries, while an empty string yields a single empty entry.
                            var imgList = images.split(",")
                            imgAdapter = object : BaseRecyclerAdapter<String>(getActivity(), imgList, R.layout.childgrid_item) {
                                override fun convert(holder: BaseRecyclerHolder, item: String, position: Int, isScrolling: Boolean) {
                                    // Skips loading for empty entries, such as the one produced by
                                    // an empty images string.
                                    if (item.isNotEmpty()) {
                                        holder?.setImageByUrl(R.id.child_iv, item)
                                    }
                                    // The delete badge of the shared grid item layout is hidden on
                                    // every image, so images can't be removed from this screen.
                                    holder?.setViewGone(R.id.child_delete)
                                }
                            }
                            // Lays the images out as a grid of 4 columns inside the row.
                            holder?.setRecycleAdapterGrid(R.id.rv_archives_imgs, imgAdapter, 4)
                            holder?.getView<ImageView>(R.id.iv_archives_del)?.setOnClickListener(
                                    object : View.OnClickListener {
                                        override fun onClick(p0: View?) {
                                            // Deletes by filesId; after the server confirms,
                                            // delArchives reloads the list.
                                            delArchives("" + item?.filesId)
                                        }
                                    }
                            )
                        }
                    }
                    (findViewById(R.id.rv_archives) as RecyclerView).adapter = adapter
                    (findViewById(R.id.rv_archives) as RecyclerView).layoutManager = LinearLayoutManager(getMContext(), LinearLayoutManager.VERTICAL, false)
                    (findViewById(R.id.layout_null) as LinearLayout).visibility = View.GONE
                } else {
                    (findViewById(R.id.layout_null) as LinearLayout).visibility = View.VISIBLE
                }
            }

            override fun onError(errorType: Int, error: String?) {
                // errorType 1 shows the server message and 3 opens the login screen; any other
                // value is logged and a generic server-error toast is shown.
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                    return
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                    return
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }

    /**
     * 删除
     */
    fun delArchives(filesId: String) {
        var map = HashMap<String, String>()
        map["filesId"] = filesId
        ChenBangControllor.getInstance().delFamilyFiles(HashMapUtils.getHashMap(map), getActivity(), object : OnBaseDataListener<String> {
            override fun onNewData(data: String?) {
                showToask("删除成功")
                // Reloads the list from the server after a confirmed delete.
                getArchives()
            }

            override fun onError(errorType: Int, error: String?) {
                if (errorType == 1) {
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                    return
                } else if (errorType == 3) {
                    openActivity(AccountLoginActivity::class.java)
                    return
                } else {
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }
            }
        })
    }


}
