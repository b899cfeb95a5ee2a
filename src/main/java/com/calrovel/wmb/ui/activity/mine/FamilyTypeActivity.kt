/*
 * A swipe-back picker between the rb_family and rb_other radio buttons. It marks the checked
 * button with a check drawable and returns that button's text. The drawable is loaded in initView
 * and stays null until then; the checked-change listener attaches whatever it holds when it fires.
 * On confirm, the checked button's text goes through RefreshListener to "AddFamilyActivity" under
 * a fixed tag, and the screen then closes.
 */
package com.calrovel.wmb.ui.activity.mine

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RadioGroup

import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.base.RefreshListener
import com.calrovel.wmb.R
import kotlinx.android.synthetic.main.activity_family_type.*

class FamilyTypeActivity : BaseSwipeBackActivity(),View.OnClickListener{
    // A fixed field name sent with the choice; unlike in EditFamilyActivity, it is not read from
    // the intent.
    var tag:String="成员身份"
    var drawableRight:Drawable? = null
    override fun setLayoutId(): Int {
        return  R.layout.activity_family_type;
    }

    override fun initView() {
        super.initView()
        drawableRight =resources.getDrawable( R.mipmap.check )// 这里获取的drawableRight是一个Drawable对象

        drawableRight?.let {  it.setBounds(0, 0, it.getMinimumWidth(), it.getMinimumHeight()); }
             // 这一步必须要做,否则不会显示.
    }

    override fun bindEvent() {
        super.bindEvent()
        iv_familyType_back.setOnClickListener(this)
        tv_familyType_confirm.setOnClickListener(this)
        // The newly checked button gets the drawable on its right, and the other button has all
        // its compound drawables cleared, so at most one button shows the mark. Any other id
        // changes nothing.
        rg_family.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when(checkedId){
                    R.id.rb_family ->{
                        rb_family.setCompoundDrawables(null, null, drawableRight,null)
                        rb_other.setCompoundDrawables(null, null, null,null)
                    }
                    R.id.rb_other ->{
                        rb_other.setCompoundDrawables(null, null, drawableRight,null)
                        rb_family.setCompoundDrawables(null, null, null,null)
                    }
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_familyType_back -> finish()
            R.id.tv_familyType_confirm -> {
                // If neither button is checked, nothing is sent, yet finish still runs.
                if(rb_family.isChecked){
                    RefreshListener.onNotity("AddFamilyActivity",tag,rb_family.text.toString())
                }else if(rb_other.isChecked){
                    RefreshListener.onNotity("AddFamilyActivity",tag,rb_other.text.toString())
                }
                finish()
            }
        }
    }

}
