/*
 * Hosts UgcCreatedChannelFragment as the screen's fragment and restarts its paging when a screen
 * started with request code 1 returns any positive result.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elrinix.appbase.activity.CommonFragmentActivity;
import com.solrovia.iimedianewsapp.news.UgcCreatedChannelFragment;

/**
 * 我创建的频道列表
 */
public class MoreUGCActivity extends CommonFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultFragment(new UgcCreatedChannelFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees the result first; a result code of 0 or below, such as a cancel,
        // leaves the list as it is.
        super.onActivityResult(requestCode, resultCode, data);
        // 频道详情页返回 1(改动或删除了频道) 或 2 时重新加载列表
        if (requestCode == 1 && resultCode > 0) {
            ((UgcCreatedChannelFragment) currentFragment).resetPaging();
        }
    }
}
