/*
 * Picks one of three pairs of family lists from the intent extras, then sets the title and the add
 * button to match. A cartBean with tag 2 takes priority. Any other cartBean, or type 1, counts as
 * picking. Otherwise the plain lists are used. The screen registers with AppManager first so that
 * a list can close it once a pick is made.
 */
package com.calrovel.wmb.ui.activity.mine

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.wmb.R
import com.calrovel.wmb.bean.CartBean
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.mine.family.FamilyFragment
import com.calrovel.wmb.ui.fragments.mine.family.FamilyOtherFragment
import com.calrovel.wmb.ui.fragments.mine.family.ReserveFamilyBuyingFragment
import com.calrovel.wmb.ui.fragments.mine.family.ReserveFamilyFragment
import com.calrovel.wmb.ui.fragments.mine.family.ReserveOtherFamilyBuyingFragment
import com.calrovel.wmb.ui.fragments.mine.family.ReserveOtherFamilyFragment

/**
 * 我的家人: family members and other contacts in two tabs. With no extras a tap edits the member and
 * "添加" adds one; Int "type"=1 picks the reservation person for a service booking
 * (ServeOrderActivty); Int "tag"=2 with the Serializable "cartBean" picks one for that cart order
 * line (CartsOrderActivity). The lists close this screen by its registered name after a pick.
 */
class MyFamilyActivity : BaseSwipeBackActivity() {

    override fun setLayoutId(): Int = R.layout.activity_my_family

    override fun initView() {
        super.initView()
        AppManager.addDestoryActivity(this, "MyFamilyActivity")
        val cartBean = intent.getSerializableExtra("cartBean") as CartBean?
        val picking = cartBean != null || intent.getIntExtra("type", 0) == 1
        val fragments: List<Fragment> = when {
            // Only a cartBean together with tag 2 reaches the cart fragments. A cartBean with tag
            // 0 falls through to the next branch, the booking fragments, which get no bean.
            cartBean != null && intent.getIntExtra("tag", 0) == 2 -> listOf(ReserveFamilyFragment(cartBean), ReserveOtherFamilyFragment(cartBean))
            picking -> listOf(ReserveFamilyBuyingFragment(), ReserveOtherFamilyBuyingFragment())
            else -> listOf(FamilyFragment.newInstance(0), FamilyOtherFragment.newInstance(0))
        }
        findViewById<TextView>(R.id.layout_title).text = if (picking) "选择预约人" else "我的家人"
        // Hidden while picking, so members can be added only in plain mode.
        findViewById<View>(R.id.layout_confirm).visibility = if (picking) View.GONE else View.VISIBLE
        val pager = findViewById<ViewPager>(R.id.vp_family)
        pager.adapter = MyFragmentPagerAdapter(supportFragmentManager, fragments, arrayOf("家庭成员", "其他成员"))
        findViewById<TabLayout>(R.id.tab_family).setupWithViewPager(pager)
    }

    override fun bindEvent() {
        super.bindEvent()
        findViewById<View>(R.id.layout_back).setOnClickListener { finish() }
        findViewById<View>(R.id.layout_confirm).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("tag", "添加成员")
            // AddFamilyActivity gets the string tag 添加成员 in its bundle.
            openActivity(AddFamilyActivity::class.java, bundle)
        }
    }
}
