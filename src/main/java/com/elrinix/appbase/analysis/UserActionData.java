/*
 * Records user-interaction events as name/value pairs and passes each one to
 * StatAgent.onUserAction through the private setUserActionData. Integer codes 0 to 62 pick the
 * event. The two setUserAction overloads map a code to its event name with literal case labels:
 * codes 0 to 3 send a title from the caller, and the rest send the fixed value "1". Code 16 is
 * handled on its own: startToWatch stamps news_webEnterTime on an instance, and endToWatch on that
 * same instance reports the elapsed milliseconds with an id. The static TURN_ON switch gates every
 * recording method, and putUserActionDataToServer asks StatAgent to upload.
 */
package com.elrinix.appbase.analysis;

import android.content.Context;

import com.elrinix.analytics.StatAgent;

import java.io.Serializable;

/**
 * Implements Serializable, so the news_webEnterTime stamp travels with an instance when it is
 * serialized; the static TURN_ON switch does not, since static fields are not part of serialized
 * state.
 */
public class UserActionData implements Serializable {
	
	/**
	 * 开关打开
	 */
	public static boolean TURN_ON = true;
	/**
	 * Start stamp for the detail-page stay time, held per instance. It stays 0 until
	 * startToWatch(NEWS_CONTENT_STAY_TIME) runs, and endToWatch never clears it, so a second
	 * endToWatch measures from the same start.
	 */
	public long news_webEnterTime = 0;
	
	
	//-----------------------------------------------------------------------------------------//
	/*---------------------------------定义常量-----------------------------------------------*/
	//-----------------------------------------------------------------------------------------//
	
	
	/**
	 * 新闻频道选择
	 */
	public static final int NEWS_SELECT_CHANNEL = 0;
	
	/**
	 * 新闻频道选择后滑动的次数
	 */
	public static final int NEWS_SELECT_CHANNEL_SCROLL = 1;
	
	/**
	 * 视频频道选择
	 */
	public static final int VIDEO_SELECT_CHANNEL = 2;

	/**
	 * 视频频道选择后滑动的次数
	 */
	public static final int VIDEO_SELECT_CHANNEL_SCROLL = 3;
	
	/**
	 * 新闻列表滑动
	 */
	public static final int NEWS_LIST_SCROLL = 4;
	
	/**
	 * 新闻列表上拉
	 */
	public static final int NEWS_LIST_UP = 5;
	
	/**
	 * 新闻列表下拉
	 */
	public static final int NEWS_LIST_DOWN = 6;
	
	/**
	 * 新闻列表手动刷新
	 */
	public static final int NEWS_LIST_REFRESH = 7;
	
	/**
	 * 新闻列表加载更多
	 */
	public static final int NEWS_LIST_LOAD = 8;
	
	/**
	 * 视频列表滑动
	 */
	public static final int VIDEO_LIST_SCROLL = 9;
	
	/**
	 * 视频列表上拉
	 */
	public static final int VIDEO_LIST_UP = 10;
	
	/**
	 * 视频列表下拉
	 */
	public static final int VIDEO_LIST_DOWN = 11;
	
	/**
	 * 视频列表手动刷新
	 */
	public static final int VIDEO_LIST_REFRESH = 12;
	
	/**
	 * 视频列表加载更多
	 */
	public static final int VIDEO_LIST_LOAD = 13;
	
	/**
	 * 启动过渡界面
	 */
	public static final int START_INITIAL_ACTIVITY = 14;
	
	/**
	 * 启动主界面
	 */
	public static final int START_MAIN_ACTIVITY = 15;
	
	/**
	 * 新闻详情页面停留时长
	 */
	public static final int NEWS_CONTENT_STAY_TIME = 16;
	
	/**
	 * 点击左侧-小视频-按钮次数
	 */
	public static final int CLICK_VIDEO_BUTTON = 17;
	
