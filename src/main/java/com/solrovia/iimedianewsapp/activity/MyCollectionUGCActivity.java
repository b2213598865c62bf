/*
 * Hosts UgcFavoriteChannelFragment as the screen's fragment and restarts its paging when a screen
 * started with request code 0 returns a positive result.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elrinix.appbase.activity.CommonFragmentActivity;
import com.solrovia.iimedianewsapp.news.UgcFavoriteChannelFragment;

/**
 * 我收藏的频道列表
 */
public class MyCollectionUGCActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultFragment(new UgcFavoriteChannelFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first; a result of 0 or below, which includes a cancel,
        // keeps the current list.
        super.onActivityResult(requestCode, resultCode, data);
        // 频道详情页返回 2(取消了收藏) 或 1 时重新加载列表
        if (requestCode == 0 && resultCode > 0) {
            ((UgcFavoriteChannelFragment) currentFragment).resetPaging();
        }
    }
}
