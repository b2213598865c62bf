/*
 * Supplies empty default versions of the detail, loading, paging, keyword-page and clearing hooks,
 * so any subclass can be called through this type and override only the ones it uses.
 */
package com.solrovia.iimedianewsapp.news;

import com.elrinix.appbase.fragment.BaseFragment;

public class BaseUgcFragment extends BaseFragment{

    public void openDetail(String id){}

    public void loadData(){}

    public void resetPaging(){}

    public void loadPage(String keyword, boolean needClearData){}

    public void clearData(){}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
