/*
 * Binds a list of News objects to RecyclerView rows, choosing a row type from each item's
 * image_type, or forcing a plain text row when the "photo" preference is 1. getItemViewType picks
 * the type, createHolder inflates one of three layouts, and bindHolder switches on the holder's
 * type to show or hide sub-layouts and to fill title, label, counts, source, time and images. Row
 * clicks go to the caller's callbackHandler as Message codes. Type 5 rows also drive a player
 * panel through the private playerHandler, which shares currentHolder, currentNews, the static
 * currentRoleIndex and the static viewState with bindHolder. Read lists and the "record" marker
 * come from shared preferences through coreAction.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elrinix.appbase.helper.AppUiUtils;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.elrinix.appbase.view.imageview.RatioImageView;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.activity.UgcChannelDetailActivity;
import com.solrovia.iimedianewsapp.util.ImageUrlUtils;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NewsAdapter extends RecyclerView.Adapter {
    private String logTag = "RecycleNewsAdapter";
    /**
     * Fetched once per adapter from the application singleton; every preference read and write
     * below goes through it.
     */
    private CoreAction coreAction=SampleApplicationLike.getInstance().getCoreAction();
    /**
     * Set only here in the shown code. When true, each ordinary row shows a toggle that adds or
     * removes its news_id in selectedNewsIds.
     */
    private boolean selectionEnabled = false;
    private int channelId = 0;
    /**
     * Holds boxed news ids. The click handler removes by Integer object, so List.remove(Object) is
     * chosen rather than remove(int index).
     */
    private ArrayList<Integer> selectedNewsIds = new ArrayList<Integer>();
    private Activity activity;
    private List<News> newsList;
    /**
     * Receives this adapter's outgoing codes: what 1 with arg1 news_id, arg2 position and obj the
     * News for article and ad clicks; empty message 3 for the record bar; and 6, 7, 9, 10, 11 and
     * 12 from playerHandler.
     */
    private Handler callbackHandler;
    /**
     * Scratch value written on every getItemViewType call; it holds the last computed type as a
     * string and is not read anywhere else.
     */
    private String imageType = null;
    /**
     * Position of the row that shows the record bar; 0 means none found yet. Because the bind
     * check needs 0 or a value at least as large as the current position, it can only stay the
     * same or move toward the top of the list.
     */
    private int recordPosition = 0;
    /**
     * When false, every image slot gets a solid background color instead of a network load; it is
     * read at bind time only.
     */
    private boolean loadImages = true;
    protected ImageLoader imageLoader;
    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions singleImageOptions;
    private DisplayImageOptions thumbOptions;
    /**
     * Last bound type 5 holder; every playerHandler branch that changes buttons acts on this one
     * holder.
     */
    private NewsViewHolder currentHolder;
    /**
     * Static, so it is shared by all adapter instances and outlives any one of them. Messages 7, 8
     * and 9 set it to 6, 0 and 1; messages 5 and 10 read it to decide whether play or next is
     * visible.
     */
    private static int viewState=-1;
    public final int viewTypeTwoColumn=2;
    public final int viewTypeThreeImages=3;
    public final int viewTypeLargeImage=4;
    /**
     * Adapter position of the last bound type 5 row, exposed through getCurrentPosition.
     */
    private int currentPosition=0;
    /**
     * Static index into the roles, nicknames and avatar_urls lists of the radio item. bindHolder
     * resets it to 0 when it is out of range, and playerHandler message 9 advances it with
     * wrap-around.
     */
    private static int currentRoleIndex=0;
    private News currentNews;
    /**
     * Title modes for bindTitle: highlight leaves the text color untouched, and compact sets size
     * 16 unless the large-text preference applies.
     */
    private int styleDefault=0;
    private int styleHighlight=1;
    private int styleCompact=2;
    /**
     * -1 by default. A value of 0 compares news ids with the "record" preference; any other value
     * uses the key "channel" followed by the mode, for example "channel3".
     */
    private int channelMode=-1;

    public void setChannelMode(int channelMode) {
        this.channelMode = channelMode;
    }

   /**
    * Backgrounds for type 100 rows; one is picked at random on each bind while
    * AppUiUtils.isRandomBackgroundEnabled() is true.
    */
   private int[] randomImageIds={R.mipmap.b1,R.mipmap.b2,R.mipmap.b3,R.mipmap.b4,
                                R.mipmap.b5,R.mipmap.b6,R.mipmap.b7,R.mipmap.b8};

    /**
     * The list and handler are kept by reference, so the caller and the adapter share one list and
     * changes show after a notify call. The three display option sets are built once here and
     * reused for every bind.
     */
    public NewsAdapter(Activity activity, List<News> newsList, Handler callbackHandler,
                               int mode, int channelId, ImageLoader imgLoader) {
        this.activity = activity;
        this.newsList = newsList;
        this.callbackHandler = callbackHandler;
        this.channelId = channelId;
        imageLoader = imgLoader;
        defaultOptions = ImageOptionsFactory.createDefaultOptions();
        singleImageOptions= ImageOptionsFactory.createSingleImageOptions();
        thumbOptions= ImageOptionsFactory.createThumbOptions();
    }

    /**
     * Returns the position of the last bound radio row, or 0 if none has been bound.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Only affects rows bound after the call; rows already on screen keep what they show until
     * they are rebound.
     */
    public void setLoadImages(boolean load) {
        loadImages = load;
    }

    @Override
    public int getItemViewType(int position) {
        int result;
        // A position outside the list falls back to the base RecyclerView type.
        if(newsList==null||newsList.size()<=position){
            result=super.getItemViewType(position);
        }
        else {
            News news=newsList.get(position);
            // Called only for its effect before the static SharedPreferencesMgr read; its return
            // value is ignored.
            coreAction.getSharedPreferencesSingleFileMgr();
            // With the "photo" preference at 1 every item becomes type 0, so all rows bind as
            // text-only rows.
            if(SharedPreferencesMgr.getInt("photo", 0)==1)
                imageType="0";
            else
                imageType =news.image_type;
            // Radio rows index nicknames, roles, avatar_urls and target_urls with the same index,
            // so every list must be non-null, nicknames must be non-empty, and the sizes must
            // match. If any check fails the row is bound as type 0.
            if(imageType.equals(String.valueOf(5))
                    &&(news.share_urls==null
                    ||news.target_urls==null
                    ||news.avatar_urls==null
                    ||news.nicknames==null
                    ||news.roles==null
                    ||news.nicknames.size()==0
                    ||news.nicknames.size()!=news.avatar_urls.size()
                    ||news.nicknames.size()!=news.roles.size()
                    ||news.target_urls.size()!=news.share_urls.size()
                    ||news.nicknames.size()!=news.target_urls.size())){
                imageType="0";
            }
            result=Integer.valueOf(imageType);
        }
        return result;
    }

    /**
     * Three layouts cover all types: 5 is the radio layout, 6 the ad layout, and every other value
     * shares news_list_item, so the inner switch in bindHolder handles the differences.
     */
    public NewsViewHolder createHolder(ViewGroup viewGroup,int viewType){
        View view;
        switch (viewType){
            case 5:
                view= LayoutInflater.from(activity).inflate(R.layout.news_list_item_radio,viewGroup,false);
                break;
            case 6:
                view= LayoutInflater.from(activity).inflate(R.layout.news_list_item_ad,viewGroup,false);
                break;
            default:
                view= LayoutInflater.from(activity).inflate(R.layout.news_list_item,viewGroup,false);
                break;
        }
        return new NewsViewHolder(view);
    }

    /**
     * Sets the record bar first and then fills the type-specific content. Radio rows also publish
     * their holder, item and position to shared fields and to MainActivity, so binding a second
     * radio row replaces what playerHandler controls.
     */
    public void bindHolder(final NewsViewHolder holder,int position){
        final int pos=position;
        final News news = newsList.get(position);
        int themeId= ThemeUtils.getThemeId();
        // Example with channelMode 0: if the saved "record" id matches the item at position 7
        // while recordPosition is 0, the bar shows and recordPosition becomes 7. A later match at
        // 3 still passes, but a match at 9 fails. Position 0 and channelId 0 never show the bar.
        if (channelMode==0&&news.news_id==coreAction.getSharedPreferencesSingleFileMgr().getInt("record",0)
                && position != 0 && channelId != 0&& (recordPosition == 0 || recordPosition >= pos)) {
            recordPosition = position;
            // At position 1 the bar stays hidden even though recordPosition is updated, so that
            // row counts as the marker without showing it.
            if (position == 1) {
                holder.recordLayout.setVisibility(View.GONE);
            } else {
                holder.recordLayout.setVisibility(View.VISIBLE);
            }
        }
        else if (channelMode!=0&&news.news_id==coreAction.getSharedPreferencesSingleFileMgr().getInt("channel"+channelMode,0)
                && position != 0 && channelId != 0&& (recordPosition == 0 || recordPosition >= pos)) {
            recordPosition = position;
            holder.recordLayout.setVisibility(View.VISIBLE);
        } else {
            holder.recordLayout.setVisibility(View.GONE);
        }
        // The listener and colors are set only while the bar is visible; a hidden bar keeps
        // whatever listener an earlier bind gave it.
        if(holder.recordLayout.getVisibility()==View.VISIBLE){
            holder.recordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 3 tells the owner that the record bar was tapped; no position or id is
                    // attached.
                    callbackHandler.sendEmptyMessage(3);
                }
            });
            // Theme id 1 takes one color pair, and every other theme id takes the second pair.
            if (themeId == 1) {
                holder.recordText.setTextColor(activity.getResources().getColor(R.color.v));
                holder.recordBackground.setBackgroundColor(activity.getResources().getColor(R.color.x));
            } else {
                holder.recordText.setTextColor(activity.getResources().getColor(R.color.u));
                holder.recordBackground.setBackgroundColor(activity.getResources().getColor(R.color.w));
            }
            //分割线
            applyDividerStyle(holder.recordDivider, themeId);
        }

        // This switches on holder.getItemViewType(), the type this holder was created for, so it
        // always matches the inflated layout.
        switch (holder.getItemViewType()){
            // The shared fields are written before the handler call at the end of this case,
            // because playerHandler reads currentHolder and currentNews when it processes message
            // 10.
            case 5:
                currentHolder=holder;
                currentNews=news;
                currentPosition=pos;
                // Example: an index of 3 left from an earlier item with a roles list of size 2
                // resets to 0 before any get call.
                if (currentRoleIndex >= news.roles.size()) {
                    currentRoleIndex = 0;
                }
                // Index 0 always exists here because getItemViewType returns 5 only for a
                // non-empty nicknames list of the same size as roles and avatar_urls.
                holder.recordRole.setText(news.roles.get(currentRoleIndex));
                holder.recordName.setText(news.nicknames.get(currentRoleIndex));
                holder.recordTitle.setText(news.title);
                // The avatar for the current role loads through the shared ImageLoader with the
                // default options.
                imageLoader.displayImage(news.avatar_urls.get(currentRoleIndex), holder.avatarView, defaultOptions);
                ((MainActivity)activity).setChannelLists(news.nicknames,news.roles,news.avatar_urls,news.target_urls);
                ((MainActivity)activity).setPlayerViews(holder.recordRole,holder.recordName,holder.avatarView,playerHandler);
                // Message 10 sets play or next, and the other buttons, from the current static
                // viewState without notifying callbackHandler.
                playerHandler.sendEmptyMessage(10);
                ((MainActivity)activity).hideRedioControl();
                ((MainActivity)activity).startMusicService();
                // Each panel button maps to one playerHandler code: play 0, next 1, wechat 2,
                // weibo 3, close 5 and stop 6.
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playerHandler.sendEmptyMessage(0);
                    }
                });
                holder.nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playerHandler.sendEmptyMessage(1);
                    }
                });
                holder.wechatButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playerHandler.sendEmptyMessage(2);
                    }
                });
                holder.weiboButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playerHandler.sendEmptyMessage(3);
                    }
                });
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //分享

                    }
                });
                holder.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       playerHandler.sendEmptyMessage(5);
                    }
                });
                holder.stopButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playerHandler.sendEmptyMessage(6);
                    }
                });
                break;
            case 6:
                // The ratio is applied only when image_rate parses to a positive value; otherwise
                // the view keeps its current ratio.
                if(news.image_rate!=null&& ImageUrlUtils.parseRatio(news.image_rate)>0)
                holder.gifImage.setRatio(ImageUrlUtils.parseRatio(news.image_rate));
                // Ads load through Glide instead of the shared ImageLoader, with the same resource
                // as placeholder and error image, center-cropped.
                Glide.with(activity).load(news.image).placeholder(R.mipmap.e404).error(R.mipmap.e404).centerCrop().into(holder.gifImage);
                // An ad click sends the same message shape as an article click but leaves the read
                // list untouched.
                holder.adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = news.news_id;
                        msg.arg2 = pos;
                        msg.obj = news;// 发送消息
                        // An uptime of 0 sorts this message ahead of any queued message with a
                        // later time, so it is handled before pending work on that queue.
                        callbackHandler.sendMessageAtTime(msg, 0);
                    }
                });
                break;
            default:
                // Covers every type except 5 and 6, all of which use news_list_item. The inner
                // switch only toggles which parts of that layout are visible.
                applyDividerStyle(holder.itemDivider, themeId);//分割线
                switch (holder.getItemViewType()){
                    // Right-thumbnail row: it uses the single-line info views, not the shared info
                    // views.
                    case 1:
                        holder.largeImageLayout.setVisibility(View.GONE);
                        holder.newsLayoutOne.setVisibility(View.VISIBLE);
                        holder.threeImagesLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.singleInfoLayout.setVisibility(View.VISIBLE);
                        holder.rightImage.setVisibility(View.VISIBLE);
                        holder.leftImage.setVisibility(View.GONE);
                        //评论等级
                        bindLevelLabel(holder.singleLabelView, news, position, themeId);

                        //评论数/阅读量
                        bindCommentCount(holder.singleCommentPhoto,holder.singleCommentCount,holder.singleReadCount, news, themeId);

                        //频道来源、发布时间,新闻Id
                        bindSource(holder.singleSourceView,holder.singlePublishTime,holder.singleNewsIdView, news, themeId);

                        // On Wi-Fi the full image URL is used; on any other connection small_image
                        // is used instead.
                        if (NetworkUtils.isWifiConnected(activity)) {
                            // The tag records the URL this view was given for the current bind.
                            holder.rightImage.setTag(news.image);
                            if(loadImages) {
                                imageLoader.displayImage(news.image, holder.rightImage, defaultOptions);
                            }else{
                                // With image loading off, the slot is filled with a fixed color so
                                // the row keeps its size and shape.
                                holder.rightImage.setBackgroundColor(Color.parseColor("#C9C9C9"));
                            }

                    } else {
                        holder.rightImage.setTag(news.small_image);
                        if (loadImages) {
                            imageLoader.displayImage(news.small_image, holder.rightImage, defaultOptions);
                        }else{
                            holder.rightImage.setBackgroundColor(Color.parseColor("#C9C9C9"));
                        }
                    }
                    //新闻标题
                    bindTitle(holder.titleView,news.title, news.news_id, news.channel_id, themeId,styleDefault);
                    break;
                // Three-image row. The cover comes from news.image and the other two come from
                // images_path, on any network.
                case 3:
                    holder.largeImageLayout.setVisibility(View.GONE);
                    holder.newsLayoutOne.setVisibility(View.VISIBLE);
                    holder.rightImage.setVisibility(View.GONE);
                    holder.infoLayout.setVisibility(View.VISIBLE);
                    holder.singleInfoLayout.setVisibility(View.GONE);
                    holder.threeImagesLayout.setVisibility(View.VISIBLE);
                    bindLevelLabel(holder.labelView, news, position, themeId); //评论等级
                    bindCommentCount(holder.commentPhoto,holder.commentCountView,holder.readCountView, news, themeId); //评论数/阅读量
                    //频道来源、发布时间、新闻Id
                    bindSource(holder.sourceView,holder.publishTimeView,holder.newsIdView, news, themeId);
                    // splitImagePaths must return at least two entries, because indexes 0 and 1
                    // are read without a length check.
                    String[] images = ImageUrlUtils.splitImagePaths(news.images_path);
                    if(loadImages) {
                        imageLoader.displayImage(news.image, holder.image0,
                                defaultOptions);// 封面图片
                        imageLoader.displayImage(images[0], holder.image1,
                                defaultOptions);//内容图片1
                        imageLoader.displayImage(images[1], holder.image2,
                                defaultOptions);//内容图片2
                    }else{
                        holder.image0.setBackgroundColor(Color.parseColor("#C9C9C9"));
                        holder.image1.setBackgroundColor(Color.parseColor("#C9C9C9"));
                        holder.image2.setBackgroundColor(Color.parseColor("#C9C9C9"));
                    }
                    //新闻标题
                    bindTitle(holder.titleView,news.title, news.news_id, news.channel_id, themeId,styleDefault);
                    break;
                // Large-image row, using the shared info views under a full-width image.
                case 4:
                    holder.largeImageLayout.setVisibility(View.VISIBLE);
                    holder.newsLayoutOne.setVisibility(View.VISIBLE);
                    holder.threeImagesLayout.setVisibility(View.GONE);
                    holder.rightImage.setVisibility(View.GONE);
                    holder.leftImage.setVisibility(View.GONE);
                    holder.infoLayout.setVisibility(View.VISIBLE);
                    holder.singleInfoLayout.setVisibility(View.GONE);
                    //评论等级
                    bindLevelLabel(holder.labelView, news, position, themeId);

                    //评论数/阅读量
                    bindCommentCount(holder.commentPhoto,holder.commentCountView,holder.readCountView, news, themeId);

                    //频道来源、发布时间,新闻Id
                    bindSource(holder.sourceView,holder.publishTimeView,holder.newsIdView, news, themeId);
                    if (NetworkUtils.isWifiConnected(activity)) {
                        if(loadImages) {
                            // Only the Wi-Fi request appends "&mode=1" to news.image; the
                            // small_image request on other networks is sent unchanged.
                            imageLoader.displayImage(news.image + "&mode=1", holder.largeImage, defaultOptions);
                        }else{
                            holder.largeImage.setBackgroundColor(Color.parseColor("#C9C9C9"));
                        }
                } else {
                        if (loadImages) {
                            imageLoader.displayImage(news.small_image, holder.largeImage, defaultOptions);
                        }else{
                            holder.largeImage.setBackgroundColor(Color.parseColor("#C9C9C9"));
                        }

                    }
                    //新闻标题
                    bindTitle(holder.titleView,news.title, news.news_id, news.channel_id, themeId,styleDefault);
                    break;
                // Left-image row: it uses singleImageOptions instead of defaultOptions and binds
                // the title in compact mode.
                case 100:
                    holder.largeImageLayout.setVisibility(View.GONE);
                    holder.newsLayoutOne.setVisibility(View.VISIBLE);
                    holder.threeImagesLayout.setVisibility(View.GONE);
                    holder.infoLayout.setVisibility(View.GONE);
                    holder.singleInfoLayout.setVisibility(View.VISIBLE);
                    holder.rightImage.setVisibility(View.GONE);
                    holder.leftImage.setVisibility(View.VISIBLE);

                    //评论等级
                    bindLevelLabel(holder.singleLabelView, news, position, themeId);

                    //评论数/阅读量
                    bindCommentCount(holder.singleCommentPhoto,holder.singleCommentCount,holder.singleReadCount, news, themeId);

                    //频道来源、发布时间,新闻Id
                    bindSource(holder.singleSourceView,holder.singlePublishTime,holder.singleNewsIdView, news, themeId);

                    if (NetworkUtils.isWifiConnected(activity)) {
                        holder.leftImage.setTag(news.image);

                        if(loadImages) {
                            imageLoader.displayImage(news.image, holder.leftImage, singleImageOptions);
                        }else{
                        holder.leftImage.setBackgroundColor(Color.parseColor("#C9C9C9"));
                    }

                } else {
                        holder.leftImage.setTag(news.small_image);
                        if (loadImages) {
                            imageLoader.displayImage(news.small_image, holder.leftImage, singleImageOptions);
                        }else{
                            holder.leftImage.setBackgroundColor(Color.parseColor("#C9C9C9"));
                        }

                }
                //新闻标题
                bindTitle(holder.titleView,news.title, news.news_id, news.channel_id, themeId,styleCompact);
                if (AppUiUtils.isRandomBackgroundEnabled()) {
                    // A new Random on each bind; nextInt(8) yields 0 to 7, one index into the
                    // eight backgrounds.
                    Random r = new Random();
                    int num = r.nextInt(randomImageIds.length);
                    holder.newsLayout.setBackgroundResource(randomImageIds[num]);
                }
                break;
            // Text-only rows, which include type 0 produced by getItemViewType's fallbacks and the
            // "photo" preference, and any other unlisted type.
            default:
                holder.largeImageLayout.setVisibility(View.GONE);
                holder.newsLayoutOne.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.GONE);
                holder.leftImage.setVisibility(View.GONE);
                holder.threeImagesLayout.setVisibility(View.GONE);
                holder.singleInfoLayout.setVisibility(View.GONE);
                holder.infoLayout.setVisibility(View.VISIBLE);

                //评论等级
                bindLevelLabel(holder.labelView, news, position, themeId);

                //评论数/阅读量
                bindCommentCount(holder.commentPhoto,holder.commentCountView,holder.readCountView, news, themeId);

                //频道来源、发布时间,新闻Id
                bindSource(holder.sourceView,holder.publishTimeView,holder.newsIdView, news, themeId);

                //新闻标题
                bindTitle(holder.titleView,news.title, news.news_id, news.channel_id, themeId,styleDefault);
                break;
           }
            // Runs after the inner switch, so selection and the article click apply to every
            // non-radio, non-ad layout.
            if (selectionEnabled) {
                holder.chooseNewsButton.setVisibility(View.VISIBLE);
                Integer newsId = news.news_id;
                // The toggle image reflects current membership, so recycled holders show the right
                // state for their new item.
                if (selectedNewsIds.contains(newsId)){
                    holder.chooseNewsButton.setImageResource(R.mipmap.cycle_red);
                } else {
                    holder.chooseNewsButton.setImageResource(R.mipmap.cycle_gray);
                }
                holder.chooseNewsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer newsId = news.news_id;
                        if (!selectedNewsIds.contains(newsId)) {
                            selectedNewsIds.add(newsId);
                            holder.chooseNewsButton.setImageResource(R.mipmap.cycle_red);
                        } else {
                            // newsId is an Integer, so this removes that id's entry rather than
                            // the element at index news_id.
                            selectedNewsIds.remove(newsId);
                            holder.chooseNewsButton.setImageResource(R.mipmap.cycle_gray);
                        }
                    }
                });
            } else {
                holder.chooseNewsButton.setVisibility(View.GONE);
            }

            // 设置点击事件
            holder.articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //skip_way 为 3 时不标记为已读
                    if (news.skip_way!=3){
                        //将点击过的新闻id入库
                        holder.titleView.setTextColor(activity.getResources().getColor(
                                R.color.c));
                        // Read ids are stored per channel_id. The contains check keeps duplicates
                        // out, so each id is saved once.
                        ArrayList<Integer> readedList = coreAction.getSharedPreferencesFilesMgr()
                                .getReadeds(news.channel_id);
                        if (!readedList.contains(news.news_id)) {
                            readedList.add(news.news_id);
                            coreAction.getSharedPreferencesFilesMgr().saveReadeds(news.channel_id, readedList);
                        }
                    }
                    // Same shape as the ad click: what 1, arg1 news_id, arg2 position, obj the
                    // News itself.
                    final Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = news.news_id;
                    msg.arg2 = pos;
                    msg.obj = news;// 发送消息
                    callbackHandler.sendMessageAtTime(msg, 0);
                }
            });

            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder; the returned holder keeps viewType, which bindHolder switches
        // on.
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          // Every holder comes from createHolder, so the cast to NewsViewHolder holds for all
          // positions.
          bindHolder((NewsViewHolder)holder,position);
    }

    /**
     * Theme id 1 uses the night dotted-line drawable; every other theme id uses the day drawable.
     */
    private void applyDividerStyle(TextView dividerView, int themeId) {
        if (themeId == 1) {
            dividerView.setBackgroundResource(R.drawable.dotted_line_list_night);
        } else {
            dividerView.setBackgroundResource(R.drawable.dotted_line_list);
        }
    }

    /**
     * @param mode    模式 default 0,compact 2
     */
    private void bindTitle(TextView titleView,String title, int newsId, int channelId, int themeId,int mode) {
        // With the "textsize" preference at 1, every mode gets size 26 and at most three lines.
        // Otherwise only compact mode sets size 16, and other cases leave the current text size
        // unchanged.
        titleView.setText(title);
        coreAction.getSharedPreferencesSingleFileMgr();
        if(SharedPreferencesMgr.getInt("textsize", 0)==1){
            titleView.setTextSize(26);
            titleView.setMaxLines(3);
        }else{
            if(mode==styleCompact)
                titleView.setTextSize(16);
        }
        //新闻标题，已阅读与未读
        ArrayList<Integer> readedList = coreAction.getSharedPreferencesFilesMgr().getReadeds(channelId);
        // Highlight mode keeps whatever color the title already has. Otherwise unread rows take a
        // theme-specific color, and read rows, or unread rows with a theme id other than 0 or 1,
        // use color c.
        if(mode!=styleHighlight){
           if(themeId == 1&& (!readedList.contains(newsId))){//夜间模式：未阅读
               titleView.setTextColor(activity.getResources()
                       .getColor(R.color.main_text_color_n));
           }else if(themeId == 0&& (!readedList.contains(newsId))){//日间模式：未阅读
               titleView.setTextColor(activity.getResources().getColor(
                       R.color.e));
            }else{//已阅读
               titleView.setTextColor(activity.getResources()
                       .getColor(R.color.c));
           }
        }
    }

    private void bindSource(TextView sourceView,TextView timeView,TextView newsIdView,final News news,int themeId){
        // media_name must be non-null, since equals is called on it. An empty name shows the fixed
        // fallback label instead.
        String sourceName = news.media_name.equals("")?"示例新闻":news.media_name;
        sourceView.setText(sourceName);
        sourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the source opens the UGC channel page only for a non-empty ugc_id;
                // otherwise a short toast is shown.
                if (news.ugc_id !=null&&!TextUtils.equals(news.ugc_id,"")){
                    UgcChannelDetailActivity.start(activity,news.ugc_id);
                }else{
                    Toast.makeText(activity,"暂无订阅列表",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The time text comes from news.getImportTime() formatted by
        // SettleTimeTools.getMarginTimeWithinDay.
        timeView.setText(SettleTimeTools.getMarginTimeWithinDay(news.getImportTime()));
        newsIdView.setText("new_Id:" + news.news_id);
        // All three texts share one color: main_text_color_n under theme 1 and color c otherwise.
        if (themeId==1){
            sourceView.setTextColor(activity.getResources()
                    .getColor(R.color.main_text_color_n));
            timeView.setTextColor(activity.getResources()
                    .getColor(R.color.main_text_color_n));
            newsIdView.setTextColor(activity.getResources()
                    .getColor(R.color.main_text_color_n));
        }else{
            sourceView.setTextColor(activity.getResources()
                    .getColor(R.color.c));
            timeView.setTextColor(activity.getResources()
                    .getColor(R.color.c));
            newsIdView.setTextColor(activity.getResources()
                    .getColor(R.color.c));
        }
    }

    /**
     * 评论数量、阅读量
     */
    private void bindCommentCount(ImageView commentPhoto,TextView commentCountView,TextView readCountView,final News news,int themeId){
        // Shows either the comment count or the read count, never both. For example, comment_count
        // 5 gives "评论5" and an empty read text. With comment_count 0 the comment icon is hidden,
        // and a browse_count of 12 gives "阅读12". Any fraction in browse_count is rounded up by
        // Math.ceil, and a count of 0 leaves both texts empty.
        commentPhoto.setVisibility(View.VISIBLE);
        if (news.comment_count == 0) {
            commentCountView.setText("");
            commentPhoto.setVisibility(View.GONE);
            // The ceiling is cast to int, so values above Integer.MAX_VALUE clamp to that maximum.
            int readCount=(int)Math.ceil(news.browse_count);
            if (readCount > 0) {
                readCountView.setText("阅读" + readCount);
                if (themeId==1){
                    readCountView.setTextColor(activity.getResources()
                            .getColor(R.color.main_text_color_n));
                }else{
                    readCountView.setTextColor(activity.getResources()
                            .getColor(R.color.c));
                }
            } else {
                readCountView.setText("");
            }
        } else {
            readCountView.setText("");
            commentCountView.setText("评论" + news.comment_count);
            if (themeId==1){
                commentCountView.setTextColor(activity.getResources()
                        .getColor(R.color.main_text_color_n));
            }else{
                commentCountView.setTextColor(activity.getResources()
                        .getColor(R.color.c));
            }
        }

    }

    /**
     * The label is shown only when level_name is non-empty. Level 1 items are hidden everywhere
     * except position 0; for example, a level 1 item at position 0 shows its label, but the same
     * item at position 4 does not.
     */
    private void bindLevelLabel(TextView labelView,final News news,int position,int themeId){
        //评论等级
        labelView.setVisibility(View.VISIBLE);
        if(themeId==1){
            labelView.setBackgroundResource(R.drawable.item_text_label_night);
        }
        else{
            labelView.setBackgroundResource(R.drawable.item_text_label);
        }
        if (!TextUtils.isEmpty(news.level_name)) {
            labelView.setText(news.level_name);
            if ((news.level == 1)&&position!=0) {
                labelView.setVisibility(View.GONE);
            }
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        int count=newsList==null?0:newsList.size();
        return count;
    }

    @Override
    public long getItemId(int position) {
        long newsId;
        if(newsList!=null&&newsList.size()>position) {
            newsId = newsList.get(position).news_id;
        }
        else{
            Log.e(logTag,"** get item id is NO_ID");
            newsId = RecyclerView.NO_ID;
        }
        return newsId;
    }

    /**
     * One holder class serves all three layouts. Views missing from the inflated layout are left
     * null by findViewById, so each bind branch touches only the views its layout contains.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout newsLayout;
        public LinearLayout adLayout;
        public RelativeLayout radioLayout;
        public RelativeLayout recordLayout;
        public RelativeLayout largeImageLayout;
        public RelativeLayout newsLayoutOne;
        public LinearLayout  itemLayout;
        public  TextView titleView;
        public  TextView labelView;
        public  TextView sourceView;
        public  TextView commentCountView;
        public  TextView readCountView;
        public  TextView publishTimeView;
        public  ImageView commentPhoto;
        public ImageView rightImage;
        public ImageView leftImage;
        public LinearLayout threeImagesLayout;
        public ImageView image0;
        public ImageView image1;
        public ImageView image2;
        public ImageView largeImage;
        public ImageView chooseNewsButton;
        public ImageView avatarView;
        public ImageView wechatButton;
        public ImageView nextButton;
        public ImageView  playButton;
        public ImageView weiboButton;
        public ImageView shareButton;
        public ImageView  closeButton;
        public ImageView stopButton;
        public TextView recordTitle;
        public TextView recordRole;
        public TextView recordName;
        public SeekBar voiceSeekBar;
        public TextView newsIdView;
        public LinearLayout articleLayout;
        public RelativeLayout infoLayout;
        public TextView singleLabelView;
        public TextView singleSourceView;
        public TextView singleCommentCount;
        public TextView singleReadCount;
        public TextView singlePublishTime;
        public ImageView singleCommentPhoto;
        public TextView singleNewsIdView;
        public RelativeLayout singleInfoLayout;
        public TextView itemDivider;
        public RatioImageView gifImage;
        /**
         * Final reference to the inflated row view, the same object the base ViewHolder keeps as
         * itemView.
         */
        public final View rootView;
        public TextView recordDivider;
        public View recordBackground;
        public TextView recordText;
        public NewsViewHolder(View itemView) {
            super(itemView);
            newsLayout=(LinearLayout)itemView.findViewById(R.id.layout_news);
            adLayout=(LinearLayout)itemView.findViewById(R.id.layout_ad);
            radioLayout= (RelativeLayout)itemView.findViewById(R.id.layout_radio);
            recordLayout=(RelativeLayout)itemView.findViewById(R.id.layout_record);

            //正常样式
            largeImageLayout=(RelativeLayout)itemView. findViewById(R.id.rlylarge_image);
            newsLayoutOne=(RelativeLayout)itemView.findViewById(R.id.news_layout_1);
            itemLayout=(LinearLayout)itemView. findViewById(R.id.item_layout);
            titleView =  (TextView)itemView.findViewById(R.id.item_title);
            labelView = (TextView)itemView. findViewById(R.id.item_label);
            sourceView =  (TextView)itemView.findViewById(R.id.item_source);
            commentCountView =  (TextView)itemView.findViewById(R.id.comment_count);
            readCountView = (TextView) itemView.findViewById(R.id.read_count);
            publishTimeView =  (TextView)itemView.findViewById(R.id.publish_time);
            commentPhoto = (ImageView) itemView.findViewById(R.id.comment_photo);
            rightImage= (ImageView)itemView.findViewById(R.id
                    .alone_right_image);
            leftImage= (ImageView) itemView.findViewById(R.id.alone_left_image);
            threeImagesLayout =(LinearLayout)itemView. findViewById(R.id.item_three_images_layout);
            image0 = (ImageView)itemView. findViewById(R.id.item_image_0);
            image1 = (ImageView) itemView.findViewById(R.id.item_image_1);
            image2 = (ImageView) itemView.findViewById(R.id.item_image_2);
            largeImage = (ImageView) itemView.findViewById(R.id.large_image);
            chooseNewsButton = (ImageView) itemView.findViewById(R.id.imgVChooseNews);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);

            wechatButton = (ImageView) itemView.findViewById(R.id.imgVwexin);
            nextButton = (ImageView) itemView.findViewById(R.id.imgVnext);
            playButton = (ImageView) itemView.findViewById(R.id.imgVplay);
            weiboButton = (ImageView) itemView.findViewById(R.id.imgVweibo);
            shareButton = (ImageView) itemView.findViewById(R.id.imgVshare);
            closeButton = (ImageView) itemView.findViewById(R.id.imgVclose);
            stopButton = (ImageView) itemView.findViewById(R.id.imgVstop);
            recordTitle = (TextView) itemView.findViewById(R.id.tvRtitle);
            recordRole = (TextView) itemView.findViewById(R.id.tvRrole);
            recordName = (TextView) itemView.findViewById(R.id.tvRname);
            voiceSeekBar = (SeekBar) itemView.findViewById(R.id.voice_seekbar);

            newsIdView = (TextView)itemView. findViewById(R.id.test4NewsId);
            articleLayout = (LinearLayout)itemView. findViewById(R.id.article_layout);

            infoLayout =(RelativeLayout)itemView.findViewById(R.id.info_layout);
            singleLabelView = (TextView) itemView.findViewById(R.id.item_label_single);
            singleSourceView = (TextView) itemView.findViewById(R.id.item_source_single);
            singleCommentCount = (TextView)itemView. findViewById(R.id.comment_count_single);
            singleReadCount = (TextView)itemView. findViewById(R.id.read_count_single);
            singlePublishTime = (TextView) itemView.findViewById(R.id.publish_time_single);
            singleCommentPhoto = (ImageView)itemView. findViewById(R.id.comment_photo_single);
            singleNewsIdView = (TextView)itemView. findViewById(R.id.test4NewsId_single);
            singleInfoLayout =(RelativeLayout)itemView.findViewById(R.id.info_layout_single);
            itemDivider = (TextView)itemView.findViewById(R.id.item_divider);
            gifImage =(RatioImageView)itemView.findViewById(R.id.my_gif);

            recordDivider= (TextView)itemView.findViewById(R.id.record_divider);
            recordBackground = (View)itemView.findViewById(R.id.recordbg);
            recordText = (TextView)itemView.findViewById(R.id.recordt1);
            this.rootView=itemView;
        }
    }

    /**
     * Replaces the item in the shared list and rebinds only that row. A null list or an
     * out-of-range position is ignored without an error, and the caller sees the change in its own
     * list reference.
     */
    public void updateNews(News news, int position) {
        if (newsList == null || newsList.size() <= position) {
            return;
        }
        newsList.set(position, news);
        notifyItemChanged(position);
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that builds the adapter. It only changes buttons and forwards codes, and it reads
     * currentHolder and currentNews set by the last radio bind.
     */
    private Handler playerHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Code 0 (play) stores visible_view true in preferences and forwards 6 to the
                    // owner.
                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setBoolean("visible_view", true);
                    callbackHandler.sendEmptyMessage(6);
                    break;
                case 1:
                    // Code 1 (next) only forwards 7; any button change comes from later codes sent
                    // back to this handler.
                    callbackHandler.sendEmptyMessage(7);
                    break;
                case 2:
                    // Codes 2 and 3 (wechat and weibo taps) give the same button set: next, share
                    // and stop visible, the rest invisible.
                    currentHolder.playButton.setVisibility(View.INVISIBLE);
                    currentHolder.wechatButton.setVisibility(View.INVISIBLE);
                    currentHolder.weiboButton.setVisibility(View.INVISIBLE);
                    currentHolder.closeButton.setVisibility(View.INVISIBLE);
                    currentHolder.nextButton.setVisibility(View.VISIBLE);
                    currentHolder.shareButton.setVisibility(View.VISIBLE);
                    currentHolder.stopButton.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    currentHolder.playButton.setVisibility(View.INVISIBLE);
                    currentHolder.wechatButton.setVisibility(View.INVISIBLE);
                    currentHolder.weiboButton.setVisibility(View.INVISIBLE);
                    currentHolder.closeButton.setVisibility(View.INVISIBLE);
                    currentHolder.nextButton.setVisibility(View.VISIBLE);
                    currentHolder.shareButton.setVisibility(View.VISIBLE);
                    currentHolder.stopButton.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // Code 4 shows the wechat, weibo and close buttons and hides the rest; no
                    // listener in this adapter sends it.
                    currentHolder.playButton.setVisibility(View.INVISIBLE);
                    currentHolder.wechatButton.setVisibility(View.VISIBLE);
                    currentHolder.weiboButton.setVisibility(View.VISIBLE);
                    currentHolder.closeButton.setVisibility(View.VISIBLE);
                    currentHolder.nextButton.setVisibility(View.INVISIBLE);
                    currentHolder.shareButton.setVisibility(View.INVISIBLE);
                    currentHolder.stopButton.setVisibility(View.INVISIBLE);
                    break;
                case 5:
                    // Code 5 (close) picks play or next from viewState and reports it: 0 sends 10,
                    // 1 sends 11, and any other value, including the initial -1, sends 12.
                    if(viewState==0){
                        currentHolder.playButton.setVisibility(View.INVISIBLE);
                        currentHolder.nextButton.setVisibility(View.VISIBLE);
                        callbackHandler.sendEmptyMessage(10);
                    }
                    else if(viewState==1){
                        currentHolder.playButton.setVisibility(View.INVISIBLE);
                        currentHolder.nextButton.setVisibility(View.VISIBLE);
                        callbackHandler.sendEmptyMessage(11);
                    }else{
                        currentHolder.playButton.setVisibility(View.VISIBLE);
                        currentHolder.nextButton.setVisibility(View.INVISIBLE);
                        callbackHandler.sendEmptyMessage(12);
                    }
                    currentHolder.closeButton.setVisibility(View.INVISIBLE);
                    currentHolder.wechatButton.setVisibility(View.INVISIBLE);
                    currentHolder.weiboButton.setVisibility(View.INVISIBLE);
                    currentHolder.shareButton.setVisibility(View.VISIBLE);
                    currentHolder.stopButton.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    // Code 6 (stop) stores visible_view false and forwards 9 to the owner.
                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setBoolean("visible_view", false);
                    callbackHandler.sendEmptyMessage(9);
                    break;
                case 7:
                    // Codes 7, 8 and 9 record a new viewState of 6, 0 or 1 before changing
                    // buttons, so later codes 5 and 10 pick the matching layout.
                    viewState=6;
                    currentHolder.playButton.setVisibility(View.VISIBLE);
                    currentHolder.wechatButton.setVisibility(View.INVISIBLE);
                    currentHolder.weiboButton.setVisibility(View.INVISIBLE);
                    currentHolder.closeButton.setVisibility(View.INVISIBLE);
                    currentHolder.nextButton.setVisibility(View.INVISIBLE);
                    currentHolder.shareButton.setVisibility(View.VISIBLE);
                    currentHolder.stopButton.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    viewState=0;
                    currentHolder.playButton.setVisibility(View.INVISIBLE);
                    currentHolder.wechatButton.setVisibility(View.INVISIBLE);
                    currentHolder.weiboButton.setVisibility(View.INVISIBLE);
                    currentHolder.closeButton.setVisibility(View.INVISIBLE);
                    currentHolder.nextButton.setVisibility(View.VISIBLE);
                    currentHolder.shareButton.setVisibility(View.VISIBLE);
                    currentHolder.stopButton.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    viewState=1;
                    currentHolder.playButton.setVisibility(View.INVISIBLE);
                    currentHolder.wechatButton.setVisibility(View.INVISIBLE);
                    currentHolder.weiboButton.setVisibility(View.INVISIBLE);
                    currentHolder.closeButton.setVisibility(View.INVISIBLE);
                    currentHolder.nextButton.setVisibility(View.VISIBLE);
                    currentHolder.shareButton.setVisibility(View.VISIBLE);
                    currentHolder.stopButton.setVisibility(View.VISIBLE);
                    // 切换到下一个角色，越界时回到第一个
                    int nextIndex=currentRoleIndex+1;
                    currentRoleIndex=currentNews.nicknames.size()>nextIndex?nextIndex:0;
                    currentHolder.recordRole.setText(currentNews.roles.get(currentRoleIndex));
                    currentHolder.recordName.setText(currentNews.nicknames.get(currentRoleIndex));
                    currentHolder.recordTitle.setText(currentNews.title);
                    imageLoader.displayImage(currentNews.avatar_urls.get(currentRoleIndex), currentHolder.avatarView, defaultOptions);
                    break;
                case 10:
                    // Code 10 applies the same button rules as code 5 without notifying the owner;
                    // bindHolder sends it so a rebound radio row matches the stored viewState.
                    if(viewState==0){
                        currentHolder.playButton.setVisibility(View.INVISIBLE);
                        currentHolder.nextButton.setVisibility(View.VISIBLE);
                    }
                    else if(viewState==1){
                        currentHolder.playButton.setVisibility(View.INVISIBLE);
                        currentHolder.nextButton.setVisibility(View.VISIBLE);
                    }else{
                        currentHolder.playButton.setVisibility(View.VISIBLE);
                        currentHolder.nextButton.setVisibility(View.INVISIBLE);
                    }
                    currentHolder.closeButton.setVisibility(View.INVISIBLE);
                    currentHolder.wechatButton.setVisibility(View.INVISIBLE);
                    currentHolder.weiboButton.setVisibility(View.INVISIBLE);
                    currentHolder.shareButton.setVisibility(View.VISIBLE);
                    currentHolder.stopButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // The base Handler.handleMessage does nothing, so this call adds no behavior.
            super.handleMessage(msg);
        }
    };
}
