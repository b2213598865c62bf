/*
 * Shared timer and reporter for loading and error metrics, sent as analytics events. Callers stamp
 * a start time per request type with startToWatch, then call endToWatch, which reports the elapsed
 * milliseconds on success or -1 on failure. Some failures first ping two hosts on the thread pool
 * and add the results to the event. All start times live on one instance and every method does
 * nothing while TURN_ON is false.
 */
package com.elrinix.appbase.analysis;

import android.content.Context;

import com.elrinix.analytics.StatAgent;
import com.elrinix.appbase.utils.AppUtils;
import com.elrinix.appbase.utils.NetworkUtils;

import java.io.Serializable;

public class PerformanceData implements Serializable{
	
	/**
	 * Global switch checked by every method; when false, nothing is timed or sent.
	 */
	public static boolean TURN_ON = true;
	
	/**
	 * Request types that can be timed; VIDEO_ERROR is only used by recordError.
	 */
	public static final int NEWS_WEB = 0;
	public static final int NEWS_RELATE = 1;
	public static final int NEWS_COMMENT = 2;
	public static final int NEWS_RECOMMEND = 3;
	public static final int NEWS_LIST = 4;
	public static final int NEWS_CHANNEL_LIST = 5;
	public static final int VIDEO_ERROR = 6;
	public static final int UID_IMEI = 7;
	public static final int NEWS_SUBJECT = 8;
	
	/**
	 * Action types accepted only by recordAction.
	 */
	public static final int ACTION_SHARE = 9;
	public static final int ACTION_START_FM_PUSH = 10;
	
	/**
	 * 创建一个静态的内部实例
	 */
	private static PerformanceData performanceData = new PerformanceData();


	/**
	 * 获取singleton的instance
	 */
	public static PerformanceData getInstance() {
		return performanceData;
	}
	
	/**
	 * One start stamp per type, shared by all callers. A second start for the same type before its
	 * end overwrites the first. If no start was made, the stamp stays 0 and the reported value is
	 * the current epoch time in milliseconds.
	 */
	public long news_webStartTime = 0;
	public long news_relateStartTime = 0;
	public long news_commentStartTime = 0;
	public long news_recommendStartTime = 0;
	public long news_listStartTime = 0;
	public long news_channellistStartTime = 0;
	public long uid_imeiStartTime = 0;
	public long news_subjectStartTime = 0;
	
	/**
	 * 开始计时
	 */
	public void startToWatch(int type){
		// Types without a field of their own, such as VIDEO_ERROR or the action codes, fall to
		// default and are ignored.
		if (TURN_ON) {
			switch (type) {
			case NEWS_WEB:
				news_webStartTime = System.currentTimeMillis();
				break;
			case NEWS_RELATE:
				news_relateStartTime = System.currentTimeMillis();
				break;
			case NEWS_COMMENT:
				news_commentStartTime = System.currentTimeMillis();
				break;
			case NEWS_RECOMMEND:
				news_recommendStartTime = System.currentTimeMillis();
				break;
			case NEWS_LIST:
				news_listStartTime = System.currentTimeMillis();
				break;
			case NEWS_CHANNEL_LIST:
				news_channellistStartTime = System.currentTimeMillis();
				break;
			case UID_IMEI:
				uid_imeiStartTime = System.currentTimeMillis();
				break;
			case NEWS_SUBJECT:
				news_subjectStartTime = System.currentTimeMillis();
				break;
			default:
				break;
			}
		}

	}
	
