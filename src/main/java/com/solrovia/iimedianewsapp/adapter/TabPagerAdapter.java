/*
 * Serves a ViewPager from two parallel lists supplied by the caller: position n maps to
 * fragments.get(n) and titles.get(n). The page count comes from the fragment list alone, so titles
 * must hold at least as many entries as fragments.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovia.iimedianewsapp.news.BaseUgcFragment;

import java.util.ArrayList;

/**
 * 带标题的 UGC 页卡: 每个标题对应一个 BaseUgcFragment
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<String> titles;
    private ArrayList<BaseUgcFragment> fragments;

    public TabPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<BaseUgcFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returns the same instance as getItem, typed as BaseUgcFragment, so callers can reach a
     * page's own methods without casting.
     */
    public BaseUgcFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
