/*
 * Gives a ViewPager the given fragments, one page each, labelled by the matching entry of titles.
 * Page i uses fragments.get(i) and titles.get(i).
 */
package com.prisario.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** Pages of given fragments with their tab titles. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List fragments;
    private final List titles;

    public TabPagerAdapter(FragmentManager manager, List fragments, List titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments, or asking for a tab past its end throws
        // IndexOutOfBoundsException.
        return (CharSequence) titles.get(position);
    }
}
