/*
 * Supplies pages to a fragment pager in two modes. In mode 0 the page count comes from the ORM
 * user list and each page is a NewsListFragment; instantiateItem and destroyItem keep the live
 * ones in fragments. In any other mode the count comes from titles, and each page is a
 * NewsListFragment2 built from a channel list parsed lazily from JSON in shared preferences.
 * updateChannels switches mode and titles and clears the parsed list, so the next getItem or
 * getItemId parses it again. getItemPosition decides which existing pages survive a data change.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elrinix.appbase.fragment.BaseFragment;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.news.NewsListFragment;
import com.solrovia.iimedianewsapp.news.NewsListFragment2;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.ChannelItemModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsPagerAdapter extends FragmentPagerAdapter {
    private String tag = "NewsFragmentPagerAdapter";
    /**
     * Mode-0 fragments currently instantiated; filled by instantiateItem and emptied by
     * destroyItem.
     */
    public ArrayList<Fragment> fragments;

    private CoreAction coreAction;

    private ArrayList<String> titles;
    private int mode;
    private List<ChannelItemModel> channelList;
    private FragmentManager fragmentManager;

    public NewsPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mode = 0;
        this.fragments = new ArrayList<Fragment>();
        this.coreAction = SampleApplicationLike.getInstance().getCoreAction();
        this.channelList = null;
        this.fragmentManager = fm;
        this.titles = titles;
    }

    /**
     * Mode and titles change here. A channel list parsed earlier is dropped and parsed again on use.
     */
    public void updateChannels(int mode, ArrayList<String> titles) {
        this.mode = mode;
        this.titles = titles;
        this.channelList = null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles by position, so in mode 0 titles must be at least as long as the user
        // list.
        return titles.get(position);
    }

    @Override
    public int getCount() {
        if (mode == 0) {
            // A missing ORM manager or user list gives zero pages rather than throwing.
            return coreAction.getLiteOrmManage() == null
                    || coreAction.getLiteOrmManage().getUserList() == null ? 0
                            : coreAction.getLiteOrmManage().getUserList().size();
        } else {
            return titles.size();
        }
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        if (mode == 0) {
            fragment = NewsListFragment.newInstance(position, mode);
        } else {
            // Parsed once and cached until updateChannels clears it; getItemId fills the same
            // cache.
            if (channelList == null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<ChannelItemModel>>() {
                }.getType();
                channelList = gson.fromJson(coreAction.getSharedPreferencesFilesMgr().getChannelJijian(), listType);
            }

            fragment = NewsListFragment2.newInstance(channelList.get(position), mode);
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        if (mode == 0) {
            return coreAction.getLiteOrmManage().getUserList().get(position).getId();
        } else {
            if (channelList == null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<ChannelItemModel>>() {
                }.getType();
                channelList = gson.fromJson(coreAction.getSharedPreferencesFilesMgr().getChannelJijian(), listType);
            }
            return channelList.get(position).getId();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (object == null) {
            return POSITION_NONE;
        }
        if (mode == 0) {
            NewsListFragment item = (NewsListFragment) object;
            if (item.isListReady) {
                item.isListReady = false;
                return POSITION_NONE;
            } else {
                String title = item.getChannelItem().getName();
                int index = titles.indexOf(title);
                return index >= 0 ? index : POSITION_NONE;
            }
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mode == 0) {
            NewsListFragment fragment = (NewsListFragment) object;
            // Cleared before detaching so a reattached fragment loads its data again.
            fragment.dataLoaded = false;
            fragments.remove(fragment);

        }
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reattaches a fragment found by its id tag or creates one through
        // getItem; in mode 0 both are tracked.
        Object obj = super.instantiateItem(container, position);
        if (mode == 0) {
            Fragment fragment = (Fragment) obj;
            fragments.add(fragment);
        }
        return obj;
    }
}
