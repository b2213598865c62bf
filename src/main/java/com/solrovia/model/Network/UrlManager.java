/*
 * Picks the endpoint for each API action when the class loads, choosing between release and
 * non-release servers through AppUiUtils.isRelease(). Release builds route numbered actions to
 * their own index.action path under RequestURL.URL_BASE, while other builds send several actions
 * to one shared URL. Named routes keep the same path on either host. Every host goes through
 * RequestURL.base, so the system property can redirect all of them. The two methods at the end
 * choose action names on each call rather than once.
 */
package com.solrovia.model.Network;

import com.elrinix.appbase.helper.AppUiUtils;

public class UrlManager {

    // api
    private static final String _BASE_URL_OTHER		= RequestURL.base("http://other.newsfeed.example");
    public static final String BASE_URL_TEST      	= RequestURL.base("http://testapi.newsfeed.example");

    /**
     * These ignore isRelease and always use the same host as RequestURL.URL_BASE_8, unless the
     * property redirects it.
     */
    public static final String GET_CHANNEL_TEST     = RequestURL.base("http://testdomin.devhost.example") + "/1/user/getchannellist";
    public static final String GET_NEWSLIST_TEST    = RequestURL.base("http://testdomin.devhost.example") + "/1/news/getlist";
    public static final String SET_CHANNEL_TEST     = RequestURL.base("http://testdomin.devhost.example") + "/1/user/setchannellist";

    /**
     * These must stay declared above the fields that choose them, since a simple-name forward
     * reference to a non-constant static is a compile error.
     */
    public static final String BASE_URL_OTHER      	= RequestURL.base("http://other.newsfeed.example") + "/index.action";
    public static final String BASE_URL_COMMON_OTHER= RequestURL.base("http://commonother.newsfeed.example") + "/newsapp/index.action";
    public static final String BASE_URL_NEW        	= RequestURL.base("http://www.newsfeed.example") + "/newsapp/index.action";

    /**
     * isRelease() runs once per field as UrlManager initialises, so the chosen URLs stay fixed
     * afterwards. In a release build SUBMIT_COMMENT is URL_BASE + /5/index.action, equal to
     * RequestURL.GET_SERIES_OF_COMMENT; otherwise it shares BASE_URL_COMMON_OTHER with most
     * actions here.
     */
    public static final String GET_URL_1            = AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/3/index.action" : BASE_URL_COMMON_OTHER;
    public static final String GET_URL_2            = AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/3/index.action" : BASE_URL_OTHER;
    public static final String BIND_CLIENT_ID       = AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/3/index.action" : BASE_URL_COMMON_OTHER;
    public static final String SUBMIT_COMMENT       = AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/5/index.action" : BASE_URL_COMMON_OTHER;
    public static final String GET_COMMENT_LIST     = AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/14/index.action" : BASE_URL_COMMON_OTHER;
    public static final String SUBMIT_FEEDBACK      = AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/8/index.action" : BASE_URL_COMMON_OTHER;
    public static final String GET_FEEDBACK_LIST    = AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/27/index.action" : BASE_URL_OTHER;
    public static final String GET_AD_LIST          = AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/27/index.action" : BASE_URL_OTHER;
    public static final String GET_READED_LIST	 	= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/16/index.action" : BASE_URL_COMMON_OTHER;	
    public static final String GET_DATA_CENTER_COUNT= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/12/index.action" : BASE_URL_COMMON_OTHER;	
    public static final String GET_ALL_REPLY	 	= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/9/index.action" : BASE_URL_COMMON_OTHER;
    public static final String GET_NEW_REPLY	 	= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/13/index.action" : BASE_URL_COMMON_OTHER;
    public static final String REMOVE_REPLY		 	= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/23/index.action" : BASE_URL_COMMON_OTHER;
    public static final String GET_UGC	 			= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/28/index.action" : BASE_URL_COMMON_OTHER;
    public static final String GET_USER_COMMENT_LIST= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/18/index.action" : BASE_URL_COMMON_OTHER;	
    public static final String RECORD_BEHAVOIR		= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/3/index.action" : BASE_URL_COMMON_OTHER;	
    public static final String LIKE_COMMENT			= AppUiUtils.isRelease() ? RequestURL.URL_BASE + "/20/index.action" : BASE_URL_COMMON_OTHER;	

    /**
     * Only the host is chosen; the route is appended in both builds, so, for example, GET_CHANNEL
     * outside release is BASE_URL_TEST + /1/user/getchannellist.
     */
    public static final String GET_NEWSLIST         = (AppUiUtils.isRelease() ? RequestURL.URL_BASE : BASE_URL_TEST) + "/1/news/getlist";
    public static final String URL_BASE_7           = (AppUiUtils.isRelease() ? RequestURL.URL_BASE : BASE_URL_TEST) + "/1/news/gettopicnewslist";
    public static final String SET_CHANNEL          = (AppUiUtils.isRelease() ? RequestURL.URL_BASE : BASE_URL_TEST) + "/1/user/setchannellist";
    public static final String GET_CHANNEL          = (AppUiUtils.isRelease() ? RequestURL.URL_BASE : BASE_URL_TEST) + "/1/user/getchannellist";
    public static final String GET_RECOM_COUNT      = (AppUiUtils.isRelease() ? RequestURL.URL_BASE : BASE_URL_TEST) + "/1/user/recommend";   // 获取速递数目
    public static final String GET_UGC_DETAIL       = (AppUiUtils.isRelease() ? RequestURL.URL_BASE : BASE_URL_TEST) + "/1/ugc/getdetail";    // UGC数据详情
    public static final String GET_UGC_CHANNEL_LIST = (AppUiUtils.isRelease() ? RequestURL.URL_BASE : BASE_URL_TEST) + "/1/ugc/getlist";      // UGC列表数据
    public static final String GET_UGC_COMMON       = (AppUiUtils.isRelease() ? RequestURL.URL_BASE : BASE_URL_TEST) + "/1/commonservice/ugc";// UGC通用数据

    /**
     * _BASE_URL_OTHER is used only here, as a bare host, while BASE_URL_OTHER is that same host
     * with /index.action appended. The URL ends with ?, so a query string is appended directly
     * without another separator.
     */
    public static final String GET_SEARCH     		= (AppUiUtils.isRelease() ? RequestURL.URL_BASE : _BASE_URL_OTHER) + "/search/commonservice/get?"; // 搜索查询

    /**
     * Unlike the fields, this is evaluated on every call, so it follows whatever isRelease returns
     * now.
     */
    public static String getNewsCommentsAction(){
    	return AppUiUtils.isRelease() ? "getNewsComments" : "androidGetNewsComments";
    }
    public static String getSendCodeAction(){
    	return AppUiUtils.isRelease() ? "sendCode" : "sendCode";
    }
    
    
}
