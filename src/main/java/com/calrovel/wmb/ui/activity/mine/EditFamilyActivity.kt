/*
 * A swipe-back text-entry screen. initView shows the incoming "tag" extra as both the title and
 * the field label. On confirm, RefreshListener.onNotity receives the key "AddFamilyActivity", the
 * tag and the trimmed input, and then the screen closes.
 */
package com.calrovel.wmb.ui.activity.mine

import android.view.View

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.wmb.R
import kotlinx.android.synthetic.main.activity_edit_text.*

class EditFamilyActivity : BaseSwipeBackActivity(),View.OnClickListener{
    // Stays empty when no "tag" extra is sent, and the empty-input toast then reads just "为空".
    var tag:String="";
    override fun setLayoutId(): Int {
        return  R.layout.activity_edit_text;
    }

    override fun initView() {
        super.initView()
        if(intent.extras.getString("tag") != null){
            tag= intent.extras.getString("tag")
            tv_edit_title.setText(tag);
            tv_edit_tag.setText(tag)
        }
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_edit_back.setOnClickListener(this)
        tv_edit_confirm.setOnClickListener(this)
        iv_content_clear.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_edit_back -> finish()
            R.id.tv_edit_confirm -> {
                // Whitespace-only input counts as empty, and the same trimmed text is what gets
                // sent.
                if(et_content.text.toString().trim().isEmpty()){
                    showToask(tag+"为空")
                    return;
                }
                RefreshListener.onNotity("AddFamilyActivity",tag,et_content.text.toString().trim())
                finish()
            }
            R.id.iv_content_clear -> {
                et_content.text.clear()
            }
        }
    }
}
