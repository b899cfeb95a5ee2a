/*
 * Shows all comments for one product, fetched from the server. initView takes goodsId from the
 * launching intent and calls comment. comment sends goodsId, page and rows through
 * ChenBangControllor and waits for the listener. When the reply parses to a non-empty CommentBean
 * list, a new adapter fills rv_goodComments and layout_null is hidden; a null or empty result
 * shows layout_null instead. Each comment row holds a nested three-column grid of the images
 * listed in its gevalImage string.
 */
package com.calrovel.wmb.ui.activity.goods

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.adapter.BaseRecyclerAdapter
import com.calrovel.base.adapter.BaseRecyclerHolder
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.DateUtils
import com.calrovel.utils.GsonUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.good.CommentBean
import com.calrovel.wmb.net.ChenBangControllor

class GoodCommentActivity : BaseSwipeBackActivity() {

    /**
     * 返回该界面的xml布局id
     */
    override fun setLayoutId(): Int = R.layout.activity_good_comment

    /**
     * 重写该方法，在其中初始化控件
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.layout_title).text = "全部评价"
        // The request is made only when the goodsId extra is present; otherwise goodsId stays
        // empty and no comments are loaded.
        if (intent.extras.getString("goodsId") != null) {
            goodsId = intent.extras.getString("goodsId")
            comment()
        }
    }


    /**
     * 重写该方法，在其中设置点击事件，以及其他界面处理
     */
    override fun bindEvent() {
        super.bindEvent()
        findViewById<ImageView>(R.id.layout_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Replaced by a new adapter on each successful non-empty response.
     */
    var adapter: BaseRecyclerAdapter<CommentBean>? = null
    /**
     * Overwritten every time a row with images is bound, so it only refers to the grid of the most
     * recently bound row.
     */
    var imgAdapter: BaseRecyclerAdapter<String>? = null
    /**
     * page and rows go out as strings; with these defaults the request asks for page 1 with 10
     * rows.
     */
    var page: Int = 1
    var rows: Int = 10
    var goodsId = ""

    /**
     * 获取商品评论详情。
     */
    fun comment() {
        val params = HashMap<String, String>()
        params.put("goodsId", goodsId)
        params.put("page", page.toString() + "")
        params.put("rows", rows.toString() + "")
        ChenBangControllor.getInstance().comment(params, activity, object : OnBaseDataListener<String> {
            override fun onError(errorType: Int, error: String?) {
                // Only errorType 1 is shown to the user as a toast; every other error type is just
                // logged.
                if (errorType == 1) {
                    ToastUtil.getInstance(activity).shortToast(error)
                } else {
                    LogUtils.logE(error)
                }
            }

            override fun onNewData(data: String?) {
                LogUtils.logE("data==" + data)
                val list = GsonUtils.GsonToList<CommentBean>(data, object : TypeToken<List<CommentBean>>() {})

                // The null check lets Kotlin treat list as non-null; isNullOrEmpty adds the empty
                // case, which falls through to the empty view.
                if (list != null && !list.isNullOrEmpty()) {
                    adapter = object : BaseRecyclerAdapter<CommentBean>(mContext, list!!, R.layout.adapter_good_comment) {
                        override fun convert(holder: BaseRecyclerHolder, item: CommentBean, position: Int, isScrolling: Boolean) {
                            holder.setText(R.id.tv_comment_author, item.gevalFrommembername.toString() + "")
                            holder.setText(R.id.tv_comment_time, DateUtils.transferLongToDate("yyyy-MM-dd", item.createTime))
                            if (!item.gevalContent.isNullOrEmpty())
                                holder.setText(R.id.tv_comment_context, item.gevalContent.toString() + "")
                            else
                                holder.setText(R.id.tv_comment_context, "")
                            // The integer score becomes the bar's float rating, so a score of 4
                            // sets the rating to 4.0.
                            holder.getView<RatingBar>(R.id.rb_comment_grade).rating = item.gevalScores.toFloat()
                            // The avatar is loaded only when a URL is given; setImageByUrl is not
                            // called otherwise.
                            if (!item.gevalFrommemberimg.isNullOrEmpty()) {
                                LogUtils.logE("item.gevalFrommemberimg===" + item.gevalFrommemberimg)
                                holder.setImageByUrl(R.id.riv_comment_authorAir, item.gevalFrommemberimg)
                            }
                            // A fresh list is built per bound row, so a recycled holder never
                            // shows images from the comment it held before; rows without images
                            // clear the grid's adapter.
                            val imgs = ArrayList<String>()
                            if (!item.gevalImage.isNullOrEmpty()) {
                                // Splitting "a.jpg,b.jpg," gives ["a.jpg", "b.jpg", ""], and
                                // dropLastWhile removes only the trailing empty entries, leaving
                                // two images; an empty entry between two commas is kept.
                                imgs.addAll(item.gevalImage.split(",".toRegex()).dropLastWhile { it.isEmpty() })
                                imgAdapter = object : BaseRecyclerAdapter<String>(mContext, imgs, R.layout.adapter_comment_img) {
                                    override fun convert(holder: BaseRecyclerHolder, item: String, position: Int, isScrolling: Boolean) {
                                        holder.setImageByUrl(R.id.riv_comment_img, item)
                                        LogUtils.logE("imgs=====" + item)
                                    }
                                }

                                // A new three-column grid manager is set on every bind, so five
                                // images fill one row of three and a second row of two.
                                holder.getView<RecyclerView>(R.id.rv_commentImgs).layoutManager = GridLayoutManager(activity as Context, 3)
                                holder.getView<RecyclerView>(R.id.rv_commentImgs).adapter = imgAdapter
                            } else {
                                holder.getView<RecyclerView>(R.id.rv_commentImgs).adapter = null
                            }
                        }
                    }
                    // The list layout is set up only after data arrives, vertical and not
                    // reversed.
                    findViewById<RecyclerView>(R.id.rv_goodComments).layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.rv_goodComments).adapter = adapter
                    var layout = findViewById<LinearLayout>(R.id.layout_null)
                    // layout_null is the empty-state view; it is hidden here because there is data
                    // to show.
                    layout.visibility = View.GONE
                } else {
                    var layout = findViewById<LinearLayout>(R.id.layout_null)
                    layout.visibility = View.VISIBLE
                }
            }
        })
    }


}