	/**
	 * 点击左侧-我的-按钮次数
	 */
	public static final int CLICK_MINE_BUTTON = 18;
	
	/**
	 * 点击设置-切换至夜间模式按钮次数
	 */
	public static final int MINE_NIGHT_MODE = 19;
	
	/**
	 * 点击设置-超大字体按钮次数
	 */
	public static final int MINE_LARGE_TEXT = 20;
	
	/**
	 * 点击设置-省流量模式按钮次数
	 */
	public static final int MINE_NO_PICTURE = 21;
	
	/**
	 * 点击设置-意见反馈按钮次数
	 */
	public static final int MINE_FEED_BACK = 22;
	
	/**
	 * 点击设置-我的通知按钮次数
	 */
	public static final int MINE_MY_NOTIFICATION = 23;
	
	/**
	 * 点击设置-最近阅读按钮次数
	 */
	public static final int MINE_LASTEST_READ = 24;
	
	/**
	 * 点击设置-我的评论按钮次数
	 */
	public static final int MINE_COMMEND = 25;
	
	/**
	 * 点击设置-我的收藏按钮次数 
	 */
	public static final int MINE_COLLECT = 26;
	
	/**
	 * 点击登陆-注册按钮次数
	 */
	public static final int LOGIN_REGIST = 27;
	
	/**
	 * 点击登陆-忘记密码按钮
	 */
	public static final int LOGIN_RESET_PW = 28;
	
	/**
	 * 点击登陆-手机登录按钮
	 */
	public static final int LOGIN_PHONE = 29;
	
	/**
	 * 点击登陆-微信登录按钮
	 */
	public static final int LOGIN_WECHAT = 30;
	
	/**
	 * 点击登陆-新浪微博登录按钮
	 */
	public static final int LOGIN_SINA = 31;
	
	/**
	 * 点击登陆-QQ登录按钮
	 */
	public static final int LOGIN_QQ = 32;
	
	/**
	 * 点击登陆-获取手机验证码按钮
	 */
	public static final int LOGIN_GET_CODE = 33;
	
	/**
	 * 点击登陆-进入注册按钮
	 */
	public static final int LOGIN_ENTER_REGIST = 34;
	
	/**
	 * 新闻详情页滑动
	 */
	public static final int NEWS_CONTENT_SCROLL = 35;
	
	/**
	 * 新闻详情页上拉
	 */
	public static final int NEWS_CONTENT_UP = 36;
	
	/**
	 * 新闻详情页下拉
	 */
	public static final int NEWS_CONTENT_DOWN = 37;
	
	/**
	 * 新闻详情页点赞
	 */
	public static final int NEWS_CONTENT_GOOD = 38;
	
	/**
	 * 新闻详情页踩
	 */
	public static final int NEWS_CONTENT_BAD = 39;
	
	/**
	 * 新闻详情页分享微信
	 */
	public static final int NEWS_CONTENT_SHARE_WECHAT = 40;
	
	/**
	 * 新闻详情页分享朋友圈
	 */
	public static final int NEWS_CONTENT_SHARE_CIRCLE = 41;
	
	/**
	 * 新闻详情页点击推荐新闻
	 */
	public static final int NEWS_CONTENT_RELATE_NEWS = 42;
	
	/**
	 * 新闻详情页点击评论
	 */
	public static final int NEWS_CONTENT_COMMED = 43;
	
	/**
	 * 新闻详情页收藏
	 */
	public static final int NEWS_CONTENT_COLLECT = 44;
	
	/**
	 * 弹出分享框-分享微信
	 */
	public static final int SHARE_WECHAT = 45;
	
	/**
	 * 弹出分享框-分享朋友圈
	 */
	public static final int SHARE_CIRCLE = 46;
	
	/**
	 * 弹出分享框-分享QQ
	 */
	public static final int SHARE_QQ = 47;
	
	/**
	 * 弹出分享框-分新浪微博
	 */
	public static final int SHARE_SINA = 48;
	
