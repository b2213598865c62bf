/*
 * Central data layer for the app. The constructor sets up SharedPreferences wrappers, an in-memory
 * MemoData store, two LiteOrm databases and a NetEngine, and each public method then issues one
 * server call. Every call turns its request object into a POST parameter map and wraps it in a
 * GsonRequest. Its success listener checks the response code and data before calling the caller's
 * callback, and its error listener maps any VolleyError through ErrorHelper to onFailure. The
 * request is then queued with NetEngine.addRequest. Paged lists are merged with what MemoData
 * already holds under a key, and news lists are merged on a thread pool, where refactorNews fills
 * ad slots.
 */
package com.solrovia.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.elrinix.appbase.ad.NativeAdManager;
import com.elrinix.appbase.ad.callback.AdListCallback;
import com.elrinix.appbase.threadpool.manager.NamedTask;
import com.elrinix.appbase.utils.AppUtils;
import com.solrovia.model.Cache.DataBase.LiteOrmManage;
import com.solrovia.model.Cache.DataBase.LiteOrmManage4Vedio;
import com.solrovia.model.Cache.MatchInfoData;
import com.solrovia.model.Cache.NewsInfoData;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesTools;
import com.solrovia.model.Entity.business.DataMD.ChannelList;
import com.solrovia.model.Entity.business.DataMD.CommendLev1;
import com.solrovia.model.Entity.business.DataMD.CommendLev1List;
import com.solrovia.model.Entity.business.DataMD.CommendLev2;
import com.solrovia.model.Entity.business.DataMD.CommendList;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.Count;
import com.solrovia.model.Entity.business.DataMD.ErrorMD;
import com.solrovia.model.Entity.business.DataMD.FeedBackHistory;
import com.solrovia.model.Entity.business.DataMD.Image;
import com.solrovia.model.Entity.business.DataMD.LabelSet;
import com.solrovia.model.Entity.business.DataMD.MyRelevantData;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.model.Entity.business.DataMD.NewsList;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessageLev1;
import com.solrovia.model.Entity.business.DataMD.RecomCount;
import com.solrovia.model.Entity.business.DataMD.RedioList;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.Entity.business.DataMD.UgcDetailInfo;
import com.solrovia.model.Entity.business.DataMD.UserId;
import com.solrovia.model.Entity.business.DataMD.Video;
import com.solrovia.model.Entity.business.DataMD.VideoList;
import com.solrovia.model.Entity.business.NetRequest.ReqGetChannel;
import com.solrovia.model.Entity.business.NetRequest.ReqGetLabel;
import com.solrovia.model.Entity.business.NetRequest.ReqNewsList;
import com.solrovia.model.Entity.business.NetRequest.ReqRecommend;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Entity.business.NetRequest.ReqSetChannel;
import com.solrovia.model.Entity.business.NetRequest.ReqSpecialList;
import com.solrovia.model.Entity.business.NetRequest.ReqUgcCommon;
import com.solrovia.model.Entity.business.NetRequest.ReqUgcDetail;
import com.solrovia.model.Entity.business.NetRequest.ReqVideoList;
import com.solrovia.model.Entity.business.NetResp.AdImagListResp;
import com.solrovia.model.Entity.business.NetResp.ChannelListResp;
import com.solrovia.model.Entity.business.NetResp.CommendLev1ForListResp;
import com.solrovia.model.Entity.business.NetResp.CommendLev1Resp;
import com.solrovia.model.Entity.business.NetResp.CommendLev2Resp;
import com.solrovia.model.Entity.business.NetResp.CommendListResp;
import com.solrovia.model.Entity.business.NetResp.CommentIdResp;
import com.solrovia.model.Entity.business.NetResp.FeedBackListResp;
import com.solrovia.model.Entity.business.NetResp.IntResp;
import com.solrovia.model.Entity.business.NetResp.LabelListResp;
import com.solrovia.model.Entity.business.NetResp.MusicListResp;
import com.solrovia.model.Entity.business.NetResp.MyRelevantDataResp;
import com.solrovia.model.Entity.business.NetResp.NewsListResp;
import com.solrovia.model.Entity.business.NetResp.NullObjectResp;
import com.solrovia.model.Entity.business.NetResp.PhoneMessageResp;
import com.solrovia.model.Entity.business.NetResp.ReCountResp;
import com.solrovia.model.Entity.business.NetResp.RecommendResp;
import com.solrovia.model.Entity.business.NetResp.RedioListResp;
import com.solrovia.model.Entity.business.NetResp.RespUgcCommon;
import com.solrovia.model.Entity.business.NetResp.RespUgcDetail;
import com.solrovia.model.Entity.business.NetResp.UserIdResp;
import com.solrovia.model.Entity.business.NetResp.VideoListResp;
import com.solrovia.model.FileManager.MemoData;
import com.solrovia.model.Network.ErrorHelper;
import com.solrovia.model.Network.GsonRequest;
import com.solrovia.model.Network.NetEngine;
import com.solrovia.model.Network.RequestURL;
import com.solrovia.model.Network.UrlManager;
import com.solrovia.model.utils.ListenerFiles.ActionCallBackListenerImpl;
import com.solrovia.model.utils.ListenerFiles.MemoActionCallBackListenerImpl;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.solrovia.model.utils.ObjConvertion;
import com.litesuits.orm.LiteOrm;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The listeners and the handler reach back into one instance, through DataEngine.this or an engine
 * field. So the MemoData lists, the ad list with its cursor, and mLabelSet are shared by every
 * request issued through the same DataEngine.
 */
public class DataEngine {
	/**
	 * The handler's message code. NewsListListener posts it after storing a merged news list, with
	 * the caller's callback as obj and the channel type_id as arg1.
	 */
	private static final int NEWS_LIST_UI_CALLBACK = 0;
	private static final int VIDEOLIST_ITEM_NUM = 15;
	static final String TAG = DataEngine.class.getName();
	/**
	 * Static, so it is one lock across every DataEngine instance. NewsListWithThreadListener holds
	 * it for a whole merge, so two such merges never interleave, even for different channels, and
	 * a slow onSuccess delays the next merge.
	 */
	static final Object mlock = new Object();
	/**
	 * Gates the Log.d progress lines in both news list listeners. It is static and starts false,
	 * so those lines stay silent unless some code sets it.
	 */
	static boolean DEBUG = false;
	Context mContext = null;
	private NetEngine mNetEngine = null;
	/**
	 * Package-visible so the nested listeners can read and write it directly. Lists are stored by
	 * class plus an int key: the channel type_id for news and video lists, 100 for collections,
	 * 101 for read items and 105 for search results. Comment and audio lists are stored without a
	 * key.
	 */
	MemoData mMemoData = null;
	private SharedPreferencesMgr mSharedPreferencesSingleFileMgr = null;
	private SharedPreferencesTools mSharedPreferencesFilesMgr = null;
	private LiteOrm mLiteOrm = null;
	private LiteOrm mLiteOrm4Vedio = null;
	private LiteOrmManage mLiteOrmManage = null;
	private LiteOrmManage4Vedio mLiteOrmManage4Vedio = null;
	private boolean bSharedPreferencesSingleFileMgr = false;
	private boolean bSharedPreferencesFilesMgr = false;
	private boolean MemoData = false;
	private boolean DataBase = false;

	/**
	 * Set only by a successful getLabel, so getLabelSet returns null until that call has answered.
	 */
	private LabelSet mLabelSet;

