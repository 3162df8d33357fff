/*
 * Feeds pages from a fixed fragment list together with a parallel title array. Page i shows
 * fragments[i] with titles[i], so the titles array must be at least as long as the fragment list.
 */
package com.web.ibook.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的分页：第 i 页是 fragments[i]，标题是 titles[i]。
 */
public class ClassifyPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final List<Fragment> fragments;

    public ClassifyPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list alone. An extra title is ignored, and a
        // missing one throws ArrayIndexOutOfBoundsException in getPageTitle.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