	/**
	 * 弹出分享框-分享QQ空间
	 */
	public static final int SHARE_QZONE = 49;
	
	/**
	 * 弹出分享框-电子邮件
	 */
	public static final int SHARE_EMAIL = 50;
	
	/**
	 * 弹出分享框-复制
	 */
	public static final int SHARE_COPY = 51;
	
	/**
	 * 弹出分享框-腾讯微博
	 */
	public static final int SHARE_TECNET_WEIBO = 52;
	
	/**
	 * 弹出分享框-点击取消
	 */
	public static final int SHARE_CANCLE = 53;
	
	/**
	 * 弹出分享框-点击背景
	 */
	public static final int SHARE_CANCLE_BG = 54;
	
	/**
	 * 点登请评论‘发布’
	 */
	public static final int COMMEND_SUBMIT = 55;
	
	/**
	 * “评论数”打开未读评论列表
	 */
	public static final int COMMEND_UNREAD = 56;
	
	/**
	 * 视频点击“播放”按钮成功
	 */
	public static final int VIDEO_PLAY = 57;
	
	
	/**
	 * 视频点击“暂停”
	 */
	public static final int VIDEO_PAUSE = 58;
	
	/**
	 * 视频点击“返回按钮”
	 */
	public static final int VIDEO_LIST_BACK = 59;
	
	/**
	 * 提示播放窗口“播放”按钮
	 */
	public static final int VIDEO_WIFI_DIALOG_PLAY = 60;
	
	/**
	 * 提示播放窗口“暂停”按钮
	 */
	public static final int VIDEO_WIFI_DIALOG_PAUSE = 61;
	
	/**
	 * 提示播放窗口“开启WIFI播放”按钮
	 */
	public static final int VIDEO_WIFI_DIALOG_ENABLE_WIFI = 62;
	
	
	
	
	
	//-----------------------------------------------------------------------------------------//
	/*---------------------------------public------------------------------------------------*/
	//-----------------------------------------------------------------------------------------//
	public void startToWatch(int data) {
		// TURN_ON is a mutable static, so setting it false anywhere stops every instance from
		// stamping or reporting until it is set back.
		if (TURN_ON) {
			// Only NEWS_CONTENT_STAY_TIME (16) is stamped; any other code matches no case and does
			// nothing.
			switch (data) {
			case NEWS_CONTENT_STAY_TIME:
				// Calling again before endToWatch overwrites the earlier stamp, so the reported
				// stay is measured from the latest call.
				news_webEnterTime = System.currentTimeMillis();
				break;
			}
		}
	}
	
	/**
	 * Must run on the same instance that received startToWatch(NEWS_CONTENT_STAY_TIME). On a fresh
	 * instance news_webEnterTime is 0, so the reported value is the whole current time in
	 * milliseconds rather than a stay length.
	 */
	public void endToWatch(Context ct ,int data,int id) {
		if (TURN_ON) {
			switch (data) {
			case NEWS_CONTENT_STAY_TIME:
				// The value joins the elapsed milliseconds and the id: a start at 1000 and an end
				// at 4500 with id 7 gives "3500|id7".
				setUserActionData(ct, "NEWS_CONTENT_STAY_TIME", String.valueOf(System.currentTimeMillis() - news_webEnterTime) + "|id" +String.valueOf(id));
				break;
			}
		}
	}
	
