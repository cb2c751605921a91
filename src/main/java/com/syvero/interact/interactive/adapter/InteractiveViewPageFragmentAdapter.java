/*
 * Pager adapter that pairs two lists by index: a page fragment and an InteractiveBean that
 * supplies its title. Both lists are kept by reference.
 */
package com.syvero.interact.interactive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvero.interact.interactive.bean.InteractiveBean;

import java.util.List;

/**
 * One page per tag, titled with the tag's name.
 */
public class InteractiveViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Provides the page count. mBeans needs at least as many entries, or getPageTitle will throw.
     */
    private final List<Fragment> mFragments;
    private final List<InteractiveBean> mBeans;

    public InteractiveViewPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<InteractiveBean> beans) {
        super(fm);
        mFragments = fragments;
        mBeans = beans;
    }

    @Override
    public Fragment getItem(int position) {
        // The same fragment instance is returned every time. FragmentStatePagerAdapter itself
        // saves and drops the state of off-screen pages.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBeans.get(position).getName();
    }
}
