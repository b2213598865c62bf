/*
 * Builds one video page per title. The count comes from the title list, and each page is a
 * VideoFragment identified only by its position, so page n shows channel n by index.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovia.iimedianewsapp.news.VideoFragment;

import java.util.ArrayList;

/**
 * One VideoFragment per video channel; the titles are the channel names.
 */
public class VideoPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;

    public VideoPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no stored fragment for the position,
        // so a new instance is not created on every swipe.
        return VideoFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }
}