	/**
	 * 结束计时并记录
	 * 统计延迟,-1表示获取到的数据有错误
	 */
	public void endToWatch(final Context context, final int type,boolean issucess){
		// Success reports now minus the start as a string, for example a start at 1000 and an end
		// at 1350 sends "350". Failure sends "-1". A null context skips reporting.
		if (TURN_ON && context!=null) {
			switch (type) {
			case NEWS_WEB:
				if(issucess){
					StatAgent.onEvent(context,"NEWS_WEB",String.valueOf((System.currentTimeMillis() - news_webStartTime)));
				}else{
					StatAgent.onEvent(context,"NEWS_WEB",String.valueOf(-1));
				}
				break;
			case NEWS_RELATE:
				if(issucess){
					StatAgent.onEvent(context,"NEWS_RELATE",String.valueOf((System.currentTimeMillis() - news_relateStartTime)));
				}else{
					StatAgent.onEvent(context,"NEWS_RELATE",String.valueOf(-1));
				}
				break;
			case NEWS_COMMENT:
				if(issucess){
					StatAgent.onEvent(context,"NEWS_COMMENT",String.valueOf((System.currentTimeMillis() - news_commentStartTime)));
			}else{
					StatAgent.onEvent(context,"NEWS_COMMENT",String.valueOf(-1));
			}
			break;
			case NEWS_RECOMMEND:
				if(issucess){
					StatAgent.onEvent(context,"NEWS_RECOMMEND",String.valueOf((System.currentTimeMillis() - news_recommendStartTime)));
			}else{
					StatAgent.onEvent(context,"NEWS_RECOMMEND",String.valueOf(-1));
			}
			break;
			case NEWS_LIST:
				if(issucess){
					StatAgent.onEvent(context,"NEWS_LIST",String.valueOf((System.currentTimeMillis() - news_listStartTime)));
			}else{
				// The pings run off the calling thread, and the event is sent from the pool thread
				// once both have finished, so it arrives later than the call returns.
				AppUtils.runOnThreadPool(new AppUtils.Callback2() {
					@Override
					public void execute() {
						int pingbaidu=NetworkUtils.ping("www.baidu.com"); 
						int pingxianwen=NetworkUtils.ping("api.newsapp.example"); 
					
						StatAgent.onEvent(context,"NEWS_LIST",String.valueOf(-1)+"|pingbaidu"+pingbaidu+"|pingxianwen"+pingxianwen);
					}
				});
				
			}
			break;
			case NEWS_CHANNEL_LIST:
				if(issucess){
					StatAgent.onEvent(context,"NEWS_CHANNEL_LIST",String.valueOf((System.currentTimeMillis() - news_channellistStartTime)));
			}else{
					StatAgent.onEvent(context,"NEWS_CHANNEL_LIST",String.valueOf(-1));
			}
			break;
			case UID_IMEI:
				if(issucess){
					StatAgent.onEvent(context,"UID_IMEI",String.valueOf((System.currentTimeMillis() - uid_imeiStartTime)));
			}else{
					StatAgent.onEvent(context,"UID_IMEI",String.valueOf(-1));
			}
			break;
			case NEWS_SUBJECT:
				if(issucess){
					StatAgent.onEvent(context,"NEWS_SUBJECT",String.valueOf((System.currentTimeMillis() - news_subjectStartTime)));
			}else{
					StatAgent.onEvent(context,"NEWS_SUBJECT",String.valueOf(-1));
			}
			break;
			default:
				break;
			}
			}

	}
	
	/**
	 * 结束计时并记录
	 */
	public void endToWatch(final  Context context, final int type,boolean isSuccess,final int newsid,final String visitid,final String errorCode){
		// This overload handles only NEWS_WEB; other types reach default and send nothing. A
		// success value is the elapsed time followed by the news id and visit id.
		if (TURN_ON&&context!=null) {
			switch (type) {
			case NEWS_WEB:
				if(isSuccess){
					StatAgent.onEvent(context, "NEWS_WEB", String.valueOf((System.currentTimeMillis() - news_webStartTime))+"|id"+String.valueOf(newsid)+"|visitid"+visitid); 
				}else{
					// On failure the value becomes -1 with the ids, the error code and both ping
					// results appended. It is built on the pool thread after the pings return.
					AppUtils.runOnThreadPool(new AppUtils.Callback2() {
						@Override
						public void execute() {
							int pingbaidu=NetworkUtils.ping("www.baidu.com"); 
							int pingxianwen=NetworkUtils.ping("api.newsapp.example"); 
							StatAgent.onEvent(context, "NEWS_WEB", String.valueOf(-1)+"|id"+String.valueOf(newsid)+"|visitid"+visitid+"|errorCode"+errorCode+"|pingbaidu"+pingbaidu+"|pingxianwen"+pingxianwen); 
						}
					});
				}
				default:
				break;
			}

		}
	}
	/**
	 * 记录错误
	 */
	public void recordError(Context context, final int type,int id){
		if (TURN_ON&&context!=null) {
			switch (type) {
							// Only VIDEO_ERROR is recorded here, as "-1" followed by the id.
							case VIDEO_ERROR:
								StatAgent.onEvent(context, "VIDEO_ERROR", String.valueOf(-1)+"|id"+String.valueOf(id)); 
								break;
			default:
				break;
			}

		}
	}
	
	/**
	 * 记录有意义的优化点行为,直接记值
	 */
	public void recordAction(Context context, final int type,int id){
		if (TURN_ON&&context!=null) {
			switch (type) {
							// Both action types send the id itself as the value, with no timing.
							case ACTION_SHARE:
								StatAgent.onEvent(context, "ACTION_SHARE", String.valueOf(id)); 
								break;
							case ACTION_START_FM_PUSH:
				                StatAgent.onEvent(context, "ACTION_START_FM_PUSH", String.valueOf(id)); 
				                break;
			    default:
				     break;
			}

		}
	}
}
