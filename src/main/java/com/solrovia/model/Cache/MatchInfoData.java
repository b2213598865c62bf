/*
 * Holds the latest non-empty batch of match info in one list that callers read and check directly.
 */
package com.solrovia.model.Cache;

import com.solrovia.model.Entity.business.DataMD.MatchInfo;

import java.util.ArrayList;
import java.util.List;

public class MatchInfoData {

    private static final Object mlock = new Object();
    private List<MatchInfo> matchInfoList = new ArrayList<MatchInfo>();

    /**
     * Null or empty input is ignored, so the previous batch stays; otherwise the contents are
     * replaced.
     */
    public void setMatchInfoList(List<MatchInfo> matchInfoLists) {
        if (matchInfoLists != null && matchInfoLists.size() > 0) {
            matchInfoList.clear();
            matchInfoList.addAll(matchInfoLists);
        }
    }

    public List<MatchInfo> getMatchInfoList() {
        return matchInfoList;
    }

    public boolean hasDatas() {
        if(matchInfoList!=null){
            if(matchInfoList.size()>0)
                return true;

        }
        return false;
    }

}