	/**
	 * Receivers listen for this action to learn that the server renamed a channel.
	 * NewsListListener writes the same text out in its Intent instead of using this constant, so
	 * both must change together.
	 */
	public static final String INTENTFILTER_MAIN_MODIFY_CHANNEL_AND_REFRESH = "com.solrovia.model.INTENTFILTER_MAIN_MODIFY_CHANNEL_AND_REFRESH";
	private NewsInfoData mNewsInfoData;
	/**
	 * Native ad entries that refactorNews takes ad slots from. It is null until setAdList is
	 * called or the first ad slot fetches the list from NativeAdManager.
	 */
	private List<NativeADDataRef> mAdList;
	MatchInfoData mMatchInfoData;
	/**
	 * Cursor into mAdList for the next ad slot. setAdList puts it back to 0, and refactorNews
	 * wraps it with a modulo before each use.
	 */
	private int adIndex = 0;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs DataEngine, and handleMessage runs there. NewsListListener uses it to move
	 * the final callback off the pool thread.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWS_LIST_UI_CALLBACK:
				// obj carries the MemoActionCallBackListenerImpl that getNewsList handed to
				// NewsListListener, so this unchecked cast matches what that listener sends.
				final MemoActionCallBackListenerImpl<NewsList> callback = (MemoActionCallBackListenerImpl<NewsList>) msg.obj;
				final int option = msg.arg1;
				// The save notification goes to the pool while onSuccess runs here, so the two
				// callbacks have no fixed order relative to each other.
				AppUtils.getThreadPool().runOnThreadPool(new NamedTask() {
					@Override
					public void run() {
						callback.onMemoSaveSuccess();
					}
				});
				// The list is read back from MemoData by channel id instead of being carried in
				// the message. So the callback sees whatever is stored for that channel when the
				// message is handled, which includes a later merge for the same channel if that
				// one finished first.
				NewsList dataCache = mMemoData.get(NewsList.class, option);
				callback.onSuccess(dataCache);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * The whole setup runs synchronously, so creating a DataEngine opens both LiteOrm databases
	 * and builds the NetEngine on the calling thread before any request method can be used.
	 */
	public DataEngine(Context context) {
		this.mContext = context;
		init();
	}

	/**
	 * Caches are set up before the network engine, and the news and match info holders last.
	 * NewsListListener writes the match scores of each successful news page into mMatchInfoData.
	 */
	private void init() {
		initCache();
		initNet();
		mNewsInfoData = new NewsInfoData();
		mMatchInfoData = new MatchInfoData();
	}

	private void initCache() {
		// 以下为key—value存储方式
		mSharedPreferencesSingleFileMgr = new SharedPreferencesMgr(mContext,
				"iimedianews");
		// 以下为xml文件形式
		mSharedPreferencesFilesMgr = new SharedPreferencesTools(mContext);
		// 以下为内存中一次性存储与恢复方式
		mMemoData = new MemoData(mContext);
		// 存储到数据库的新闻列表和视频列表
		mLiteOrmManage = LiteOrmManage.getManage();
		// Both managers come from their static getManage, and each then hands out its LiteOrm for
		// this context. The lazy getters below repeat the same lookups if a field is null.
		mLiteOrmManage4Vedio = LiteOrmManage4Vedio.getManage();
		mLiteOrm = mLiteOrmManage.getLiteOrmInstance(mContext);
		mLiteOrm4Vedio = mLiteOrmManage4Vedio.getLiteOrmInstance(mContext);
	}
	public NewsInfoData getNewsInfoData() {
		return mNewsInfoData;
	}
	public MatchInfoData getMatchInfoData() {
		return mMatchInfoData;
	}
	public LabelSet getLabelSet() {
		return mLabelSet;
	}

	/**
	 * Resetting the cursor makes the next ad slot take the first entry of the new list. Passing
	 * null makes the next ad slot fetch the list held by NativeAdManager again.
	 */
	public void setAdList(List<NativeADDataRef> adList)
	{
		mAdList = adList;
		adIndex = 0;
	}

	public List<NativeADDataRef> getAdList()
	{
		return mAdList;
	}

	/**
	 * Normally already set by initCache. The null check only rebuilds it through its manager if
	 * the field is null, and the next three getters follow the same pattern.
	 */
	public LiteOrm getLiteOrm() {
		if (mLiteOrm == null) {
			mLiteOrm = mLiteOrmManage.getLiteOrmInstance(mContext);
		}
		return mLiteOrm;
	}

	public LiteOrm getLiteOrm4Vedio() {
		if (mLiteOrm4Vedio == null) {
			mLiteOrm4Vedio = mLiteOrmManage4Vedio.getLiteOrmInstance(mContext);
		}
		return mLiteOrm4Vedio;
	}

	public LiteOrmManage getLiteOrmManage() {
		if (mLiteOrmManage == null) {
			mLiteOrmManage = LiteOrmManage.getManage();
		}
		return mLiteOrmManage;
	}

	public LiteOrmManage4Vedio getLiteOrmManage4Vedio() {
		if (mLiteOrmManage4Vedio == null) {
			mLiteOrmManage4Vedio = LiteOrmManage4Vedio.getManage();
		}
		return mLiteOrmManage4Vedio;
	}

	public SharedPreferencesMgr getSharedPreferencesSingleFileMgr() {
		return mSharedPreferencesSingleFileMgr;
	}

	public SharedPreferencesTools getSharedPreferencesFilesMgr() {
		return mSharedPreferencesFilesMgr;
	}

	public MemoData getMemoData() {
		return mMemoData;
	}

	private void initNet() {
		mNetEngine = new NetEngine(mContext);
	}

	/**
	 * Writes the in-memory store out through MemoData.save on the calling thread, so whatever work
	 * save does blocks the caller.
	 */
	public void release() {
		mMemoData.save();
	}

	/**
	 * Returns the same object as getMemoData.
	 */
	public MemoData getMemo() {
		return mMemoData;
	}

	/**
	 * Hands every argument straight to NetEngine.addImageRequest. The download and the Image
	 * delivered to callback are handled there.
	 */
	public void downloadImage(String url, String saveDir, int width,
			String extend, long news_id, String group_id,
			UICallbackListener<Image> callback) {
		mNetEngine.addImageRequest(url, saveDir, width, extend, news_id,
				group_id, callback);
	}
	
	/**
	 * Decides whether one fetched news item stays in a list. Items whose image_type is not "7" are
	 * left unchanged and get true. An image_type "7" item is an ad slot: it is filled from mAdList
	 * and kept, or dropped with false when no ad is available. Example: with 3 ads and adIndex 2,
	 * ad 2 is used, adIndex becomes 3, a reload is requested, and the item gets news_id 1003.
	 */
	final boolean refactorNews(News news)
	{
		boolean bNeedAdd = true;
		if (TextUtils.equals(news.image_type, "7")) {
			if (mAdList == null) {
				// the first ads: the list the splash loaded (AppInitializer)
				setAdList(NativeAdManager.getInstance(mContext).getAdList());
			}
			// A null or empty ad list makes the slot removable. Every caller in this class skips
			// an item for which this method returns false.
			if (mAdList != null && mAdList.size() > 0) {
				// Keeps the cursor in range when the list has been used up but the reload has not
				// arrived yet. With 3 ads and adIndex 3, 3 % 3 gives 0, so the first ad is shown
				// again.
				adIndex %= mAdList.size();
				NativeADDataRef adDataRef = mAdList.get(adIndex);
				adIndex++;
				// Once the last ad has been handed out, a fresh list is requested, and its arrival
				// replaces mAdList and resets the cursor through setAdList. With a one-entry list,
				// the cursor reaches the size on every slot, so every ad slot requests a reload.
				if (adIndex >= mAdList.size()) {
					NativeAdManager.getInstance(mContext).loadAdList(new AdListCallback() {
						@Override
						public void onAdListLoaded(List<NativeADDataRef> listAds) {
							DataEngine.this.setAdList(listAds);
						}

					});
				}
				// The id is 1000 plus the cursor after the increment, so ads get 1001 up to 1000
				// plus the list size. Ads taken from the same position get equal ids, which the
				// news_id comparisons in the listeners treat as the same item.
				news.news_id = 1000 + adIndex;
				// The ad text fills both title and summary, and the ad image fills both image
				// fields. The import time becomes the current time in milliseconds as a string,
				// and adRef keeps the ad object on the item.
				news.title = adDataRef.getDesc();
				news.summary = adDataRef.getDesc();
				news.image = adDataRef.getImgUrl();
				news.small_image = adDataRef.getImgUrl();
				news.import_time = String.valueOf(System.currentTimeMillis());
				news.adRef = adDataRef;
			} else {
				bNeedAdd = false;
			}
		}
		return bNeedAdd;
	}

