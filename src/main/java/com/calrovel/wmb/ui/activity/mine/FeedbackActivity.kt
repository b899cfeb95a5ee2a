/*
 * A feedback form that checks two text fields and posts them through
 * ChenBangControllor.addFeedback. The confirm click runs addFeedback, which stops with a toast at
 * the first empty field. Otherwise it builds the request map and hands it to the controller with
 * the activity and a callback. The callback closes the screen on success and sorts failures by
 * errorType.
 */
package com.calrovel.wmb.ui.activity.mine

import android.view.View

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.net.base.OnBaseDataListener
import com.calrovel.utils.HashMapUtils
import com.calrovel.utils.LogUtils
import com.calrovel.utils.ToastUtil
import com.calrovel.wmb.R
import com.calrovel.wmb.net.ChenBangControllor
import com.calrovel.wmb.ui.activity.login.AccountLoginActivity
import kotlinx.android.synthetic.main.activity_feedback.*

import java.util.HashMap

class FeedbackActivity : BaseSwipeBackActivity(),View.OnClickListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_feedback;
    }

    override fun initView() {
        super.initView()
        layout_title.setText("意见反馈")
    }

    override fun bindEvent() {
        super.bindEvent()

        layout_back.setOnClickListener(this)
        tv_feedback_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.layout_back -> finish()
            R.id.tv_feedback_confirm -> addFeedback()
        }
    }

    /**
     * Content is checked before phone, so when both are empty only the content toast appears.
     * Neither value is trimmed, so text made only of spaces passes both checks.
     */
    fun addFeedback(){
        var content = tv_feedback_content.text.toString()
        if(content.isEmpty()){
            showToask("请填写意见")
            return
        }
        var phone = tv_feedback_phone.text.toString()
        if(phone.isEmpty()){
            showToask("请填写手机号码")
            return
        }
        var map = HashMap<String,String>()
        map ["content"] = content
        map ["phone"] = phone
        // phoneType is "2" for every request made from this screen.
        map["phoneType"]="2"
        // The map goes through HashMapUtils.getHashMap before it is sent. The returned data value
        // is never read, so any success shows the toast and closes the form.
        ChenBangControllor.getInstance().addFeedback(HashMapUtils.getHashMap(map),getActivity(),object :
            OnBaseDataListener<String?> {
            override fun onNewData(data: String?) {
                showToask("反馈成功")
                finish()
            }

            override fun onError(errorType: Int, error: String?) {
                // errorType 1 shows the returned message, and 3 opens AccountLoginActivity while
                // this screen stays open. Any other code is logged and shown as a generic
                // server-data toast.
                if(errorType == 1){
                    ToastUtil.getInstance(getActivity()).shortToast(error)
                }else if(errorType == 3){
                    openActivity(AccountLoginActivity::class.java)
                }else{
                    LogUtils.logE(error)
                    ToastUtil.getInstance(getActivity()).shortToast("服务器数据异常")
                }

            }

        })
    }
}
