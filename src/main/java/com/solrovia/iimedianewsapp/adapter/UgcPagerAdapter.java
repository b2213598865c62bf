package com.solrovia.iimedianewsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovia.iimedianewsapp.news.UgcChannelFragment;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;

import java.util.List;

/**
 * Pages of four UGC channels each, for the strip above the channel editor.
 */
public class UgcPagerAdapter extends FragmentPagerAdapter {
    private List<UgcChannelInfo> channels;

    public UgcPagerAdapter(FragmentManager fm, List<UgcChannelInfo> channels) {
        super(fm);
        this.channels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return UgcChannelFragment.newInstance(position, channels);
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : (channels.size() + 3) / 4;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so a theme change redraws it.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