	/**
	 * Posts req to GET_NEWSLIST with no retry policy set here. NewsListListener merges the page
	 * into MemoData under req.type_id on a pool thread and hands the callback to the handler, so
	 * onSuccess runs on the handler's thread with the list read back from MemoData. Volley errors
	 * reach onFailure with the errno and message that ErrorHelper extracts.
	 */
	public void getNewsList(final ReqNewsList req,
			final MemoActionCallBackListenerImpl<NewsList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NewsListResp> gsonRequest = new GsonRequest<NewsListResp>(
				Method.POST, UrlManager.GET_NEWSLIST, NewsListResp.class,
				params, headers, new NewsListListener(this, callback, req),
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Same request as getNewsList, but with a 1500 ms timeout and no retries.
	 * NewsListWithThreadListener merges under the static lock and calls onSuccess directly on the
	 * pool thread. It caps the merged list at 20 instead of 80 and stores the count of new items
	 * under "preload_news_number" plus the channel id.
	 */
	public void getNewsListWithThread(final ReqNewsList req,
			final ActionCallBackListenerImpl<NewsList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NewsListResp> gsonRequest = new GsonRequest<NewsListResp>(
				Method.POST, UrlManager.GET_NEWSLIST, NewsListResp.class,
				params, headers, new NewsListWithThreadListener(this, req, callback),
				new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		// 超时1500毫秒，不重试
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy(1500, 0, 1f));
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * The template most methods below follow. A non-null response with code 0 and data passes data
	 * to onSuccess, and code 0 with null data calls onFailure with 2005 and the server message.
	 * Any other code goes to onFailure with that code, while a null response is only logged and
	 * the callback gets no call. A Volley error becomes errno and message through
	 * ErrorHelper.parseError. Here the RecomCount payload is passed on unchanged.
	 */
	public void getRecommendCount(final ReqRecommend req,
			final ActionCallBackListenerImpl<RecomCount> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<RecommendResp> gsonRequest = new GsonRequest<RecommendResp>(
				Method.POST, UrlManager.GET_RECOM_COUNT, RecommendResp.class,
				params, headers, new Listener<RecommendResp>() {
					@Override
					public void onResponse(RecommendResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG, "获取用户的推荐列表容量接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									RecomCount recomCount = response.data;
									callback.onSuccess(recomCount);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_URL_1 and returns the UserId payload, with the same checks as
	 * getRecommendCount. getUserRequest, getPhoneCode, getPhoneCode2 and getPhoneUserMessage post
	 * to the same URL, so what each call does depends only on the fields set in req.
	 */
	public void getUserId(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<UserId> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<UserIdResp> gsonRequest = new GsonRequest<UserIdResp>(
				Method.POST, UrlManager.GET_URL_1, UserIdResp.class, params,
				headers, new Listener<UserIdResp>() {
					@Override
					public void onResponse(UserIdResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG, "获取用户ID返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									UserId recomCount = response.data;
									callback.onSuccess(recomCount);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * A call whose answer carries no payload. Code 0 gives a new, empty NullObject to onSuccess,
	 * any other code goes to onFailure, and a null response is only logged. The URL is
	 * RequestURL.base joined with a path, and errors are parsed as in getRecommendCount.
	 */
	public void getHighPraiseReview(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/21/index.action",
				NullObjectResp.class, params, headers,
				new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Same NullObject handling as getHighPraiseReview, against its own path under RequestURL.base.
	 */
	public void getBadReview(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/7/index.action",
				NullObjectResp.class, params, headers,
				new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Same NullObject handling as getHighPraiseReview, against its own path under RequestURL.base.
	 */
	public void getCollectStatus(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/4/index.action",
				NullObjectResp.class, params, headers,
				new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Same NullObject handling as getHighPraiseReview, against its own path under RequestURL.base.
	 */
	public void getDelCollectStatus(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/22/index.action",
				NullObjectResp.class, params, headers,
				new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to SUBMIT_COMMENT and returns the CommentId payload, with the checks of
	 * getRecommendCount.
	 */
	public void getComment(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<CommentId> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<CommentIdResp> gsonRequest = new GsonRequest<CommentIdResp>(
				Method.POST, UrlManager.SUBMIT_COMMENT, CommentIdResp.class,
				params, headers, new Listener<CommentIdResp>() {
					@Override
					public void onResponse(CommentIdResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG, "获取用户评论状态返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									CommentId commentId = response.data;
									callback.onSuccess(commentId);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Pages through a news list cached in MemoData under key 100. With req.option 1 the page
	 * replaces the cached list, and any other option appends the page to it. Example: 10 cached
	 * items and a page of 10 give the caller a list of 20, which is stored again under 100.
	 */
	public void getCollectionList(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NewsList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NewsListResp> gsonRequest = new GsonRequest<NewsListResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/11/index.action",
				NewsListResp.class, params, headers,
				new Listener<NewsListResp>() {
					@Override
					public void onResponse(NewsListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取收藏列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									NewsList newsList = new NewsList();
									// A first page starts the cache over: the response list itself
									// becomes the cached result.
									if (req.option == 1) {
										newsList.result = response.data;
										mMemoData.put(newsList,
												100);
									} else {
										NewsList newsListOld = mMemoData
												.get(NewsList.class,
														100);
										// When nothing is cached under 100 yet, a later page is
										// not stored, and onSuccess receives a NewsList whose
										// result is null.
										if (newsListOld != null) {
											// The new NewsList shares the cached List object, so
											// adding to it grows the cached list in place before
											// put stores it again.
											newsList.result = newsListOld.result;
											List<News> newList = response.data;
											if (null != newList) {
												int newSize = newList.size();
												for (int i = 0; i < newSize; i++) {
													newsList.result
															.add(newList.get(i));
												}
											}

											mMemoData.put(newsList,
													100);
										}
									}

									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Same paging as getCollectionList, but against GET_READED_LIST and MemoData key 101. Option 1
	 * replaces, other values append, and with no cached list the caller gets a NewsList whose
	 * result is null.
	 */
	public void getReadList(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NewsList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NewsListResp> gsonRequest = new GsonRequest<NewsListResp>(
				Method.POST, UrlManager.GET_READED_LIST,
				NewsListResp.class, params, headers,
				new Listener<NewsListResp>() {
					@Override
					public void onResponse(NewsListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取已读列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									NewsList newsList = new NewsList();
									if (req.option == 1) {
										newsList.result = response.data;
										mMemoData.put(newsList, 101);
									} else {
										NewsList newsListOld = mMemoData.get(
												NewsList.class,
												101);
										if (newsListOld != null) {
											newsList.result = newsListOld.result;
											List<News> newList = response.data;
											int newSize = newList.size();
											for (int i = 0; i < newSize; i++) {
												newsList.result.add(newList
														.get(i));
											}

											mMemoData.put(newsList,
													101);
										}
									}

									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_UGC_DETAIL and returns the UgcDetailInfo payload, with the checks of
	 * getRecommendCount.
	 */
	public void getUgcDetail(final ReqUgcDetail req,
			final ActionCallBackListenerImpl<UgcDetailInfo> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<RespUgcDetail> gsonRequest = new GsonRequest<RespUgcDetail>(
				Method.POST, UrlManager.GET_UGC_DETAIL, RespUgcDetail.class,
				params, headers, new Listener<RespUgcDetail>() {
					@Override
					public void onResponse(RespUgcDetail response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取UGC详情接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									UgcDetailInfo detailInfo = response.data;
									callback.onSuccess(detailInfo);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_UGC_COMMON and returns the UgcChannelInfo list as the server sent it, with the
	 * checks of getRecommendCount.
	 */
	public void getUgcCommon(final ReqUgcCommon req,
			final ActionCallBackListenerImpl<List<UgcChannelInfo>> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<RespUgcCommon> gsonRequest = new GsonRequest<RespUgcCommon>(
				Method.POST, UrlManager.GET_UGC_COMMON, RespUgcCommon.class,
				params, headers, new Listener<RespUgcCommon>() {
					@Override
					public void onResponse(RespUgcCommon response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取UGC通用接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									callback.onSuccess(response.data);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Shares the response type and every check with getUgcCommon and differs only in posting to
	 * GET_UGC_CHANNEL_LIST.
	 */
	public void getUgcChannelList(final ReqUgcCommon req,
			final ActionCallBackListenerImpl<List<UgcChannelInfo>> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<RespUgcCommon> gsonRequest = new GsonRequest<RespUgcCommon>(
				Method.POST, UrlManager.GET_UGC_CHANNEL_LIST,
				RespUgcCommon.class, params, headers,
				new Listener<RespUgcCommon>() {
					@Override
					public void onResponse(RespUgcCommon response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取UGC通用接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									callback.onSuccess(response.data);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to URL_BASE_7 and wraps the returned items in a fresh NewsList. Nothing is cached, so
	 * each page stands on its own and is never merged.
	 */
	public void getSpecialList(final ReqSpecialList req,
			final ActionCallBackListenerImpl<NewsList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NewsListResp> gsonRequest = new GsonRequest<NewsListResp>(
				Method.POST, UrlManager.URL_BASE_7, NewsListResp.class,
				params, headers, new Listener<NewsListResp>() {
					@Override
					public void onResponse(NewsListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取已读列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									NewsList newsList = new NewsList();
									newsList.result = response.data;

									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_COMMENT_LIST and passes the CommendLev1 payload on as returned, with the checks
	 * of getRecommendCount.
	 */
	public void getCommendsList(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<CommendLev1> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<CommendLev1Resp> gsonRequest = new GsonRequest<CommendLev1Resp>(
				Method.POST, UrlManager.GET_COMMENT_LIST,
				CommendLev1Resp.class, params, headers,
				new Listener<CommendLev1Resp>() {
					@Override
					public void onResponse(CommendLev1Resp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取评论列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									CommendLev1 newsList = new CommendLev1();
									newsList = response.data;

									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Unlike most methods here, the whole AdImagListResp goes to onSuccess without a look at code
	 * or data. The caller must check them, and a null response also reaches onSuccess.
	 */
	public void getAdlist(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<AdImagListResp> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<AdImagListResp> gsonRequest = new GsonRequest<AdImagListResp>(
				Method.POST, UrlManager.GET_AD_LIST, AdImagListResp.class,
				params, headers, new Listener<AdImagListResp>() {
					@Override
					public void onResponse(AdImagListResp response) {
						callback.onSuccess(response);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to LIKE_COMMENT, with NullObject handling as in getHighPraiseReview.
	 */
	public void getHighPraiseOtherCommend(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.LIKE_COMMENT, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_URL_1 like getUserId but expects no payload, with NullObject handling as in
	 * getHighPraiseReview.
	 */
	public void getUserRequest(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.GET_URL_1, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to SUBMIT_FEEDBACK, with NullObject handling as in getHighPraiseReview.
	 */
	public void submitFeedBack(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.SUBMIT_FEEDBACK, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_FEEDBACK_LIST and passes the FeedBackHistory list on as returned, with the
	 * checks of getRecommendCount.
	 */
	public void getFeedBackHistory(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<List<FeedBackHistory>> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<FeedBackListResp> gsonRequest = new GsonRequest<FeedBackListResp>(
				Method.POST, UrlManager.GET_FEEDBACK_LIST,
				FeedBackListResp.class, params, headers,
				new Listener<FeedBackListResp>() {
					@Override
					public void onResponse(FeedBackListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取反馈记录接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									List<FeedBackHistory> feedBackList = response.data;
									callback.onSuccess(feedBackList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * NullObject handling as in getHighPraiseReview, against its own path under RequestURL.base.
	 */
	public void getFeedBackRemind(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/27/index.action",
				NullObjectResp.class, params, headers,
				new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to REMOVE_REPLY, with NullObject handling as in getHighPraiseReview.
	 */
	public void reqInter4DelUnRead(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.REMOVE_REPLY, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_DATA_CENTER_COUNT and returns the MyRelevantData payload, with the checks of
	 * getRecommendCount.
	 */
	public void getMyRelevantData(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<MyRelevantData> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<MyRelevantDataResp> gsonRequest = new GsonRequest<MyRelevantDataResp>(
				Method.POST, UrlManager.GET_DATA_CENTER_COUNT,
				MyRelevantDataResp.class, params, headers,
				new Listener<MyRelevantDataResp>() {
					@Override
					public void onResponse(MyRelevantDataResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取三个参数接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									MyRelevantData relevantData = response.data;
									callback.onSuccess(relevantData);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Returns the CommendLev2 payload from its own path under RequestURL.base, with the checks of
	 * getRecommendCount. getCommendsLev2Mine below differs only in the path.
	 */
	public void getCommendsLev2(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<CommendLev2> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<CommendLev2Resp> gsonRequest = new GsonRequest<CommendLev2Resp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/10/index.action",
				CommendLev2Resp.class, params, headers,
				new Listener<CommendLev2Resp>() {
					@Override
					public void onResponse(CommendLev2Resp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取新闻评论列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									CommendLev2 newsList = new CommendLev2();
									newsList = response.data;
									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Identical to getCommendsLev2 apart from the path it posts to.
	 */
	public void getCommendsLev2Mine(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<CommendLev2> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<CommendLev2Resp> gsonRequest = new GsonRequest<CommendLev2Resp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/17/index.action",
				CommendLev2Resp.class, params, headers,
				new Listener<CommendLev2Resp>() {
					@Override
					public void onResponse(CommendLev2Resp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取新闻评论列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									CommendLev2 newsList = new CommendLev2();
									newsList = response.data;
									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Video list paging keyed by req.type_id in MemoData, with a merged size of 15. For updown 0
	 * the fetched items come first, followed by cached items with other ids, up to 15 in total.
	 * Other updown values append fetched items that are not yet cached. onMemoSaveSuccess is
	 * queued on the pool, and onSuccess is called on the delivering thread after the list is
	 * stored.
	 */
	public void getVideoList(final ReqVideoList req,
			final MemoActionCallBackListenerImpl<VideoList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<VideoListResp> gsonRequest = new GsonRequest<VideoListResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/1/news/getvediolist", VideoListResp.class,
				params, headers, new Listener<VideoListResp>() {
					@Override
					public void onResponse(VideoListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取视频列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									VideoList newsList = new VideoList();
									if (req.updown == 0) {
										newsList.result = response.data;
										int responseSize = newsList.result
												.size();
										// 获取本地缓存数据，过滤掉与响应数据重复的条目
										VideoList newsListOld = mMemoData.get(
												VideoList.class, req.type_id);
										// newList below is the cached List object itself, so its
										// removals also change the list held in MemoData.
										if (newsListOld != null
												&& newsListOld.result != null) {
											List<Video> newList = newsListOld.result;
											List<Video> targetList = new ArrayList<Video>();
											for (int i = 0; i < responseSize; i++) {
												int newListSize = newList
														.size();
												int flag = 0;
												// Every cached copy whose id equals the fetched item
												// is removed, and flag counts the cached items with
												// other ids. After the removals flag equals the
												// shrunken size, so the check below keeps the
												// fetched item. Example: cache ids [4, 5, 6] and
												// fetched id 5 remove 5, leaving flag 2 and size 2.
												for (int j = 0; j < newListSize; j++) {
													if (newsList.result.get(i).news_id != newsListOld.result
															.get(j).news_id) {
														flag++;
													} else {
														newList.remove(j);
														j--;
														newListSize = newList
																.size();
													}
												}
												if (flag >= newListSize) {
													targetList.add(newsList.result
															.get(i));
												}
											}
											newsList.result = targetList;
											// resultUpNumber is the count of fetched items placed
											// at the front of result.
											int updateOrControl = newsList.result
													.size();
											newsList.resultUpNumber = updateOrControl;
											// Example: 10 fetched and 8 cached items left give 18,
											// which is not under 15, so only the first 5 cached
											// items are appended, for 15 in total. With more than
											// 15 fetched, 15 minus that count is negative and
											// nothing is appended.
											if (newList.size()
													+ updateOrControl < 15) {
												for (int i = 0; i < newList
														.size(); i++) {
													newsList.result.add(newList
															.get(i));
												}
											} else {
												for (int i = 0; i < 15
														- updateOrControl; i++) {
													newsList.result.add(newList
															.get(i));
												}
											}
										} else {
											// With no cached list, every fetched item counts as
											// new, and the response list is stored as it came.
											newsList.resultUpNumber = responseSize;
										}

									} else {
										// Pull-up appends into the cached List object.
										// resultDownNumber is the page size, not the number
										// actually appended. Each item is compared only with the
										// items present before the page, so repeats inside one
										// page are all added. Without a cached list, result stays
										// null and is stored that way.
										VideoList newsListOld = mMemoData.get(
												VideoList.class, req.type_id);
										if (newsListOld != null) {
											newsList.result = newsListOld.result;
											List<Video> newList = response.data;
											int undatedNumber = newList.size();
											newsList.resultDownNumber = undatedNumber;
											int newsList_Size = newsList.result
													.size();
											for (int i = 0; i < newList.size(); i++) {
												int flag = 0;
												for (int j = 0; j < newsList_Size; j++) {
													if (newList.get(i).news_id != newsList.result
															.get(j).news_id) {
														flag++;
													}
												}
												if (flag == newsList_Size) {
													newsList.result.add(newList
															.get(i));
												}
											}
										}
									}

									// Stored before either callback runs, so the list the caller
									// gets is the one the next page will merge with.
									mMemoData.put(newsList, req.type_id);

									// Runs on the pool, so it has no fixed order relative to the
									// onSuccess call below.
									AppUtils.getThreadPool()
											.runOnThreadPool(
													new NamedTask() {
														@Override
														public void run() {
															callback.onMemoSaveSuccess();
														}
													});
									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Comment list paging cached in MemoData under the class alone, with no key. Option 1
	 * replaces, and other options append into the cached List in place. With nothing cached yet,
	 * the page is dropped and onSuccess gets a CommendLev1List whose result is null.
	 */
	public void getCommendsLev1ForList(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<CommendLev1List> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<CommendLev1ForListResp> gsonRequest = new GsonRequest<CommendLev1ForListResp>(
				Method.POST, UrlManager.GET_USER_COMMENT_LIST,
				CommendLev1ForListResp.class, params, headers,
				new Listener<CommendLev1ForListResp>() {
					@Override
					public void onResponse(CommendLev1ForListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取评论列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									CommendLev1List newsList = new CommendLev1List();
									if (req.option == 1) {
										newsList.result = response.data;
										mMemoData.put(newsList);
									} else {
										CommendLev1List newsListOld = mMemoData
												.get(CommendLev1List.class);
										if (newsListOld != null) {
											newsList.result = newsListOld.result;
											List newList = response.data;
											int newSize = newList.size();
											for (int i = 0; i < newSize; i++) {
												((List) newsList.result).add(newList
														.get(i));
											}

											mMemoData.put(newsList);
										}
									}

									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Returns the items from its own path under RequestURL.base in a fresh NewsList, with no
	 * caching, and with the checks of getRecommendCount.
	 */
	public void getRaletiveNewsList(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NewsList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NewsListResp> gsonRequest = new GsonRequest<NewsListResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/15/index.action",
				NewsListResp.class, params, headers,
				new Listener<NewsListResp>() {
					@Override
					public void onResponse(NewsListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取相关阅读列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									NewsList newsList = new NewsList();
									newsList.result = response.data;

									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_URL_1, with NullObject handling as in getHighPraiseReview.
	 */
	public void getPhoneCode(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.GET_URL_1, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Its body matches getPhoneCode line for line, so the two differ only in the req each caller
	 * passes.
	 */
	public void getPhoneCode2(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.GET_URL_1, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_URL_1 and returns the PhoneUserMessageLev1 payload, with the checks of
	 * getRecommendCount.
	 */
	public void getPhoneUserMessage(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<PhoneUserMessageLev1> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<PhoneMessageResp> gsonRequest = new GsonRequest<PhoneMessageResp>(
				Method.POST, UrlManager.GET_URL_1, PhoneMessageResp.class,
				params, headers, new Listener<PhoneMessageResp>() {
					@Override
					public void onResponse(PhoneMessageResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取手机用户信息接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									PhoneUserMessageLev1 phoneUserMessageLev1 = response.data;
									callback.onSuccess(phoneUserMessageLev1);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Same as getPhoneUserMessage, but posts to GET_URL_2.
	 */
	public void getPhoneUserMessage2(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<PhoneUserMessageLev1> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<PhoneMessageResp> gsonRequest = new GsonRequest<PhoneMessageResp>(
				Method.POST, UrlManager.GET_URL_2, PhoneMessageResp.class,
				params, headers, new Listener<PhoneMessageResp>() {
					@Override
					public void onResponse(PhoneMessageResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取手机用户信息接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									PhoneUserMessageLev1 phoneUserMessageLev1 = response.data;
									callback.onSuccess(phoneUserMessageLev1);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to RECORD_BEHAVOIR, with NullObject handling as in getHighPraiseReview.
	 */
	public void recordBehavior(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.RECORD_BEHAVOIR,
				NullObjectResp.class, params, headers,
				new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject recomCount = new NullObject();
								callback.onSuccess(recomCount);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Returns the Count payload from its own path under RequestURL.base, with the checks of
	 * getRecommendCount.
	 */
	public void getUnReadNum(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<Count> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<ReCountResp> gsonRequest = new GsonRequest<ReCountResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/6/index.action", ReCountResp.class,
				params, headers, new Listener<ReCountResp>() {
					@Override
					public void onResponse(ReCountResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取未读信息列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									Count newsList = response.data;
									callback.onSuccess(newsList);

								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_ALL_REPLY and wraps the items in a fresh CommendList. Nothing is cached.
	 */
	public void getAllCommendList(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<CommendList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<CommendListResp> gsonRequest = new GsonRequest<CommendListResp>(
				Method.POST, UrlManager.GET_ALL_REPLY, CommendListResp.class,
				params, headers, new Listener<CommendListResp>() {
					@Override
					public void onResponse(CommendListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取评论列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									CommendList commendList = new CommendList();
									commendList.result = response.data;
									callback.onSuccess(commendList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to SET_CHANNEL, with NullObject handling as in getHighPraiseReview.
	 */
	public void setChannel(final ReqSetChannel req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.SET_CHANNEL, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {

								NullObject commendList = new NullObject();
								callback.onSuccess(commendList);

							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_CHANNEL and returns the ChannelList payload, with the checks of
	 * getRecommendCount.
	 */
	public void getChannel(final ReqGetChannel req,
			final ActionCallBackListenerImpl<ChannelList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<ChannelListResp> gsonRequest = new GsonRequest<ChannelListResp>(
				Method.POST, UrlManager.GET_CHANNEL, ChannelListResp.class,
				params, headers, new Listener<ChannelListResp>() {
					@Override
					public void onResponse(ChannelListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取频道列表容量接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									ChannelList channelList = response.data;
									callback.onSuccess(channelList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Search paging cached under MemoData key 105, as in getCollectionList. Example: a first page
	 * of 20 with option 1 is stored as is, and a next page of 20 with another option grows the
	 * cached list to 40 in place.
	 */
	public void getSearch(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NewsList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NewsListResp> gsonRequest = new GsonRequest<NewsListResp>(
				Method.POST, UrlManager.GET_SEARCH, NewsListResp.class,
				params, headers, new Listener<NewsListResp>() {
					@Override
					public void onResponse(NewsListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取搜索列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									NewsList newsList = new NewsList();
									if (req.option == 1) {
										newsList.result = response.data;
										mMemoData.put(newsList,
												105);
									} else {
										NewsList newsListOld = mMemoData.get(
												NewsList.class,
												105);
										if (newsListOld != null) {
											newsList.result = newsListOld.result;
											List<News> newList = response.data;
											int newSize = newList.size();
											for (int i = 0; i < newSize; i++) {
												newsList.result.add(newList
														.get(i));
											}

											mMemoData.put(newsList,
													105);
										}
									}

									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Each successful answer replaces the RedioList stored in MemoData without a key, so no paging
	 * merge happens here. getMusiclist posts to the same path but returns the raw response.
	 */
	public void getRedio(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<RedioList> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<RedioListResp> gsonRequest = new GsonRequest<RedioListResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/1/audio/getlist", RedioListResp.class, params,
				headers, new Listener<RedioListResp>() {
					@Override
					public void onResponse(RedioListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取音频列表接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {
									RedioList newsList = new RedioList();
									newsList.result = response.data;
									mMemoData.put(newsList);
									callback.onSuccess(newsList);
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to BIND_CLIENT_ID, with NullObject handling as in getHighPraiseReview.
	 */
	public void bindClientId(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.BIND_CLIENT_ID, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject newsList = new NullObject();
								callback.onSuccess(newsList);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * NullObject handling as in getHighPraiseReview, against its own path under RequestURL.base.
	 */
	public void feedbackPushResult(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/1/commonservice/feedback",
				NullObjectResp.class, params, headers,
				new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject newsList = new NullObject();
								callback.onSuccess(newsList);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_UGC and, on code 0, passes response.data on as the Integer result, with no
	 * null-data check. addNews2UGC, delNewsOfUGCList, userCollectOrDelUGC and updateUGCImg post to
	 * the same URL, so the fields of req choose the action.
	 */
	public void addUGCItem(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<Integer> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<IntResp> gsonRequest = new GsonRequest<IntResp>(
				Method.POST, UrlManager.GET_UGC, IntResp.class,
				params, headers, new Listener<IntResp>() {
					@Override
					public void onResponse(IntResp response) {
						if (response != null) {
							if (response.code == 0) {
								int newsList = response.data;
								callback.onSuccess(newsList);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_UGC, with NullObject handling as in getHighPraiseReview.
	 */
	public void addNews2UGC(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.GET_UGC, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject newsList = new NullObject();
								callback.onSuccess(newsList);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_UGC, with NullObject handling as in getHighPraiseReview.
	 */
	public void delNewsOfUGCList(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.GET_UGC, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject newsList = new NullObject();
								callback.onSuccess(newsList);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_UGC, with NullObject handling as in getHighPraiseReview.
	 */
	public void userCollectOrDelUGC(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.GET_UGC, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject newsList = new NullObject();
								callback.onSuccess(newsList);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Posts to GET_UGC, with NullObject handling as in getHighPraiseReview.
	 */
	public void updateUGCImg(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<NullObject> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<NullObjectResp> gsonRequest = new GsonRequest<NullObjectResp>(
				Method.POST, UrlManager.GET_UGC, NullObjectResp.class,
				params, headers, new Listener<NullObjectResp>() {
					@Override
					public void onResponse(NullObjectResp response) {
						if (response != null) {
							if (response.code == 0) {
								NullObject newsList = new NullObject();
								callback.onSuccess(newsList);
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Passes the raw MusicListResp to onSuccess with no code, data or null check, so a null
	 * response also reaches onSuccess.
	 */
	public void getMusiclist(final ReqSeriesOfTwo req,
			final ActionCallBackListenerImpl<MusicListResp> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<MusicListResp> gsonRequest = new GsonRequest<MusicListResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/1/audio/getlist", MusicListResp.class,
				params, headers, new Listener<MusicListResp>() {
					@Override
					public void onResponse(MusicListResp response) {
						callback.onSuccess(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Returns the LabelSet payload with the checks of getRecommendCount. onSuccess runs before
	 * mLabelSet is updated, so getLabelSet called inside that callback still returns the previous
	 * set.
	 */
	public void getLabel(final ReqGetLabel req,
			final ActionCallBackListenerImpl<LabelSet> callback) {
		HashMap<String, String> headers = new HashMap<String, String>();
		Map<String, String> params = ObjConvertion.objectToMap(req);
		GsonRequest<LabelListResp> gsonRequest = new GsonRequest<LabelListResp>(
				Method.POST, RequestURL.base("http://api.newsapp.example") + "/1/news/getlabellist", LabelListResp.class,
				params, headers, new Listener<LabelListResp>() {
					@Override
					public void onResponse(LabelListResp response) {
						if (response != null) {
							if (response.code == 0) {
								if (response.data == null) {
									Log.v(TAG,
											"获取频道列表容量接口返回data为空");
									callback.onFailure(
											2005,
											response.msg);
								} else {

									LabelSet labelSet = response.data;
									callback.onSuccess(labelSet);
									mLabelSet = labelSet;
								}
							} else {
								callback.onFailure(response.code,
										response.msg);
							}
						} else {
							Log.d(TAG, "** response is null");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, error.toString());
						ErrorMD errorDetail = ErrorHelper.parseError(error);
						callback.onFailure(errorDetail.errno,
								errorDetail.message);
					}
				});
		mNetEngine.addRequest(gsonRequest, req);
	}

	/**
	 * Volley listener for one news list request. It merges the response into the in-memory list for
	 * request.type_id on a pool thread, then passes the listener to engine.handler.
	 */
	static class NewsListListener implements Response.Listener {

		/**
		 * The engine gives access to mMemoData, mMatchInfoData, refactorNews, handler and
		 * mContext. The listener is passed to the handler unchanged, and request supplies type_id
		 * and updown.
		 */
		final DataEngine engine;
		final MemoActionCallBackListenerImpl listener;
		final ReqNewsList request;

		/**
		 * Arguments come in the order engine, listener, request, unlike
		 * NewsListWithThreadListener.
		 */
		NewsListListener(DataEngine dataengine, MemoActionCallBackListenerImpl impl, ReqNewsList reqnewslist) {
			engine = dataengine;
			listener = impl;
			request = reqnewslist;
		}

		@Override
		public void onResponse(Object obj) {
			// The raw Listener type means Volley hands over an Object. getNewsList builds this
			// listener only for a NewsListResp request, so the cast matches.
			NewsListResp newslistresp = (NewsListResp) obj;
			handleNewsListResponse(newslistresp);
		}

		/**
		 * Runs on the thread Volley delivers on. Failures, the match-score update and the rename
		 * broadcast happen there, while the merge moves to the pool.
		 */
		public void handleNewsListResponse(final NewsListResp resp) {
			// Only code 0 counts as success. A null response is only logged, so the listener is never
			// told about it.
			if (resp != null && resp.code == 0) {
				// code 为 0 时请求成功
				if (DataEngine.DEBUG) {
					Log.d(DataEngine.TAG, "后台已响应：req getNewsList");
				}
				// Empty data is reported as failure 2005 with the server message. Nothing is cached,
				// and the score and channel-name steps are skipped.
				if (resp.data == null) {
					Log.v(DataEngine.TAG, "获取新闻列表接口返回data为空");
					listener.onFailure(2005, resp.msg);
					return;
				}

				// 用接口返回的比分替换比赛信息
				if (engine.mMatchInfoData != null) {
					// This runs on the calling thread, whether or not the merge below completes.
					engine.mMatchInfoData.setMatchInfoList(resp.matchScore);
				}

				// 子线程解析返回结果
				AppUtils.getThreadPool().execute(new NamedTask() {

					@Override
					public void run() {
						// A fresh NewsList is built for each response. updown 0 merges a pull-down
						// page at the head, and any other value appends a pull-up page.
						NewsList newsList = new NewsList();
						// 0：下拉；1：上拉
						if (request.updown == 0) {
							newsList.result = resp.data;
							int dataShow = 0;
							if (newsList.result != null) {
								dataShow = newsList.result.size();
							}
							// 读取内存中该频道的新闻列表
							NewsList memNewsList = engine.mMemoData.get(NewsList.class, request.type_id);

							// Worked case: cache ids [5, 6] and fetched [7, 6] with is_duplicate
							// 0. Item 7 differs from both, so n is 2 and it is kept, while item 6
							// gives n 1 and is dropped. resultUpNumber becomes 1, channel 0 stores
							// 5 under "record", and the stored list is [7, 5, 6].
							if (memNewsList != null && memNewsList.result != null) {
								// 内存中有数据则去重

								// 内存中已有的新闻集合
								List<News> newsResult = (memNewsList.result == null) ? new ArrayList<News>()
										: memNewsList.result;

								// 去重后的新数据
								List<News> newsResultNew = new ArrayList<News>();
								// newsResult and memNewsList.result are the same List object, so
								// each removal below shrinks the cached list in place, and both
								// names see it.
								int newCount = 0;
								// 按 news_id 比较接口返回的每条新闻与内存中的新闻，不在内存中的为新新闻
								for (int j = 0; j < dataShow; j++) {
									// n counts, for fetched item j, the cached entries with
									// another id. A null on either side leaves n unchanged.
									int n = 0;
									int s = newsResult.size();
									for (int h = 0; h < s; h++) {
										// Entries marked delFromCache "1" are removed during the
										// first fetched item's pass. With an empty page the outer
										// loop never runs, so they stay.
										if (memNewsList.result.get(h) != null
												&& TextUtils.equals(
												memNewsList.result.get(h).delFromCache,
												"1")) {
											newsResult.remove(h);
											// Step back so the element shifted into slot h is checked,
											// and shrink s so the loop stops at the new end.
											h--;
											newCount++;
											s = newsResult.size();
											continue;
										}
										if (newsList.result.get(j) != null
												&& memNewsList.result.get(h) != null
												&& newsList.result.get(j).news_id != memNewsList.result
												.get(h).news_id) {
											n++;
										} else if (newsList.result.get(j) != null) {

											// A matching id with is_duplicate 1 drops the cached copy.
											// n is then compared against the smaller size, so the
											// fresh item can still be kept.
											if (newsList.result.get(j).is_duplicate == 1) {
												newsResult.remove(h);
												h--;
												newCount++;
												s = newsResult.size();
												continue;
											}
										}
									}
									// n counts remaining cached entries with a different id. Reaching
									// the list size means none matched. If refactorNews returns false,
									// the item is also dropped.
									if (n >= newsResult.size() && newsList.result.get(j) != null
											&& engine.refactorNews(newsList.result.get(j))) {
										// The conditions short-circuit, so refactorNews runs only
										// for items that passed the id check, and the ad cursor
										// moves only for ad slots that are actually kept.
										newsResultNew.add(newsList.result.get(j));
									}
								}
								newsList.result = newsResultNew;
								// The increments above are discarded. From here newCount is the number
								// of new items kept.
								newCount = newsList.result.size();
								newsList.resultUpNumber = newCount;

								// This stores the id of the first surviving cached item, not of a
								// fetched one. Channel 0 uses "record" and others use "channel" plus
								// the id. Nothing is written if the cache ended empty.
								if (newsResult.size() != 0 && request.type_id == 0) {
									SharedPreferencesMgr.setInt("record",
											newsResult.get(0).news_id);
								} else if (newsResult.size() != 0) {
									SharedPreferencesMgr.setInt("channel"
											+ request.type_id, newsResult.get(0).news_id);
								}
								// 新数据后接上内存中的数据，总数不超过 80 条
								if (newsResult.size() + newCount < 80) {
									for (int k = 0; k < newsResult.size(); k++) {
										newsList.result.add(newsResult.get(k));
									}
								} else {
									// Example: 30 new items and 60 cached ones reach 90, so only
									// the first 50 cached items are appended, giving 80. With more
									// than 80 new items, 80 minus newCount is negative and nothing
									// is appended.
									for (int i = 0; i < 80 - newCount; i++) {
										newsList.result.add(newsResult.get(i));
									}
								}
							} else {

								List<News> newsResult = new ArrayList<News>();
								// 内存中没有数据时直接使用接口返回的新闻列表

								for (News news : newsList.result) {
									// With no cache, each non-null fetched item goes through
									// refactorNews, so an empty ad list drops the ad slots, and
									// resultUpNumber counts only what remains.
									if (news != null && engine.refactorNews(news)) {
										newsResult.add(news);
									}
								}
								newsList.result = newsResult;
								newsList.resultUpNumber = newsResult.size();
							}
						} else {
							// 上拉 加载
							NewsList memNewsList = engine.mMemoData.get(NewsList.class, request.type_id);
							// Without a cached list, the stored NewsList gets nothing from this
							// response.
							if (memNewsList != null) {
								// Pull-up appends into the cached list object itself.
								newsList.result = memNewsList.result;
								// 上拉加载的数量为此次获取的新闻数量
								newsList.resultDownNumber = resp.data.size();

								int n = 0;
								// s is fixed before the loop, so items are compared only with those
								// held before this page. Two copies within one response are both
								// added.
								int s = newsList.result.size();
								// 只添加列表中还没有的新闻
								for (int j = 0; j < resp.data.size(); j++) {
									n = 0;
									for (int h = 0; h < s; h++) {
										if (resp.data.get(j).news_id != newsList.result.get(h).news_id) {
											n++;
										}
									}
									// refactorNews is reached only for items with a new id, so the
									// ad cursor advances only for slots that are appended.
									if (n == s && engine.refactorNews(resp.data.get(j))) {
										newsList.result.add(resp.data.get(j));
									}
								}
							}
						}
						// 存储新闻列表到内存
						engine.mMemoData.put(newsList, request.type_id);
						Message msg = new Message();
						msg.what = NEWS_LIST_UI_CALLBACK;
						// The callback is not called here. The handler gets it with NEWS_LIST_UI_CALLBACK and the
						// channel id in arg1.
						msg.obj = listener;
						msg.arg1 = request.type_id;
						// The list itself is not sent. The handler reads it back from MemoData by
						// arg1 on its own thread.
						engine.handler.sendMessage(msg);
					}

				});
				// 判断是否已更改默认频道名称
				if (resp.isChangeName == 1) {
					// This runs right after the merge is queued, so receivers can get the rename
					// before the callback fires. The Intent carries the new name as CHANNEL_NAME
					// and the channel id as CHANNEL_ID.
					Intent intent = new Intent();
					intent.setAction("com.solrovia.model.INTENTFILTER_MAIN_MODIFY_CHANNEL_AND_REFRESH");
					intent.putExtra("CHANNEL_NAME", resp.name);
					intent.putExtra("CHANNEL_ID", request.type_id);
					engine.mContext.sendBroadcast(intent);
					if (DataEngine.DEBUG) {
						Log.d(DataEngine.TAG, "后台请求更新频道名：" + resp.name);
					}
				}

			} else {
				if (resp != null) {
					// A non-zero code reaches onFailure on the delivering thread, and nothing is
					// cached or broadcast.
					listener.onFailure(resp.code, resp.msg);
				} else {
					Log.d(DataEngine.TAG, "** response is null");
				}
			}
		}

	}

	/**
	 * Same merge as the pull-down/pull-up listener, but parsing runs under DataEngine.mlock. The cap
	 * is 20, the count of new items is saved, and onSuccess is called directly.
	 */
	static class NewsListWithThreadListener implements Response.Listener {

		/**
		 * Same roles as in NewsListListener, except that listener is an ActionCallBackListenerImpl
		 * called directly and no handler is involved.
		 */
		final DataEngine engine;
		final ReqNewsList request;
		final ActionCallBackListenerImpl listener;

		/**
		 * Arguments come in the order engine, request, listener, unlike NewsListListener's engine,
		 * listener, request.
		 */
		NewsListWithThreadListener(DataEngine dataengine, ReqNewsList reqnewslist, ActionCallBackListenerImpl impl) {
			engine = dataengine;
			request = reqnewslist;
			listener = impl;
		}

		@Override
		public void onResponse(Object obj) {
			// Same cast as in NewsListListener. getNewsListWithThread builds this listener only
			// for a NewsListResp request.
			NewsListResp newslistresp = (NewsListResp) obj;
			handleNewsListResponse(newslistresp);
		}

		/**
		 * Unlike NewsListListener, this path neither updates match scores nor broadcasts channel
		 * renames, and its null-data check runs on the pool thread.
		 */
		public void handleNewsListResponse(final NewsListResp resp) {

			// Only code 0 counts as success. A null response is only logged and the listener is not
			// called.
			if (resp != null && resp.code == 0) {
				// code 为 0 时请求成功
				if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "** 后台已响应：req getNewsList" + request.type_id);


				// 子线程解析返回结果
				AppUtils.getThreadPool().execute(new NamedTask() {

					@Override
					public void run() {

						// Empty data is checked on the pool thread, so onFailure here runs off the
						// calling thread.
						if (resp.data == null) {
							Log.v(DataEngine.TAG, "获取新闻列表接口返回data为空");
							listener.onFailure(2005, resp.msg);
						} else {
							// 加锁处理
							synchronized (DataEngine.mlock) {
								if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "** 开始解析：req getNewsList" + request.type_id);
								// From here until onSuccess returns, the static lock is held, so
								// no other merge under mlock edits a cached list while this one
								// reads and changes it.
								NewsList newsList = new NewsList();
								// 0：下拉；1：上拉
								if (request.updown == 0) {
									// result starts as the page itself. In the cache-hit path it
									// is later replaced by the filtered list of new items.
									newsList.result = resp.data;
									int dataShow = 0;
									if (newsList.result != null) {
										dataShow = newsList.result.size();
									}
									// 读取内存中该频道的新闻列表
									NewsList memNewsList = engine.mMemoData.get(NewsList.class, request.type_id);

									if (memNewsList != null && memNewsList.result != null) {
										// 内存中有数据则去重

										// 内存中已有的新闻集合
										List<News> newsResult = (memNewsList.result == null) ? new ArrayList<News>()
												: memNewsList.result;

										if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "开始去重：req getNewsList" + request.type_id);
										// 去重后的新数据
										List<News> newsResultNew = new ArrayList<News>();
										// newsResult is the cached List object, so the removals
										// below shrink the cached list in place.
										int newCount = 0;
										// 按 news_id 比较接口返回的每条新闻与内存中的新闻，不在内存中的为新新闻
										for (int j = 0; j < dataShow; j++) {
											int n = 0;
											int s = newsResult.size();
											for (int h = 0; h < s; h++) {
												// Flagged entries are removed during the first
												// fetched item's pass, and an empty page leaves them
												// where they are.
												if (memNewsList.result.get(h) != null
														&& TextUtils.equals(
														memNewsList.result.get(h).delFromCache,
														"1")) {
													newsResult.remove(h);
													// Step back so the shifted element is checked, and
													// shrink s to the new end.
													h--;
													newCount++;
													s = newsResult.size();
													continue;
												}
												if (newsList.result.get(j) != null
														&& memNewsList.result.get(h) != null
														&& newsList.result.get(j).news_id != memNewsList.result
														.get(h).news_id) {
													n++;
												} else if (newsList.result.get(j) != null) {

													// A matching id with is_duplicate 1 drops the cached
													// copy, so the fresh item can pass the n check
													// below.
													if (newsList.result.get(j).is_duplicate == 1) {
														newsResult.remove(h);
														h--;
														newCount++;
														s = newsResult.size();
														continue;
													}
												}
											}
											// The item is kept only if no remaining cached entry has
											// its id and refactorNews accepts it.
											if (n >= newsResult.size() && newsList.result.get(j) != null
													&& engine.refactorNews(newsList.result.get(j))) {
												newsResultNew.add(newsList.result.get(j));
											}
										}
										newsList.result = newsResultNew;
										// The increments above are discarded. newCount is now the
										// number of new items kept.
										newCount = newsList.result.size();
										newsList.resultUpNumber = newCount;
										// This is written on every merge, including when no new item
										// was kept (value 0).
										SharedPreferencesMgr.setInt(
												"preload_news_number" + request.type_id,
												newsList.resultUpNumber);

										// This records the first surviving cached item's id: "record"
										// for channel 0, otherwise "channel" plus the id. It is
										// skipped if the cache ended empty.
										if (newsResult.size() != 0 && request.type_id == 0) {
											SharedPreferencesMgr.setInt("record",
													newsResult.get(0).news_id);
										} else if (newsResult.size() != 0) {
											SharedPreferencesMgr.setInt("channel"
													+ request.type_id, newsResult.get(0).news_id);
										}
										if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "结束去重：req getNewsList" + request.type_id);
										// 新数据后接上内存中的数据，总数不超过 20 条
										if (newsResult.size() + newCount < 20) {
											for (int k = 0; k < newsResult.size(); k++) {
												newsList.result.add(newsResult.get(k));
											}
										} else {
											// Example: 5 new items and 18 cached ones make 23, so
											// the first 15 cached items are appended to reach 20.
											// With more than 20 new items, 20 minus newCount is
											// negative and nothing is appended.
											for (int i = 0; i < 20 - newCount; i++) {
												newsList.result.add(newsResult.get(i));
											}
										}
									} else {

										List<News> newsResult = new ArrayList<News>();
										// 内存中没有数据时直接使用接口返回的新闻列表

										for (News news : newsList.result) {
											// With no cache, each non-null item goes through
											// refactorNews. The preload count is written only in
											// the cache-hit path above, not here.
											if (news != null && engine.refactorNews(news)) {
												newsResult.add(news);
											}
										}
										newsList.result = newsResult;
										newsList.resultUpNumber = newsResult.size();
									}
								} else {
									// 上拉 加载
									NewsList memNewsList = engine.mMemoData.get(NewsList.class, request.type_id);
									// Without a cached list, the stored NewsList gets nothing from
									// this response.
									if (memNewsList != null) {
										// Pull-up appends directly into the cached list object.
										newsList.result = memNewsList.result;
										// 上拉加载的数量为此次获取的新闻数量
										newsList.resultDownNumber = resp.data.size();

										// resultDownNumber is the page size, not the number
										// actually appended after the id check.
										int n = 0;
										// s is fixed before the loop, so repeats within one response
										// are all added.
										int s = newsList.result.size();
										// 只添加列表中还没有的新闻
										for (int j = 0; j < resp.data.size(); j++) {
											n = 0;
											for (int h = 0; h < s; h++) {
												if (resp.data.get(j).news_id != newsList.result.get(h).news_id) {
													n++;
												}
											}
											// refactorNews runs only for items with a new id, so
											// the ad cursor advances only for appended slots.
											if (n == s && engine.refactorNews(resp.data.get(j))) {
												newsList.result.add(resp.data.get(j));
											}
										}
									}
								}
								if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "准备缓存数据：req getNewsList" + request.type_id);
								// 存储新闻列表到内存
								engine.mMemoData.put(newsList, request.type_id);

								// onSuccess runs on the pool thread while mlock is held. Other parsing
								// under mlock waits until it returns.
								listener.onSuccess(newsList);
								if (DataEngine.DEBUG) Log.d(DataEngine.TAG, "** 后台已处理完成：req getNewsList" + request.type_id);
							}
						}
					}

				});


			} else {
				if (resp != null) {
					// A non-zero code reaches onFailure synchronously on the delivering thread,
					// unlike the null-data failure, which comes from the pool.
					listener.onFailure(resp.code, resp.msg);
				} else {
					Log.d(DataEngine.TAG, "** response is null");
				}
			}
		}

	}
}
