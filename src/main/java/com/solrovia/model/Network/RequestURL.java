/*
 * Holds the server endpoints as string constants: the URL_BASE and URL_BASE_8 hosts each pass
 * through base, so one system property can redirect them. The paths are built by appending either
 * a numbered service segment plus index.action or a named API route. The SERVICE_ID constants
 * repeat those numbered segments as bare path pieces.
 */
package com.solrovia.model.Network;

public class RequestURL {

	/** The system property that points every API host at one server (a stand-in on this machine). */
	static public final String API_PROPERTY = "newsapp.api.url";

	/** The given host, or the server that the newsapp.api.url property names. */
	static public String base(String host) {
		return System.getProperty(API_PROPERTY, host);
	}

	/**
	 * base reads the property on each call, but these constants call it only once, during class
	 * initialisation, so setting the property after RequestURL is loaded leaves them unchanged.
	 */
	static public final String URL_BASE = base("http://api.newsfeed.example");
	/**
	 * Static fields initialise in textual order, and the compiler rejects a simple-name use of
	 * URL_BASE above its declaration, so it must stay first.
	 */
	static public final String URL_BASE_6 = URL_BASE + "/1/audio/getlist";
	/**
	 * A separate host, but once the property is set it resolves to the same server as URL_BASE.
	 */
	static public final String URL_BASE_8 = base("http://testdomin.devhost.example");

	/**
	 * Each endpoint is URL_BASE plus a service number and index.action; with the property set to a
	 * server S, GET_SERIES_OF_LIKE resolves to S + "/21/index.action".
	 */
	static public final String GET_SERIES_OF_TWO = URL_BASE + "/3/index.action";
	static public final String GET_SERIES_OF_THREE = URL_BASE
			+ "/3/index.action";
	static public final String GET_SERIES_OF_COLLECTE = URL_BASE
			+ "/4/index.action";
	static public final String GET_SERIES_OF_COMMENT = URL_BASE
			+ "/5/index.action";
	static public final String GET_SERIES_OF_COUNTREPLY = URL_BASE
			+ "/6/index.action";
	static public final String GET_SERIES_OF_DISLIKE = URL_BASE
			+ "/7/index.action";
	static public final String GET_SERIES_OF_SUBMIT_FEEDBACK = URL_BASE
			+ "/8/index.action";
	static public final String GET_SERIES_OF_GETALLREPLY = URL_BASE
			+ "/9/index.action";
	static public final String GET_SERIES_OF_GETCHILDCOMMENTS = URL_BASE
			+ "/10/index.action";
	static public final String GET_SERIES_OF_GETCOLLECTIONS = URL_BASE
			+ "/11/index.action";
	static public final String GET_SERIES_OF_GETMYCENTERDATACOUNT = URL_BASE
			+ "/12/index.action";
	static public final String GET_SERIES_OF_GETNEWREPLY = URL_BASE
			+ "/13/index.action";
	static public final String GET_SERIES_OF_GETNEWSCOMMENTS = URL_BASE
			+ "/14/index.action";
	static public final String GET_SERIES_OF_GETNEWSREADINGLIST = URL_BASE
			+ "/15/index.action";
	static public final String GET_SERIES_OF_GETUSERBOWERSLIST = URL_BASE
			+ "/16/index.action";
	static public final String GET_SERIES_OF_GETUSERCHILDCOMMENTS = URL_BASE
			+ "/17/index.action";
	static public final String GET_SERIES_OF_GETUSERCOMMENTSLIST = URL_BASE
			+ "/18/index.action";

	static public final String GET_SERIES_OF_LIKECOMMENT = URL_BASE
			+ "/20/index.action";
	static public final String GET_SERIES_OF_LIKE = URL_BASE + "/21/index.action";
	static public final String GET_SERIES_OF_REMOVECOLLECTE = URL_BASE
			+ "/22/index.action";
	static public final String GET_SERIES_OF_REMOVEREPLY = URL_BASE
			+ "/23/index.action";

	static public final String GET_SERIES_OF_GET_LIST_FEEDBACK = URL_BASE
			+ "/27/index.action";
	static public final String GET_SERIES_OF_GET_ADLIST = URL_BASE
			+ "/27/index.action";

	/**
	 * From here the paths are named API routes under URL_BASE rather than numbered index.action
	 * services.
	 */
	static public final String FEEDBACK_PUSH_RESULT = URL_BASE
			+ "/1/commonservice/feedback";
	static public final String GET_VIDEOLIST = URL_BASE
			+ "/1/news/getvediolist";// 获取视频列表
	static public final String GET_SERIES_OF_UGC = URL_BASE + "/28/index.action";// UGC频道等相关分类数据
	static public final String GET_SERIES_OF_GET_MUSIC_LIST = URL_BASE
			+ "/1/audio/getlist"; // 音乐列表
	static public final String GET_LABEL = URL_BASE + "/1/news/getlabellist";

	/**
	 * Bare segments with a leading slash and no host, using the same numbers as the paths above;
	 * for example, SERVICE_ID_TWENTYONE is the /21 of GET_SERIES_OF_LIKE.
	 */
	static public final String SERVICE_ID_ONE = "/1";
	static public final String SERVICE_ID_TWO = "/2";
	static public final String SERVICE_ID_THREE = "/3";
	static public final String SERVICE_ID_FOUR = "/4";
	static public final String SERVICE_ID_FIVE = "/5";
	static public final String SERVICE_ID_SIX = "/6";
	static public final String SERVICE_ID_SEVEN = "/7";
	static public final String SERVICE_ID_EIGTH = "/8"; // 反馈
	static public final String SERVICE_ID_NINE = "/9";
	static public final String SERVICE_ID_TEN = "/10";
	static public final String SERVICE_ID_ELEVEN = "/11"; // 我的收藏
	static public final String SERVICE_ID_TWELVE = "/12"; // 个人信息收藏数、评论数等
	static public final String SERVICE_ID_THIRTEEN = "/13";
	static public final String SERVICE_ID_FOUTEEN = "/14";
	static public final String SERVICE_ID_FIFTEEN = "/15";// 阅读列表
	static public final String SERVICE_ID_SIXTEEN = "/16";
	static public final String SERVICE_ID_SEVENTEEN = "/17";
	static public final String SERVICE_ID_EIGHTEEN = "/18";// 用户评论列表
	static public final String SERVICE_ID_NINTEEN = "/19";

	static public final String SERVICE_ID_TWENTY = "/20";
	static public final String SERVICE_ID_TWENTYONE = "/21";
	static public final String SERVICE_ID_TWENTYTWO = "/22"; // 删除收藏
	static public final String SERVICE_ID_TWENTYTHREE = "/23";
	static public final String SERVICE_ID_TWENTYFOUR = "/24";
	static public final String SERVICE_ID_TWENTYSEVEN = "/27";
	static public final String SERVICE_ID_TWENTYEIGHT = "/28";

}