	/**
	 * 设置新闻频道及其个数
	 * @param ct Context
	 * @param what 常量
	 * @param title 字符
	 */
	public static void setUserAction(Context ct, int what, String title) {
		// Only codes 0 to 3, channel selection and scrolling for news and video, carry the
		// caller's title as the value. Nothing is sent when TURN_ON is false.
		if (TURN_ON) {
			// Case labels are literal numbers rather than the constants, so changing a constant's
			// value would silently break its mapping to the event name.
			switch (what) {
			// 新闻频道选择
			case 0:
				setUserActionData(ct, "NEWS_SELECT_CHANNEL", title);
				break;
			// 新闻频道选择后滑动的次数
			case 1:
				setUserActionData(ct, "NEWS_SELECT_CHANNEL_SCROLL",title);
				break;
			// 视频频道选择
			case 2:
				setUserActionData(ct, "VIDEO_SELECT_CHANNEL", title);
				break;
			// 视频频道选择后滑动的次数
			case 3:
				setUserActionData(ct, "VIDEO_SELECT_CHANNEL_SCROLL", title);
				break;
			// Codes 4 and above, including the counters handled by the other overload, are dropped
			// here without any report.
			default:
				break;
			}
		}
	}
	
	/**
	 * 记录一次用户操作
	 * @param ct Context
	 * @param what 常量
	 */
	public static void setUserAction(Context ct, int what) {
		// Same TURN_ON gate as the titled overload; when it is off, the call returns without
		// reporting.
		if (TURN_ON) {
			// Literal labels cover 4 to 62 except 16, and each must stay equal to its named
			// constant. Code 16 goes only through startToWatch and endToWatch.
			switch (what) {
			case 4:
				// Each counter event sends the fixed value "1", so one call stands for one
				// occurrence of the action.
				setUserActionData(ct, "NEWS_LIST_SCROLL", "1");
				break;
			case 5:
				setUserActionData(ct, "NEWS_LIST_UP", "1");
				break;
			case 6:
				setUserActionData(ct, "NEWS_LIST_DOWN", "1");
				break;
			case 7:
				setUserActionData(ct, "NEWS_LIST_REFRESH", "1");
				break;
			case 8:
				setUserActionData(ct, "NEWS_LIST_LOAD", "1");
				break;
			case 9:
				setUserActionData(ct, "VIDEO_LIST_SCROLL", "1");
				break;
			case 10:
				setUserActionData(ct, "VIDEO_LIST_UP", "1");
				break;
			case 11:
				setUserActionData(ct, "VIDEO_LIST_DOWN", "1");
				break;
			case 12:
				setUserActionData(ct, "VIDEO_LIST_REFRESH", "1");
				break;
			case 13:
				setUserActionData(ct, "VIDEO_LIST_LOAD", "1");
				break;
			case 14:
				setUserActionData(ct, "START_INITIAL_ACTIVITY", "1");
				break;
			case 15:
				setUserActionData(ct, "START_MAIN_ACTIVITY", "1");
				break;
			case 17:
				setUserActionData(ct, "CLICK_VIDEO_BUTTON", "1");
				break;
			case 18:
				setUserActionData(ct, "CLICK_MINE_BUTTON", "1");
				break;
			case 19:
				setUserActionData(ct, "MINE_NIGHT_MODE", "1");
				break;
			case 20:
				setUserActionData(ct, "MINE_LARGE_TEXT", "1");
				break;
			case 21:
				setUserActionData(ct, "MINE_NO_PICTURE", "1");
				break;
			case 22:
				setUserActionData(ct, "MINE_FEED_BACK", "1");
				break;
			case 23:
				setUserActionData(ct, "MINE_MY_NOTIFICATION", "1");
				break;
			case 24:
				setUserActionData(ct, "MINE_LASTEST_READ", "1");
				break;
			case 25:
				setUserActionData(ct, "MINE_COMMEND", "1");
				break;
			case 26:
				setUserActionData(ct, "MINE_COLLECT", "1");
				break;
			case 27:
				setUserActionData(ct, "LOGIN_REGIST", "1");
				break;
			case 28:
				setUserActionData(ct, "LOGIN_RESET_PW", "1");
				break;
			case 29:
				setUserActionData(ct, "LOGIN_PHONE", "1");
				break;
			case 30:
				setUserActionData(ct, "LOGIN_WECHAT", "1");
				break;
			case 31:
				setUserActionData(ct, "LOGIN_SINA", "1");
				break;
			case 32:
				setUserActionData(ct, "LOGIN_QQ", "1");
				break;
			case 33:
				setUserActionData(ct, "LOGIN_GET_CODE", "1");
				break;
			case 34:
				setUserActionData(ct, "LOGIN_ENTER_REGIST", "1");
				break;
			case 35:
				setUserActionData(ct, "NEWS_CONTENT_SCROLL", "1");
				break;
			case 36:
				setUserActionData(ct, "NEWS_CONTENT_UP", "1");
				break;
			case 37:
				setUserActionData(ct, "NEWS_CONTENT_DOWN", "1");
				break;
			case 38:
				setUserActionData(ct, "NEWS_CONTENT_GOOD", "1");
				break;
			case 39:
				setUserActionData(ct, "NEWS_CONTENT_BAD", "1");
				break;
			case 40:
				setUserActionData(ct, "NEWS_CONTENT_SHARE_WECHAT", "1");
				break;
			case 41:
				setUserActionData(ct, "NEWS_CONTENT_SHARE_CIRCLE", "1");
				break;
			case 42:
				setUserActionData(ct, "NEWS_CONTENT_RELATE_NEWS", "1");
				break;
			case 43:
				setUserActionData(ct, "NEWS_CONTENT_COMMED", "1");
				break;
			case 44:
				setUserActionData(ct, "NEWS_CONTENT_COLLECT", "1");
				break;
			case 45:
				setUserActionData(ct, "SHARE_WECHAT", "1");
				break;
			case 46:
				setUserActionData(ct, "SHARE_CIRCLE", "1");
				break;
			case 47:
				setUserActionData(ct, "SHARE_QQ", "1");
				break;
			case 48:
				setUserActionData(ct, "SHARE_SINA", "1");
				break;
			case 49:
				setUserActionData(ct, "SHARE_QZONE", "1");
				break;
			case 50:
				setUserActionData(ct, "SHARE_EMAIL", "1");
				break;
			case 51:
				setUserActionData(ct, "SHARE_COPY", "1");
				break;
			case 52:
				setUserActionData(ct, "SHARE_TECNET_WEIBO", "1");
				break;
			case 53:
				setUserActionData(ct, "SHARE_CANCLE", "1");
				break;
			case 54:
				setUserActionData(ct, "SHARE_CANCLE_BG", "1");
				break;
			case 55:
				setUserActionData(ct, "COMMEND_SUBMIT", "1");
				break;
			case 56:
				setUserActionData(ct, "COMMEND_UNREAD", "1");
				break;
			case 57:
				setUserActionData(ct, "VIDEO_PLAY", "1");
				break;
			case 58:
				setUserActionData(ct, "VIDEO_PAUSE", "1");
				break;
			case 59:
				setUserActionData(ct, "VIDEO_LIST_BACK", "1");
				break;
			case 60:
				setUserActionData(ct, "VIDEO_WIFI_DIALOG_PLAY", "1");
				break;
			case 61:
				setUserActionData(ct, "VIDEO_WIFI_DIALOG_PAUSE", "1");
				break;
			case 62:
				setUserActionData(ct, "VIDEO_WIFI_DIALOG_ENABLE_WIFI", "1");
				break;
			// Codes 0 to 3, code 16 and anything outside 4 to 62 end here and are dropped
			// silently.
			default:
				break;
			}
		}
	}
	/**
	 * 记录用户行为数据
	 * 
	 * @param ct
	 * @param what
	 * @param value
	 */
	private static void setUserActionData(Context ct, String what, String value) {
		// Both setUserAction overloads and the stay-time report reach StatAgent.onUserAction only
		// through this method.
		StatAgent.onUserAction(ct, what, value);
	}

	/**
	 * TURN_ON is not checked here, so the upload request to StatAgent goes out even when recording
	 * is switched off.
	 */
	public static void putUserActionDataToServer(Context ct) {
		StatAgent.uploadUserActions(ct);
	}


}
