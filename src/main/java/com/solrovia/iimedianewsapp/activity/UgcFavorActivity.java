/*
 * Lets a user put a news item into one of up to four personal channels or take it out of one,
 * either through a picker screen or, for action 1, with no screen at all. onCreate reads NEWS_ID
 * and ACTION from the intent, fetches the channel list with them and fills four fixed slots. With
 * action 0, the first empty slot becomes an entry that launches UgcCreateActivity. A tap on a
 * filled slot calls updateFavor, which adds or removes the item and, on success, sends two
 * broadcasts and saves the collection flag. cancelFavor does the same removal from the static
 * start path, using an empty channel id.
 */
package com.solrovia.iimedianewsapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.activity.BaseActivity;
import com.elrinix.appbase.utils.ToastUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.net.UgcRequests;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UgcFavorActivity extends BaseActivity {

    private TextView deleteView;
    private Activity activity = this;
    private Context context = this;
    private ProgressBar progressBar;
    /**
     * Both default to -1 when the extra is missing; with a -1 newsId, a tap on a filled slot shows
     * a toast instead of sending a request.
     */
    private int newsId;
    private int action;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = ImageOptionsFactory.createThumbOptions();
    private static CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    /**
     * Number of slots the layout offers; each of the three id arrays below needs this many
     * entries, matched by index.
     */
    private int channelCount = 4;
    private int[] channelIds = {
            R.id.ugc_channel_1,
            R.id.ugc_channel_2,
            R.id.ugc_channel_3,
            R.id.ugc_channel_4
    };
    private int[] imageIds = {
            R.id.ugc_img_1,
            R.id.ugc_img_2,
            R.id.ugc_img_3,
            R.id.ugc_img_4
    };
    private int[] textIds = {
            R.id.ugc_tv_1,
            R.id.ugc_tv_2,
            R.id.ugc_tv_3,
            R.id.ugc_tv_4
    };

    /**
     * Packs the two extras that onCreate reads back; start builds it only for action 0.
     */
    public static Intent createIntent(Context context, int newsId, int action) {
        Intent intent = new Intent(context, UgcFavorActivity.class);
        intent.putExtra("NEWS_ID", newsId);
        intent.putExtra("ACTION", action);
        return intent;
    }

    /* action 0 opens the channel picker, action 1 cancels the favor directly */
    public static void start(Activity context, int newsId, int action){
        // Any action other than 0 or 1 does nothing.
        if(action == 0){
            context.startActivity(createIntent(context,newsId,action));
        }else if(action==1){
            cancelFavor(context, newsId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_favor);

        newsId = getIntent().getIntExtra("NEWS_ID", -1);
        action = getIntent().getIntExtra("ACTION", -1);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        deleteView = (TextView) findViewById(R.id.ugc_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The progress bar shown above is hidden in both callbacks.
        UgcRequests.fetchUgcChannelList(context, 0, 0, action, newsId, new UICallbackListener() {
            @Override
            public void onSuccess(Object o) {
                handleChannels((List<UgcChannelInfo>) o);
            }

            public void handleChannels(final List<UgcChannelInfo> channels) {
                progressBar.setVisibility(View.GONE);
                // Holds the slot index given to the create entry; it stays -1 when the list fills
                // all four slots or when action is not 0.
                int index = -1;
                for (int i = 0; i < channelCount; i++) {
                    RelativeLayout layout = (RelativeLayout) findViewById(channelIds[i]);
                    ImageView imageView = (ImageView)findViewById(imageIds[i]);
                    TextView textView = (TextView)findViewById(textIds[i]);
                    // Worked case: 2 channels with action 0 fill slots 0 and 1, slot 2 becomes the
                    // create entry, and slot 3 keeps its layout visibility.
                    if (i < channels.size()) {
                        layout.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(channels.get(i).UGCimage, imageView, displayOptions);
                        textView.setText(channels.get(i).UGCname);
                    } else if (action == 0 && index == -1) {
                        // the first free slot becomes the "create channel" entry
                        layout.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.add_collect_ugc);
                        textView.setText("新建个人收藏频道");
                        index = i;
                    }
                    // Copied into finals for the listener. selected holds the create slot's index
                    // as known at this iteration, so it equals position only on that slot itself.
                    final int selected = index;
                    final int position = i;
                    // Only visible slots get a listener, so hidden slots ignore taps.
                    if (layout != null && imageView != null && layout.getVisibility() == View.VISIBLE) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (selected == position) {
                                    UgcCreateActivity.launch(activity);
                                } else if(newsId != -1) {
                                    // The channel id is parsed with Integer.valueOf, and the
                                    // screen's own action picks add or remove in updateFavor.
                                    updateFavor(newsId, Integer.valueOf(channels.get(position).id), action);
                                } else {
                                    ToastUtils.showToast(activity,"获取新闻信息有误，请重新点击收藏",Toast.LENGTH_SHORT);
                                }
                                // Runs right after the request is started, without waiting for its
                                // reply.
                                finish();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                progressBar.setVisibility(View.GONE);
                // A failed list load closes the picker, so the user has to tap favor again.
                ToastUtils.showToast(activity, "网络发生异常，请重新点击收藏", Toast.LENGTH_SHORT);
                finish();
            }
        });
    }

    /**
     * Sends add for action 0 or delete for action 1 on the chosen channel; any other action sends
     * nothing. On success, both branches broadcast a collection refresh carrying FAVOR_ACTION
     * equal to the action and the news ID. They also broadcast a channel-detail update and save
     * flag 1 after an add or 0 after a removal.
     */
    private void updateFavor(final int newsId, int channelId, int action) {
        switch (action) {
            case 0:
                UgcRequests.addNewsToUgc(context, newsId, channelId, new UICallbackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleAddResult((NullObject) o);
                    }

                    public void handleAddResult(NullObject nullObject) {
                        Intent intentSendToNewsDetail = new Intent();
                        intentSendToNewsDetail.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH");
                        intentSendToNewsDetail.putExtra("FAVOR_ACTION",0);
                        intentSendToNewsDetail.putExtra("ID",newsId);
                        sendBroadcast(intentSendToNewsDetail);
                        Intent intent=new Intent();
                        intent.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_UPDATE_UGC_CHANNEL_DETAIL");
                        sendBroadcast(intent);
                        coreAction.getSharedPreferencesFilesMgr().saveUserCollectionInfo(newsId,1);
                        ToastUtils.showToast(activity, "已收藏", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.showToast(activity, "网络发生异常，请重新点击收藏", Toast.LENGTH_SHORT);
                    }
                });
                break;
            case 1:
                // The delete request takes both ids as strings, so they are converted here.
                UgcRequests.deleteNewsFromUgc(context, String.valueOf(newsId), String.valueOf(channelId), new UICallbackListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleRemoveResult((NullObject) o);
                    }

                    public void handleRemoveResult(NullObject nullObject) {
                        Intent intentSendToNewsDetail = new Intent();
                        intentSendToNewsDetail.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH");
                        intentSendToNewsDetail.putExtra("FAVOR_ACTION", 1);
                        intentSendToNewsDetail.putExtra("ID", newsId);
                        sendBroadcast(intentSendToNewsDetail);
                        Intent intent=new Intent();
                        intent.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_UPDATE_UGC_CHANNEL_DETAIL");
                        sendBroadcast(intent);
                        coreAction.getSharedPreferencesFilesMgr().saveUserCollectionInfo(newsId,0);
                        ToastUtils.showToast(activity, "已取消收藏", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.showToast(activity,"网络发生异常，请重新点击收藏", Toast.LENGTH_SHORT);
                    }
                });
                break;
        }
    }

    /**
     * Static so that start can remove a favor without creating this activity. It passes an empty
     * channel id, and its success path mirrors the removal branch of updateFavor, using the
     * caller's activity for broadcasts and toasts.
     */
    private static void cancelFavor(final Activity context, final int newsId){
        UgcRequests.deleteNewsFromUgc(context, String.valueOf(newsId), "", new UICallbackListener() {
            @Override
            public void onSuccess(Object o) {
                handleCancelResult((NullObject) o);
            }

            public void handleCancelResult(NullObject nullObject) {
                Intent intentSendToNewsDetail = new Intent();
                intentSendToNewsDetail.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_NEWS_COLLECTION_REFRESH");
                intentSendToNewsDetail.putExtra("FAVOR_ACTION", 1);
                intentSendToNewsDetail.putExtra("ID", newsId);
                context.sendBroadcast(intentSendToNewsDetail);
                Intent intent=new Intent();
                intent.setAction("com.solrovia.iimedianewsapp.INTENTFILTER_UPDATE_UGC_CHANNEL_DETAIL");
                context.sendBroadcast(intent);
                coreAction.getSharedPreferencesFilesMgr().saveUserCollectionInfo(newsId, 0);
                ToastUtils.showToast(context, "已取消收藏", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(context, "网络发生异常，请重新点击收藏", Toast.LENGTH_SHORT);
            }
        });
    }

}
