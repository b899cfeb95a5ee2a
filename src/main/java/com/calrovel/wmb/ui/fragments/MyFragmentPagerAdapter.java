/*
 * Supplies a fixed list of fragments and their tab titles to a ViewPager, with position i giving
 * fragments[i] and titles[i]. The lists are the caller's and are not copied, so their order is the
 * page order.
 */
package com.calrovel.wmb.ui.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of fragments with their titles (titles[i] for fragments[i]). A page keeps its view once made, as the
 * app's fragments expect: pages far from the current one are not detached.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position is an index into the caller's list, so the pager's count and this list must
        // agree.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing or short titles array gives null titles. For example, with 3 fragments and 2
        // titles, page 2 has no title.
        return titles != null && position < titles.length ? titles[position] : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
