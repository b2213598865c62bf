/*
 * Shows the hot and latest comments for one photo news item, and lets the user write or reply to
 * comments, share the item and mark it as collected. onCreate reads the launch extras into fields
 * and wires the buttons, but the first onResume is what loads page 1 through loadCommends. When
 * the comment dialog returns (request code 6), onActivityResult stores the result and the next
 * onResume either reloads from page 1 or inserts the new comment and sends it with postCommend.
 * The paging fields pageNumber, previousCommendCount, newCommends and hotCommends are shared
 * across these steps. finish persists a newly set collection flag and sends the collect request.
 */
package com.solrovia.iimedianewsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.analysis.PerformanceData;
import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.adapter.CommendsAdapter;
import com.solrovia.iimedianewsapp.util.ErrorMessages;
import com.solrovia.iimedianewsapp.util.DeviceInfo;
import com.solrovia.iimedianewsapp.view.FullyLinearLayoutManager;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.CommendLev1;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.CommentId;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.PhoneUserMessage;
import com.solrovia.model.Entity.business.DataMD.User;
import com.solrovia.model.Entity.business.NetRequest.ReqCollections;
import com.solrovia.model.Entity.business.NetRequest.ReqCommend;
import com.solrovia.model.Entity.business.NetRequest.ReqCommendList;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.Network.RequestURL;
import com.solrovia.model.Network.UrlManager;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoCommendsActivity extends BaseActivity{
    private static String logTag = "NewsContectActivity";
    private Context context = this;
    /**
     * Taken from the application singleton when the activity is constructed; every network request
     * and shared-preferences read or write in this class goes through it.
     */
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    /**
     * Tracks metric 2: loadCommends starts it after issuing the request, and both of its callbacks
     * end it with a success flag.
     */
    private PerformanceData performanceData = new PerformanceData();

    /**
     * After the first render this and hotCommends refer to the same list, which accumulates the
     * latest comments across pages; the hot section is rendered straight from each response's
     * host_comment instead.
     */
    private List<Commends> newCommends = new ArrayList<>();
    private List<Commends> hotCommends = new ArrayList<>();
    private RecyclerView hotCommendsList;
    private RecyclerView newCommendsList;


    private TextView moreCommendsView;
    private ImageView hotCommendsTitle;
    private ImageView newCommendsTitle;

    private ImageView shareButton;
    private ImageView findCommendButton;

    private ImageView collectionButton;
    private TextView writeCommendView;

    private ImageView backButton;

    private CommendsAdapter newCommendsAdapter;

    private View loadingView;

    private int newsId;

    private String title;
    private String content;
    private String imageUrl;
    private String articleUrl;
    private String shareUrl;

    private int likeCount;
    private int dislikeCount;

    private int channelId;

    private String labels;

    /**
     * Page requested by the next loadCommends call; it advances only after a render that leaves at
     * least 9 accumulated entries, and it is reset to 1 whenever a full reload is wanted.
     */
    private int pageNumber = 1;
    /**
     * Size of the accumulated list after the previous render; if a render produces the same size,
     * it reports that there are no more comments.
     */
    private int previousCommendCount = 0;
    /**
     * Zero only during the first onResume, which is how onResume tells the initial load apart from
     * returns from other screens.
     */
    private int resumeCount = 0;
    /**
     * Set from the dialog's "fresh" extra in onActivityResult; hasResult marks that a result is
     * still waiting for onResume to use.
     */
    private boolean freshRequested = false;
    private boolean hasResult = false;

    /**
     * Kept so onResume can read the "mcommend" extra after onActivityResult has run.
     */
    private Intent resultIntent;

    /**
     * Used as the share image when the launch intent carries no "image" extra or an empty one.
     */
    private String defaultImageUrl = RequestURL.base("http://images.example") + "/00001c954760e4f4ccaa45523e9c36bf5e6c7a585c1b6d3cab96533db01c351f9e7f2";

    /**
     * what 2 (floor box), 9 and 8 (comment text) carry the tapped Commends in obj and open a reply.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that creates it, here the
            // one building the activity, so replies open on that thread; all other what values are
            // ignored.
            switch (msg.what){
                case 2:
                case 8:
                case 9:
                    openCommendReply((Commends)msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The extra keys must match the ones read in loadExtras; note that summary is stored under
     * "content".
     */
    public static Intent createIntent(Context context, int newsId, String title, String summary, String imageUrl,
                                      int likeCount, int dislikeCount,int channelId,String labels){
        Intent intent = new Intent(context, PhotoCommendsActivity.class);
        intent.putExtra("news_id",newsId);
        intent.putExtra("title",title);
        intent.putExtra("content",summary);
        intent.putExtra("image",imageUrl);
        intent.putExtra("likeCount",likeCount);
        intent.putExtra("dislikeCount",dislikeCount);
        intent.putExtra("channel_id",channelId);
        intent.putExtra("labels",labels);
        return intent;
    }

    public static void start(Context context, int newsId, String title, String summary, String image,
                              int likeCount, int dislikeCount,int channelId,String labels){
        context.startActivity(createIntent(context,newsId,title,summary,image,likeCount,dislikeCount,channelId,labels));
    }

    /**
     * setContentView must run before the findViewById calls, and loadExtras must run before the
     * collection lookup because that lookup needs newsId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_commends);

        loadExtras(getIntent());

        hotCommendsList = (RecyclerView)findViewById(R.id.lvPhotoHotCommends);
        hotCommendsTitle = (ImageView)findViewById(R.id.imgVPhotoCommendshotcommends);
        newCommendsTitle = (ImageView)findViewById(R.id.imgVPhotoCommendsnewcommends);
        newCommendsList = (RecyclerView)findViewById(R.id.lvPhotoNewCommends);
        moreCommendsView = (TextView)findViewById(R.id.tvPhotoMoreCommends);
        shareButton = (ImageView)findViewById(R.id.imgVPhotoCommendSocialShare);
        findCommendButton = (ImageView)findViewById(R.id.imgVPhotoCommendfindCommend);
        collectionButton = (ImageView)findViewById(R.id.imgVPhotoCommendaddCollection);
        writeCommendView = (TextView)findViewById(R.id.tvPhotoCommendWriteCommend);

        backButton = (ImageView)findViewById(R.id.imgPhotoTextContentBack);

        // The section titles and the more-comments link stay hidden until renderCommends shows
        // them.
        moreCommendsView.setVisibility(View.GONE);
        hotCommendsTitle.setVisibility(View.GONE);
        newCommendsTitle.setVisibility(View.GONE);

        loadingView = getLayoutInflater().inflate(R.layout.below_load, null);

        // Each tap requests whatever page pageNumber currently holds, and renderCommends merges
        // the result into the accumulated list.
        moreCommendsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCommends();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //写评论
        writeCommendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either account type counts as logged in. parentId 0 marks a top-level comment,
                // and request code 6 routes the dialog's result to onActivityResult.
                if(coreAction.getSharedPreferencesFilesMgr().getUserOnland() ||
                        coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {
                    Intent intent = new Intent(PhotoCommendsActivity.this, CommendDialogActivity.class);
                    intent.putExtra("newsId",newsId);
                    intent.putExtra("parentId",0L);
                    intent.putExtra("commender","null");
                    intent.putExtra("option","NewsContectActivity");
                    startActivityForResult(intent, 6);
                }
                else
                {
                    Intent intent = new Intent(PhotoCommendsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //社交分享
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the share URL built in loadExtras, together with the title, content and
                // image after their fallbacks were applied.
                SocialShareActivity.startShare(PhotoCommendsActivity.this,shareUrl,title,content,imageUrl,newsId);
            }
        });
        //查看评论列表
        findCommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The stored value 1 means the item was collected earlier, so the button starts in its
        // pressed image.
        if(coreAction.getSharedPreferencesFilesMgr().getUserCollectionInfo(newsId) == 1){
            collected = true;
        }

        if(collected){
            collectionButton.setImageResource(R.mipmap.text_content_private_press2);
        }
        // A tap only flips the local flag and the icon; nothing is stored or sent until finish.
        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionChanged = true;
                if(collected){
                    collectionButton.setImageResource(R.mipmap.text_content_private2);
                    collected = false;
                } else{
                    collectionButton.setImageResource(R.mipmap.text_content_private_press2);
                    collected = true;
                }
            }
        });
    }

    /**
     * Missing int extras default to 0. Both URLs embed newsId, so with a missing id they point at
     * news_id=0.
     */
    private void loadExtras(Intent intent){
        newsId = intent.getIntExtra("news_id",0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        imageUrl = intent.getStringExtra("image");
        likeCount = intent.getIntExtra("likeCount",0);
        dislikeCount = intent.getIntExtra("dislikeCount",0);
        channelId = intent.getIntExtra("channel_id",0);
        labels = intent.getStringExtra("labels");

        articleUrl = RequestURL.base("http://api.example") + "/24/article.action?news_id=" + newsId;
        shareUrl = RequestURL.base("http://api.example") + "/24/shareArticle.action?news_id=" + newsId;

        // A null or empty summary falls back to the title, so sharing always has some text when a
        // title was given.
        if(content == null || content.equals("")){
            content = title;
        }

        if(imageUrl == null || imageUrl.equals("") ){
            imageUrl = defaultImageUrl;
        }

    }

    /**
     * 开始评论module
     */
    private void openCommendReply(Commends commend) {

        // If the tapped comment belongs to the current user and istrue is set, CommendLev2Activity
        // opens without a result. Someone else's comment with istrue set opens the dialog with its
        // comment_id as parent. When istrue is false and the user is logged in, nothing happens.
        if(coreAction.getSharedPreferencesFilesMgr().getUserOnland() ||
                coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()) {

            if (TextUtils.equals(commend.user_id, ThemeUtils.getUserId(context)) && commend.istrue) {
                Intent intent = new Intent(PhotoCommendsActivity.this, CommendLev2Activity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("parentId", commend.comment_id);
                intent.putExtra("commender", commend.nickname);
                PhotoCommendsActivity.this.startActivity(intent);
            } else if (commend.istrue == true) {


                Intent intent = new Intent(PhotoCommendsActivity.this, CommendDialogActivity.class);
                intent.putExtra("newsId", newsId);
                intent.putExtra("parentId", commend.comment_id);
                intent.putExtra("commender", commend.nickname);
                intent.putExtra("option","NewsContectActivity");
                startActivityForResult(intent, 6);
            }
        }
        else
        {
            //没登录就进入登录页面
            Intent intent = new Intent(PhotoCommendsActivity.this, LoginActivity.class);
            PhotoCommendsActivity.this.startActivity(intent);
        }
    }

    /**
     * 获取评论信息列表
     */
    private void loadCommends(){
        // The page and news id go into params as a JSON string inside the envelope; uuid, login
        // type, device type 0 and user id identify the caller.
        ReqSeriesOfTwo reqBody = new ReqSeriesOfTwo();
        reqBody.action = UrlManager.getNewsCommentsAction();
        ReqCommendList reqCommendList = new ReqCommendList();
        reqCommendList.page_number = pageNumber;
        reqCommendList.news_id = newsId;
        Gson gson = new Gson();
        String request_json_str = gson.toJson(reqCommendList);
        reqBody.params = request_json_str;
        reqBody.uuid = DeviceInfo.getUuid();
        reqBody.t_login = DeviceInfo.getLoginType();
        reqBody.equip_type = 0;
        reqBody.uid =  ThemeUtils.getUserId(context);

        UICallbackListener uiCallback = new UICallbackListener() {
            @Override
            public void onSuccess(Object data) {
                CommendLev1 commendLev1 = (CommendLev1) data;
                renderCommends(commendLev1);
            }

            // Example: page 1 returns 10 items, so hotCommends becomes the same list, 10 >= 9
            // moves pageNumber to 2, and previousCommendCount becomes 10. Page 2 returns 5, giving
            // 15, and pageNumber moves to 3. Page 3 returns 0, the size stays at 15, which equals
            // previousCommendCount, so "no more" is shown.
            public void renderCommends(CommendLev1 commendLev1){
                performanceData.endToWatch(PhotoCommendsActivity.this, 2, true);
                newCommends = commendLev1.new_comment;
                // On page 1 the response replaces whatever was accumulated, which is how the
                // reloads in onResume and postCommend start over.
                if(pageNumber == 1){
                    hotCommends = newCommends;
                } else {
                    // The count is taken before appending, so the equality check below detects a
                    // page that added nothing.
                    previousCommendCount = hotCommends.size();
                    for (int i = 0; i < newCommends.size(); i++) {
                        hotCommends.add(newCommends.get(i));
                    }
                    newCommends = hotCommends;
                }

                // The hot adapter and its layout manager are rebuilt on every render from
                // host_comment, with mode 0; the latest list uses mode 1.
                CommendsAdapter hotCommendsAdapterTemp = new CommendsAdapter(PhotoCommendsActivity.this,commendLev1.host_comment,R.layout.commend_list_item,newsId,0,messageHandler);
                hotCommendsList.setAdapter(hotCommendsAdapterTemp);
                hotCommendsList.setLayoutManager(new FullyLinearLayoutManager(PhotoCommendsActivity.this));

                // The latest adapter is recreated on page 1 or on first use; otherwise it is given
                // the grown list so the rows already shown stay in place.
                if(newCommendsAdapter == null || pageNumber == 1){
                    newCommendsAdapter = new CommendsAdapter(PhotoCommendsActivity.this,newCommends,R.layout.commend_list_item,newsId,1,messageHandler);
                    newCommendsList.setAdapter(newCommendsAdapter);
                    newCommendsList.setLayoutManager(new LinearLayoutManager(PhotoCommendsActivity.this));
                }
                else {
                    newCommendsAdapter.setCommends(newCommends);
                }

                // Every section is shown first, and empty ones are hidden again just below.
                hotCommendsTitle.setVisibility(View.VISIBLE);
                newCommendsTitle.setVisibility(View.VISIBLE);
                moreCommendsView.setVisibility(View.VISIBLE);
                hotCommendsList.setVisibility(View.VISIBLE);
                newCommendsList.setVisibility(View.VISIBLE);

                if(commendLev1.host_comment.size() == 0){
                    hotCommendsTitle.setVisibility(View.GONE);
                    hotCommendsList.setVisibility(View.GONE);
                }

                if(newCommends.size() == 0){
                    newCommendsTitle.setVisibility(View.GONE);
                    newCommendsList.setVisibility(View.GONE);
                    moreCommendsView.setText("暂无评论");
                } else {
                    moreCommendsView.setText("加载更多评论");
                    // The link text reads "load more" unless this render added nothing, in which
                    // case a toast and the link both say there are no more comments.
                    if(previousCommendCount == newCommends.size()){
                        Toast.makeText(context, "已没有更多评论", Toast.LENGTH_SHORT).show();
                        moreCommendsView.setText("已没有更多评论");
                    }

                    // With fewer than 9 accumulated entries the page number stays put, so the next
                    // tap asks for the same page again.
                    if(newCommends.size() >= 9){
                        pageNumber = pageNumber + 1;
                    }
                    previousCommendCount = newCommends.size();

                }

            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // A failure only logs the error; the lists and page number keep their previous
                // state.
                performanceData.endToWatch(context, 2, false);
                Log.e(logTag,"获取用户评论列表失败: " + ErrorMessages.getMessage(errorEvent,message));
            }
        };

        coreAction.getCommendsList(reqBody,uiCallback);
        // Timing of metric 2 begins once the request has been handed to coreAction.
        performanceData.startToWatch(2);
    }

    /**
     * collected reflects the stored value or the latest tap; collectionChanged is set by any tap,
     * even one that turns collection back off.
     */
    private boolean collectionChanged = false;
    private boolean collected = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so the result is only stored here and acted on in
        // onResume.
        if(requestCode == 6 && data != null){
            freshRequested = data.getBooleanExtra("fresh",false);
            resultIntent = data;
            hasResult = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume loads page 1. A fresh request restarts from page 1. Otherwise a pending
        // result inserts the returned comment.
        if(resumeCount == 0){
            loadCommends();
        } else if(resumeCount != 0 && freshRequested){
            freshRequested = false;
            hasResult = false;
            pageNumber = 1;
            loadCommends();
        } else if(resumeCount != 0 && (!freshRequested) && hasResult){
            hasResult = false;
            Commends commend = (Commends)resultIntent.getSerializableExtra("mcommend");
            // Only non-empty content is handled, and only once the latest adapter exists. A
            // top-level comment on a non-empty list is added locally right away, then sent; a
            // reply, or any comment on an empty list, is only sent, and the list is refreshed
            // after the server answers.
            if(!TextUtils.isEmpty(commend.content) && newCommendsAdapter != null){
                if(newCommends.size() != 0){
                    if(commend.parent_id == 0) {
                        newCommendsAdapter.addCommend(commend);
                        postCommend(commend);
                    } else {
                        postCommend(commend);
                    }

                } else{
                    postCommend(commend);
                }
            }
        }
        // Counted on every resume, so only the very first one takes the initial-load branch.
        resumeCount += 1;
    }

    private void postCommend(final Commends commend){
        ReqCommend reqCommend = new ReqCommend();
        reqCommend.content = commend.content;
        // The send time is the device's local clock in yyyy-MM-dd HH:mm:ss, and it is sent as text
        // in the JSON params.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dataString = formatter.format(new Date());
        reqCommend.time = dataString;
        reqCommend.news_id = newsId;
        reqCommend.parent_id = commend.parent_id;
        reqCommend.user_id = ThemeUtils.getUserId(context);
        Gson gson = new Gson();
        String request_json_str = gson.toJson(reqCommend);

        ReqSeriesOfTwo reqBody = new ReqSeriesOfTwo();
        reqBody.action = "comment";
        reqBody.params = request_json_str;
        reqBody.uuid = DeviceInfo.getUuid();
        reqBody.t_login = DeviceInfo.getLoginType();
        reqBody.equip_type = 0;
        reqBody.uid = ThemeUtils.getUserId(context);

        UICallbackListener uiCallback = new UICallbackListener() {
            @Override
            public void onSuccess(Object data) {
                CommentId commentId = (CommentId) data;
                onCommentPosted(commentId);
            }

            // For a top-level comment, a Commends is built from the sent text, the local time and
            // the profile of whichever login is active, with the id the server returned. If the
            // list is non-empty it goes to updateCommend to match the row added in onResume;
            // otherwise page 1 is reloaded. Replies always reload page 1.
            public void onCommentPosted(CommentId commentId){
                if(commend.parent_id == 0){
                    Commends returnCommend = new Commends();
                    returnCommend.parent_id = commend.parent_id;
                    returnCommend.content = commend.content;
                    returnCommend.create_time = System.currentTimeMillis();
                    if(coreAction.getSharedPreferencesFilesMgr().getUserOnland()){
                        User user = coreAction.getSharedPreferencesFilesMgr().getUserMini();
                        returnCommend.avatar_url = user.avatarUrl;
                        returnCommend.nickname = user.nickname;
                    }
                    else if(coreAction.getSharedPreferencesFilesMgr().getUserOnland4Phone()){
                        PhoneUserMessage phoneUserMessage = coreAction.getSharedPreferencesFilesMgr().getUserMini4PhoneMessage();
                        returnCommend.avatar_url = phoneUserMessage.avatar_url;
                        returnCommend.nickname = phoneUserMessage.nickname;
                    }
                    returnCommend.user_id = ThemeUtils.getUserId(context);
                    returnCommend.istrue = true;
                    // The server returns the new id as a string; Long.parseLong throws
                    // NumberFormatException if it is not a decimal number.
                    returnCommend.comment_id = Long.parseLong(commentId.comment_id);
                    returnCommend.parentsComment = new ArrayList<>();
                    if(newCommends.size() != 0){
                        newCommendsAdapter.updateCommend(returnCommend);
                    } else {
                        pageNumber = 1;
                        loadCommends();
                    }
                } else {
                    pageNumber = 1;
                    loadCommends();
                }
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // Only failed replies show a toast; a failed top-level comment stays silent, and
                // its row added in onResume remains in the list.
                if(commend.parent_id != 0){
                    Toast.makeText(PhotoCommendsActivity.this, ErrorMessages.getMessage(errorEvent,message),Toast.LENGTH_SHORT).show();
                }

            }
        };
        coreAction.getComment(reqBody,uiCallback);
    }

    @Override
    public void finish() {
        // Only a session that changed the flag and ended with it set stores 1 and sends the
        // collect action. Ending uncollected writes and sends nothing here.
        if(collectionChanged && collected){
            coreAction.getSharedPreferencesFilesMgr().saveUserCollectionInfo(newsId,1);
            sendCollectAction("collecte");
        }

        super.finish();
    }

    /**
     * The given string becomes the request's action, and the news id and user id go in params as
     * JSON, in the same envelope as the other requests.
     */
    private void sendCollectAction(String action){

        ReqSeriesOfTwo reqBody = new ReqSeriesOfTwo();
        reqBody.action = action;
        ReqCollections reqCollections = new ReqCollections();
        reqCollections.news_id = newsId;
        reqCollections.user_id = ThemeUtils.getUserId(context);
        Gson gson = new Gson();
        String request_json_str = gson.toJson(reqCollections);
        reqBody.params = request_json_str;
        reqBody.uuid = DeviceInfo.getUuid();
        reqBody.t_login = DeviceInfo.getLoginType();
        reqBody.equip_type = 0;
        reqBody.uid =  ThemeUtils.getUserId(context);

        UICallbackListener uiCallback = new UICallbackListener() {
            @Override
            public void onSuccess(Object data) {
                NullObject nullObject= (NullObject) data;
                onCollectResult(nullObject);
            }

            // The success result is not used beyond the cast in onSuccess.
            public void onCollectResult(NullObject result){
                //收藏成功
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                // Error event 1 is logged as already collected; every other failure is logged as a
                // collect failure, and neither is shown to the user.
                if(errorEvent == 1){
                    Log.e(logTag,"errorEvent = " +errorEvent + "：您已收藏过：" +message);
                }
                else {
                    Log.e(logTag,"errorEvent = " +errorEvent + "：收藏失败："+ message);
                }
            }
        };
        coreAction.getCollectStatus(reqBody,uiCallback);
    }

}
