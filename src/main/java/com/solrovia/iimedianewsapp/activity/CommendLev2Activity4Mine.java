/*
 * Shows one of the current user's comments with its news item, a hot-comment list and a paged list
 * of newer child replies. loadComments builds a getUserChildComments request for parentId and the
 * current pageNumber and hands it to coreAction.getCommendsLev2Mine. The callback's bindComments
 * merges that page into accumulatedComments, rebuilds both list adapters and uses loadingEnabled
 * and pageNumber to decide whether another page may be fetched. A load starts from onResume, from
 * tapping the footer text, or from a delayed timer once the footer scrolls into view. Replies go
 * through CommendDialogActivity under request code 6; onActivityResult stores the result and the
 * onResume that follows acts on it.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elrinix.appbase.activity.BaseActivity2;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.CommendListAdapter;
import com.solrovia.iimedianewsapp.net.NetRequests;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.view.NewsScroll;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.CommendLev2;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.NetRequest.ReqCommendLev2;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommendLev2Activity4Mine extends BaseActivity2 {
private ImageView backButton;
private ImageView parentAvatar;
private TextView parentName;
private TextView parentTime;
private TextView parentPraise;
private ImageView parentPraiseIcon;
private TextView parentThumb;
private TextView parentContent;
private ImageView newsPicture;
private TextView newsTitle;
private TextView writeCommend;
private ListView hotCommendsList;
    private ListView newCommendsList;
    
    private NewsScroll scrollView;
	 private int screenHeight;
    private ProgressBar progressBar;
    
    private TextView moreCommends;
    private TextView hotCommendTitle;
    private TextView newCommendTitle;
    private ImageView shareButton;	
    private  Context context=this;
    /**
     * parentId and newsId are read from the launching Intent in initViews and are 0 when the extra
     * is absent; parentId is the comment whose children are requested.
     */
    private long parentId;
    private int newsId;
    private String commender;
    /**
     * Holds the latest response's new_comment list; after bindComments merges a later page it
     * points at the same list object as accumulatedComments.
     */
    private List<Commends> newComments = new ArrayList<Commends>();
    /**
     * Running list of every page loaded since the last page-1 load; on page 1 it is replaced by
     * the response list itself rather than copied, so later pages are appended into that object.
     */
    private List<Commends> accumulatedComments=new ArrayList<Commends>();
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;
    /**
     * Page sent by the next loadComments call; bindComments advances it only when the cumulative
     * list holds at least 10 entries, and every reload resets it to 1.
     */
    private int pageNumber = 1;//初始页为第一页
    private int hotCount = 0;
    /**
     * Cumulative list size after the previous response; an unchanged size means the last page
     * added nothing, and loading stops.
     */
    private int lastCount = 0;
    private int scrollPosition=0;
    /**
     * Counts onResume calls so that the first resume does the initial load and later resumes only
     * reload or post a reply.
     */
    private int resumeCount=0;
    /**
     * Set from the reply dialog's fresh extra and consumed by the next onResume, which reloads
     * from page 1.
     */
    private boolean refreshNeeded=false;
    /**
     * Passed to both CommendListAdapter instances; its own switch handles no message codes, so
     * every message falls through to Handler's default handling.
     */
    private Handler messageHandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what){
    		
    		}
    		super.handleMessage(msg);
    	}
    };
    /**
     * Gates scroll-triggered loads so only one request is started per reveal of the bottom. It is
     * cleared before each load and set again when a failure, or a response that may have more,
     * arrives.
     */
    private boolean loadingEnabled=true;//滚动到底部时是否允许加载
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commend_lev2_mine);
		initViews();
	}
    /**
     * Caches the window height once focus is gained; the scroll listener compares the footer's
     * window Y against it, and until then it is 0.
     */
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		}
	}
	private void initViews (){

		backButton=(ImageView) findViewById(R.id.imgCommendLev2Back_mine);
		backButton.setImageResource(ThemeUtils.getBackIconResId(ThemeUtils.getThemeType()));
	    parentAvatar=(ImageView)findViewById(R.id.imgVCommendLev2ParentAvatar_mine);
		parentName=(TextView)findViewById(R.id.tvCommendLev2ParentName_mine);
		parentTime=(TextView)findViewById(R.id.tvCommendLev2ParentTime_mine);
		parentPraise=(TextView)findViewById(R.id.tvCommendLev2ParentPap_mine);
		parentPraiseIcon=(ImageView)findViewById(R.id.imgVCommendLev2ParentPap_mine);
		parentThumb=(TextView)findViewById(R.id.tvCommendLev2ParentThumb_mine);
		parentContent=(TextView)findViewById(R.id.tvCommendLev2ParentCommend_mine);
		newsPicture=(ImageView)findViewById(R.id.imgVCommendLev2NewsPt_mine);
		newsTitle=(TextView)findViewById(R.id.tvCommendLev2NewsCt_mine);
		writeCommend=(TextView)findViewById(R.id.tvCommendLev2WriteCommend_mine);
		hotCommendsList=(ListView)findViewById(R.id.lvCommendLev2HotCommends_mine);
		newCommendsList=(ListView)findViewById(R.id.lvCommendLev2NewCommends_mine);
		moreCommends=(TextView)findViewById(R.id.tvCommendLev2MoreCommends_mine);
		hotCommendTitle=(TextView)findViewById(R.id.tvCommendLev2HotCommend_mine);
		newCommendTitle=(TextView)findViewById(R.id.tvCommendLev2NewCommend_mine);
		shareButton=(ImageView)findViewById(R.id.imgVopenSocialShare_mine);
		
		scrollView = (NewsScroll)findViewById(R.id.sclMyCommendContent);
		progressBar =(ProgressBar)findViewById(R.id.barMyCommend);
		//首次加载前先隐藏
		hotCommendTitle.setVisibility(View.GONE);
		moreCommends.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		newCommendTitle.setVisibility(View.GONE);
		
		Intent intent=getIntent();
		newsId=intent.getIntExtra("newsId", 0);
		parentId = intent.getLongExtra("parentId",0);
		commender = intent.getStringExtra("commender");
		writeCommend.setOnClickListener(new MyOnClickListener());
		moreCommends.setOnClickListener(new MyOnClickListener());
		backButton.setOnClickListener(new MyOnClickListener());
		shareButton.setOnClickListener(new MyOnClickListener());
		// Tapping a newer reply opens the reply dialog aimed at that reply, with its comment_id as
		// the parent, unless the reply belongs to the signed-in user; the result comes back under
		// request code 6.
		newCommendsList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Commends commends=(Commends) parent.getItemAtPosition(position);
		    	if(!TextUtils.equals(commends.user_id, ThemeUtils.getUserId(context))){
		    		Intent intent=new Intent(CommendLev2Activity4Mine.this,CommendDialogActivity.class);
		    		intent.putExtra("newsId",newsId);
		    		intent.putExtra("parentId", commends.comment_id);
		    		intent.putExtra("commender", commends.nickname);
		    		intent.putExtra("option", "NewsContectActivity");
		                    startActivityForResult(intent, 6);
		    	}
		    	
			}
		});
		// When the footer's top edge is at or above the cached screen height, a one-shot Timer
		// waits 1500 ms and then starts a load if loadingEnabled is still set; the first timer to
		// fire clears the flag, so timers queued by further scroll events do nothing until a
		// response sets it again.
		scrollView.setOnScrollListener(new NewsScroll.ScrollListener(){
			@Override
			public void onScroll(int l, int t, int oldl, int oldt) {
				if (scrollView.getVisibility() == View.VISIBLE) {
					int[] location = new int[2];
					moreCommends.getLocationInWindow(location);//获得实时位置
					final int windowY = location[1];
					if (windowY <= screenHeight) {//底部显露
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							public void run() {
								// Cancelling inside run makes this the Timer's last task, so its
								// background thread ends after the single run.
								timer.cancel();
								if(windowY <= screenHeight&&loadingEnabled){
									loadingEnabled=false;
									loadComments();
								}
							}
						},1500);
					} 
				}
				
			}
			
			
		});
		
	}
	
	// 网络获取评论数据
		private void loadComments() {
			// The page parameters are serialized to JSON with Gson and nested as a string inside
			// the outer ReqSeriesOfTwo envelope, which also carries the device uuid, login type,
			// equip_type 0 and the current user id.
			ReqSeriesOfTwo reqSeriesOfTwo = new ReqSeriesOfTwo();
			reqSeriesOfTwo.action = "getUserChildComments";
			ReqCommendLev2 reqCommendLev2 = new ReqCommendLev2();
			reqCommendLev2.comment_id = parentId;
			reqCommendLev2.page_number = pageNumber;
			Gson gson = new Gson();
			String params = gson.toJson(reqCommendLev2);
			reqSeriesOfTwo.params = params;
			reqSeriesOfTwo.uuid = DeviceInfo.getUuid();
			reqSeriesOfTwo.t_login = DeviceInfo.getLoginType();
			reqSeriesOfTwo.equip_type = 0;
			reqSeriesOfTwo.uid = ThemeUtils.getUserId(context);
	 
			UICallbackListener uiCallbackListener = new UICallbackListener() {
				@Override
				public void onSuccess(Object object) {
					bindComments((CommendLev2) object);
	 
				}
				// Fills the parent-comment header and news row from the response, then merges and
				// redisplays the lists; it runs on each successful page, so the header is
				// rewritten every time.
				public void bindComments(CommendLev2 commendLev2) {
					newComments=commendLev2.new_comment;
					imageLoader.displayImage(commendLev2.avatar_url, parentAvatar, displayOptions);/*实例化父评论者像头*/
					/*实例化父评论者名称*/
					parentName.setText(commendLev2.nickname);
					/*实例化父评论时间*/
					parentTime.setText(SettleTimeTools.getMarginTimeWithinDay(commendLev2.create_time));
					/*实例化父评论内容*/
					parentContent.setText(commendLev2.content);
					/*实例化新闻标题后面图片*/
					if (!commendLev2.news.image.equals("")) {
						imageLoader.displayImage(commendLev2.news.image, newsPicture,
								displayOptions);
					}else {
						newsPicture.setVisibility(View.GONE);
					}
					newsTitle.setText(commendLev2.news.title);
					// Example: page 1 returns 10 items, so accumulatedComments becomes that list;
					// page 2 returns 4, which are appended, and newComments is pointed at the
					// 14-item union so the adapter below shows every page.
					if(pageNumber==1){
						accumulatedComments=newComments;//引用赋予
					}else{
						for(int i=0;i<newComments.size();i++){
			            	accumulatedComments.add(newComments.get(i));//添加成员
			            }
			            newComments=accumulatedComments;//集合头指向并集
					}
					// Both lists get fresh adapters on every response, and each list's height is
					// fixed to the sum of its rows before setAdapter is called.
					CommendListAdapter adapter = new CommendListAdapter(CommendLev2Activity4Mine.this, commendLev2.host_comment,
							R.layout.commend_list_item, commendLev2.news.news_id,0,messageHandler);
					setListViewHeight(hotCommendsList, adapter);
					hotCommendsList.setAdapter(adapter);
					
					CommendListAdapter adapter1 = new CommendListAdapter(CommendLev2Activity4Mine.this, newComments,
							R.layout.commend_list_item, commendLev2.news.news_id,5,messageHandler);
					setListViewHeight(newCommendsList, adapter1);
					newCommendsList.setAdapter(adapter1);
					hotCommendTitle.setVisibility(View.VISIBLE);
					newCommendTitle.setVisibility(View.VISIBLE);
					moreCommends.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					
					hotCommendsList.setVisibility(View.VISIBLE);
					newCommendsList.setVisibility(View.VISIBLE);
					// An empty hot list hides the title and list that were just made visible
					// above.
					if(commendLev2.host_comment.size()==0){
		                hotCommendTitle.setVisibility(View.GONE);
		                hotCommendsList.setVisibility(View.GONE);
		            }
					
					// With no newer replies at all, the footer shows a no-comments message, the
					// spinner is hidden and scroll loading is switched off.
					if(newComments.size()==0){
		            	newCommendTitle.setVisibility(View.GONE);
		                newCommendsList.setVisibility(View.GONE);
						moreCommends.setText("暂无评论");
						progressBar.setVisibility(View.GONE); 
						//加载停止
						loadingEnabled=false;
		            }else{
		            	moreCommends.setText("正在加载更多评论...");
						//允许继续加载
						loadingEnabled=true;
			            // Loading stops when the merged count did not grow or page 1 held fewer
			            // than 10 items. Example: page 1 gives 10, so lastCount becomes 10 and
			            // pageNumber 2; page 2 gives 3, size 13 differs from 10, loading stays on
			            // and pageNumber goes to 3; page 3 gives 0, size stays 13, equal to
			            // lastCount, and loading stops.
			            if(lastCount==newComments.size()||(pageNumber==1&&newComments.size()<10)){//加载停止
							moreCommends.setText("已没有更多评论");
							progressBar.setVisibility(View.GONE); 
							loadingEnabled=false;
						} 
						//设置新一页加载条件
						if(newComments.size()>=10){
			            		pageNumber++;
			            	}
			            lastCount=newComments.size();
						//滚动到加载点
			            if(pageNumber!=1){
			            	newCommendsList.setSelection(scrollPosition);
			            }
		            }
				}
	 
				@Override
				public void onFailure(int errorCode, String errorMessage) {
					Toast.makeText(CommendLev2Activity4Mine.this, ErrorMessages.getMessage(errorCode, errorMessage),
							Toast.LENGTH_SHORT).show();
				    loadingEnabled=true;
				}
			};
	 
			coreAction.getCommendsLev2Mine(reqSeriesOfTwo, uiCallbackListener);
		}
		
		/**
		 * Routes the four clickable views by id; each view gets its own instance, but the
		 * instances share no state.
		 */
		private class MyOnClickListener implements View.OnClickListener{
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.tvCommendLev2WriteCommend_mine:
					// Either login flag counts as signed in; otherwise the login screen opens and
					// no reply dialog is shown.
					if (!coreAction.getSharedPreferencesFilesMgr()
					.getUserOnland()&&!coreAction
					.getSharedPreferencesFilesMgr()
					.getUserOnland4Phone()) {//判断是否已经登录
						Intent intent = new Intent(
						CommendLev2Activity4Mine.this,
						LoginActivity.class);
						/* 启动一个新的Activity*/
						startActivity(intent);
					} else {
					/*已经登录则启动写评论 对话框*/
					Intent intent = new Intent(
					CommendLev2Activity4Mine.this,
					CommendDialogActivity.class);
					intent.putExtra("newsId", newsId);
					intent.putExtra("parentId", parentId);
					intent.putExtra("commender", commender);
					intent.putExtra("option", "NewsContectActivity");
					startActivityForResult(intent, 6);
					}
					
					break;
					// The footer tap calls loadComments directly without checking or clearing
					// loadingEnabled, so it requests the current pageNumber even after scroll
					// loading has stopped.
					case R.id.tvCommendLev2MoreCommends_mine:
					/*点击阅读更多时重新获得数据*/
					loadComments();
					break;
					case R.id.imgCommendLev2Back_mine:
					finish();
					break;
					case R.id.imgVopenSocialShare_mine:
        			Intent intentShare=new Intent(CommendLev2Activity4Mine.this,SocialShareActivity.class);
        			startActivity(intentShare);
        			break;
					default:
					break;
				}
			}
		}
		// 按条目总高度设置ListView高度
		public static void setListViewHeight(ListView listView, CommendListAdapter adapter) {
		    CommendListAdapter listAdapter = adapter;
			if(listAdapter==null){
				//如果没有设置数据，则 return
				return;
			}
			int h =0;
			/*固定包含多少个条目的高度总和*/
			for(int i = 0,len =listAdapter.getCount(); i<len;i++){
		    View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				h +=listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = h+(listView.getDividerHeight()*(listAdapter.getCount()-1));
			listView.setLayoutParams(params);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data){
			super.onActivityResult(requestCode, resultCode, data);
			switch(requestCode){
			case 6:
				if(data!=null){
					refreshNeeded=data.getBooleanExtra("fresh", false);
					pendingReply=(Commends) data.getSerializableExtra("mcommend");
				}
				break;
			}
		}
		@Override
		protected void onResume() {
			super.onResume();
			if(resumeCount!=0&&refreshNeeded){
				refreshNeeded=false;
				loadingEnabled=true;
				pageNumber=1;
				loadComments();
			}else if(resumeCount!=0&&pendingReply!=null&&!TextUtils.isEmpty(pendingReply.content)){
				postReply(pendingReply);
			}else if(resumeCount==0){
				loadComments();
			}
			pendingReply=null;
			resumeCount++;
		}

		/**
		 * Reply returned by the dialog, held only until the next onResume.
		 */
		private Commends pendingReply;

		/**
		 * 发表对话框返回的回复, 成功后从第一页重新加载
		 */
		private void postReply(Commends commend){
			NetRequests.postComment(this, newsId, commend, new UICallbackListener<CommentId>(){
				@Override
				public void onSuccess(CommentId data){
					loadingEnabled=true;
					pageNumber=1;
					loadComments();
				}

				@Override
				public void onFailure(int errorCode, String msg){
					Toast.makeText(CommendLev2Activity4Mine.this, ErrorMessages.getMessage(errorCode, msg), Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		@Override
		public void finish() {
			super.finish();
			pageNumber=0;
			loadingEnabled=false;
		}
		
}
