/*
 * Hosts the app's five top-level screens in a view pager with swiping turned off, driven by a
 * bottom JPTabBar. initView stores the display size on the application object, then builds the
 * pager and the tab bar. The fragment order from getFragments must match the order of the tab
 * titles and icons, because the tab bar is bound to the pager as its container. The back key is
 * consumed in onKeyDown and moves the task to the background. onBackPressed runs the default
 * handling and then quits the app through AppManager.
 */
package com.calrovel.wmb.ui.activity

import android.support.v4.app.Fragment
import android.view.KeyEvent

import com.jpeng.jptabbar.JPTabBar
import com.jpeng.jptabbar.OnTabSelectListener
import com.calrovel.base.AppManager
import com.calrovel.base.BaseSwipeBackActivity
import com.calrovel.widget.tablayout.listener.CustomTabEntity
import com.calrovel.widget.tablayout.listener.TabEntity
import com.calrovel.wmb.MainApplication
import com.calrovel.wmb.R
import com.calrovel.wmb.ui.fragments.MyFragmentPagerAdapter
import com.calrovel.wmb.ui.fragments.cart.CartFragment_
import com.calrovel.wmb.ui.fragments.classify.ClassifyFragment
import com.calrovel.wmb.ui.fragments.home.HomeFragment
import com.calrovel.wmb.ui.fragments.mine.MineFragment
import com.calrovel.wmb.ui.fragments.near.NearFragment

import kotlinx.android.synthetic.main.activity_main.*

import java.util.ArrayList
import java.util.Random

class MainActivity :  BaseSwipeBackActivity(), OnTabSelectListener {

    /**
     * Returning false lets every tab selection go ahead.
     */
    override fun onInterruptSelect(index: Int): Boolean {
        return false
    }

    override fun onTabSelect(index: Int) {

    }

    var jpTabBar: JPTabBar? = null
        private set

    override fun initView() {
        super.initView()
        val dm = activity?.windowManager?.defaultDisplay
        // The width and height are kept on the application singleton, so other screens can read
        // the display size.
        MainApplication.getInstance()?.width = dm?.width!!
        MainApplication.getInstance()?.height = dm?.height!!
        initTab()
    }

    private var exitTime = 0L

    private lateinit var fragments: List<Fragment>

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the back key leaves the activity alive in the background instead of finishing
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);// true对任何Activity都适用
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Filled by the names getter; every read of names appends five more entries.
     */
    private var mTabEntities = ArrayList<CustomTabEntity>()

    private fun initTab() {
        // Reading names gives the pager adapter its five page titles and, as a side effect, adds
        // to mTabEntities.
        val adapter = MyFragmentPagerAdapter(supportFragmentManager, getFragments(), names)
        main_viewpager.adapter = adapter
        main_viewpager.setNoScroll(true)
        // Titles and icons are listed in fragment order; the middle tab has no title text and uses
        // tab_near for both its selected and normal states.
        bottom_tab.setTitles("首页", "分类", "", "购物车", "我的")
                .setSelectedIcons(R.mipmap.tab_home_p, R.mipmap.tab_classify_p, R.mipmap.tab_near, R.mipmap.tab_cart_p, R.mipmap.tab_mine_p)
                .setNormalIcons(R.mipmap.tab_home_n, R.mipmap.tab_classify_n, R.mipmap.tab_near, R.mipmap.tab_cart_n, R.mipmap.tab_mine_n)
                .generate()
        bottom_tab.setContainer(main_viewpager)

    }

    /**
     * Returns five fixed labels. On each call it adds one TabEntity per label, whose text is a
     * random number from 0 to 199 from nextInt(200), so two reads add ten entries.
     */
    val names: Array<String>
        get() {
            val names = arrayOf("全部", "定向挑战", "疯狂红包", "趣味问答", "幸运21点")
            for (name in names) {
                mTabEntities.add(TabEntity(Random().nextInt(200).toString(), name))
            }
            return names
        }

    override fun setLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Creates new fragment instances in tab order: home, classify, near, cart, mine, so index 2 is
     * the untitled centre tab.
     */
    fun getFragments(): MutableList<Fragment> {
        val homeFragment =HomeFragment.newInstance()
        val classifyFragment = ClassifyFragment.newInstance()
        val nearFragment = NearFragment.newInstance()
        val cartFragment = CartFragment_.newInstance()
        val mineFragment = MineFragment.newInstance()
        val list : MutableList<Fragment> = ArrayList()
        list.add(homeFragment)
        list.add(classifyFragment)
        list.add(nearFragment)
        list.add(cartFragment)
        list.add(mineFragment)
        return list
    }


    /**
     * The default back handling runs first, then AppManager quits the whole app.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppManager.quitApp()

    }

}
