/*
 * Reply holder for a news list: status code and message, the News entries, plus a name, an
 * isChangeName flag and MatchInfo scores.
 */
package com.solrovia.model.Entity.business.NetResp;

import com.solrovia.model.Entity.business.DataMD.MatchInfo;
import com.solrovia.model.Entity.business.DataMD.News;

import java.util.List;

public class NewsListResp {

	public int code = 0;
	public List<News> data = null;
	public String msg = "";

	public String name;

	public int isChangeName;
	public List<MatchInfo> matchScore;
}
