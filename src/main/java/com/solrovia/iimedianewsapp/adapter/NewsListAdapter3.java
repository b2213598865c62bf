/*
 * Turns a list of News entries into RecyclerView rows with one of several layouts: plain and image
 * articles, a radio player, a clickable image ad, an SDK ad, an image banner and three card
 * styles. getItemViewType derives a numeric type from each item's image_type and a few checks,
 * createNewsViewHolder inflates the layout for that type, and bindNewsItem fills the holder by
 * switching on the holder's own type. Clicks become Message objects sent to the caller's
 * callbackHandler. The radio row shares currentHolder, currentNews and the static pageIndex and
 * playState with itemHandler, which MainActivity also receives to drive the player buttons.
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

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.elrinix.appbase.ad.AdManager;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.ScreenUtils;
import com.elrinix.appbase.view.imageview.RatioImageView;
import com.solrovia.iimedianewsapp.MainActivity;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.comment.NewsItemBinder;
import com.solrovia.iimedianewsapp.util.ImageUrlUtils;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;
import com.obrozo.commonbiz.DelNewsActivity;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter3 extends RecyclerView.Adapter {
    /**
     * Log tag, used only by getItemId when a position falls outside the list.
     */
    private String tag = "RecycleNewsAdapter";

    //获取coreAction
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();

    /**
     * Used to inflate layouts and read resources. For a radio row it must also be a MainActivity,
     * because bindNewsItem casts it to one.
     */
    private Activity activity;
    private List<News> newsList;
    /**
     * Receives every outward event as a Message: what 1 opens an article, 3 is a tap on the
     * last-read marker, 14 is a banner tap, and 6, 7 and 9 to 12 come from the radio controls
     * through itemHandler.
     */
    private Handler callbackHandler;
    /**
     * When true, default-layout rows show the choose button, and tapping it adds or removes the
     * row's news id in selectedIds.
     */
    private boolean selectable = false;
    /**
     * Zero hides the last-read marker on every row. Any other value lets bindNewsItem show it on
     * the row whose id matches the stored preference.
     */
    private int recordEnabled = 0;
    /**
     * Ids of the news items picked while selectable is on. The toggle listener keeps each id in
     * the list at most once.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    /**
     * Scratch value that getItemViewType and bindNewsItem both overwrite on every call. It holds
     * no per-row state between calls.
     */
    private String imageType = null;
    /**
     * Smallest position at which the last-read marker has matched so far, with 0 meaning none yet.
     * A match is accepted only at this position or before it. If the marker matched at position 7,
     * a later match at 9 stays hidden, while a match at 4 moves the marker up.
     */
    private int recordPosition = 0;
    /**
     * False makes image rows show grey placeholders or leave images to NewsItemBinder.bindImage
     * instead of loading them.
     */
    private boolean loadImages = true;

    /**
     * Options for most image loads. listImageOptions is used only for the left thumbnail of type
     * 100 rows.
     */
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions listImageOptions;
    private DisplayImageOptions displayOptions;

    public final int viewTypeSideImage = 2;
    public final int viewTypeThreeImages = 3;
    public final int viewTypeLargeImage = 4;

    /**
     * Position of the radio row most recently bound, or 0 before any radio row has bound.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    private int currentPosition = 0;

    /**
     * Does not notify the adapter, so the new value only affects rows bound after this call.
     */
    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    /**
     * Gives each row a numeric type and falls back to 0 when the item lacks the data its own type
     * needs. bindNewsItem and createNewsViewHolder both key off this value, so all three methods
     * must agree on it.
     */
    @Override
    public int getItemViewType(int position) {
        // A position outside the list, or a null list, gets the default type of
        // RecyclerView.Adapter, which is 0.
        if (newsList == null || newsList.size() <= position) return super.getItemViewType(position);

        News Wn = newsList.get(position);
        // The returned manager is discarded. Every static SharedPreferencesMgr access in this
        // adapter comes right after this call, so keep the call in front of the read.
        coreAction.getSharedPreferencesSingleFileMgr();
        // When the stored "photo" preference is 1, every row becomes type 0, the text-only branch
        // of the default layout, whatever image_type the item carries.
        if (SharedPreferencesMgr.getInt("photo", 0) == 1) {
            imageType = "0";
        } else {
            imageType = Wn.image_type;
        }

        // A radio row (type 5) needs all five lists present and non-empty, with nicknames,
        // avatar_urls, roles, target_urls and share_urls all the same length, because the radio
        // code indexes them with one shared pageIndex. Any gap downgrades the row to type 0.
        if (imageType.equals(String.valueOf(5))
                && ((Wn.share_urls==null||Wn.target_urls==null||Wn.avatar_urls==null||Wn.nicknames==null||Wn.roles==null)
                ||Wn.nicknames.size()==0||(Wn.nicknames.size()!=Wn.avatar_urls.size())||(Wn.nicknames.size()!=Wn.roles.size())
                ||(Wn.target_urls.size()!=Wn.share_urls.size())||(Wn.nicknames.size()!=Wn.target_urls.size()))
                )
        {
            imageType = "0";
        }

        // A banner row (type 8) needs a recycle_newslist with a positive nCount and a non-empty
        // inner list. Otherwise it falls back to type 0.
        if (imageType.equals(String.valueOf(8))
                && (Wn.recycle_newslist==null||Wn.recycle_newslist.nCount<=0||Wn.recycle_newslist.newslist==null||Wn.recycle_newslist.newslist.size()<=0)
                )
        {
            imageType = "0";
        }

        // image_type must be a non-null decimal integer string. A null value fails at the equals
        // call above, and Integer.valueOf throws on any non-numeric text.
        return Integer.valueOf(imageType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns NewsViewHolder instances.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNewsItem((NewsViewHolder)holder, position);
    }

    protected ImageLoader imageLoader;

    /**
     * The list is kept by reference, not copied, so the caller's later edits to it show up only
     * after a notify call. The channel used for the last-read marker comes from setChannelId and
     * is -1 until that is called.
     */
    public NewsListAdapter3(Activity activity, List<News> newsList, Handler callbackHandler, int channelId, int recordEnabled, ImageLoader imageLoader) {
        this.activity = activity;
        this.newsList = newsList;
        this.callbackHandler = callbackHandler;
        this.recordEnabled = recordEnabled;
        this.imageLoader = imageLoader;
        imageOptions = ImageOptionsFactory.createDefaultOptions();
        listImageOptions=ImageOptionsFactory.createListOptions();
        displayOptions=ImageOptionsFactory.createDisplayOptions();
    }

    /**
     * Types 5 to 11 each get their own layout. Every other type, including 0, 1, 2, 3, 4 and 100,
     * shares news_list_item, and bindNewsItem picks the visible parts of that layout in its nested
     * switch.
     */
    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        View view;
        int layoutId;

        switch (viewType) {
            case 5:
                layoutId = R.layout.news_list_item_radio;
                view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                break;
            case 6:
                layoutId = R.layout.news_list_item_ad;
                view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                break;
            case 7:
                layoutId = R.layout.news_list_item_ad_sdk;
                view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                break;
            case 8:
                layoutId = R.layout.news_list_item_banner;
                view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                break;
            case 9:
                layoutId = R.layout.news_list_item_type_1_desc;
                view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                break;
            case 10:
                layoutId = R.layout.news_list_item_type_1_one_s_p;
                view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                break;
            case 11:
                layoutId = R.layout.news_list_item_type_1_one_b_p;
                view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                break;
            default:
                layoutId = R.layout.news_list_item;
                view = LayoutInflater.from(activity).inflate(layoutId, parent, false);
                break;
        }
        return new NewsViewHolder(view);
    }

    /**
     * First decides whether this row shows the last-read marker. It then binds content by the
     * holder's view type and installs click listeners that report back through callbackHandler or
     * itemHandler.
     */
    public void bindNewsItem(final NewsViewHolder holder, final int position) {
        final int int_theme = ThemeUtils.getCurrentTheme();
        final News news = newsList.get(position);

        // Channel 0 compares the item with the stored "record" id. Any other channel, including
        // the default -1, uses a key built from its number: channel 12 reads "channel12" and -1
        // reads "channel-1".
        if (channelId == 0) {
            coreAction.getSharedPreferencesSingleFileMgr();
            // Position 0 never gets the marker. The recordPosition test keeps the marker on the
            // earliest matching row this adapter has seen.
            if (news.news_id == SharedPreferencesMgr.getInt("record", 0) && position != 0 && recordEnabled != 0
                    && (recordPosition == 0 || recordPosition >= position)) {
                recordPosition = position;
                // In channel 0 a match at position 1 still sets recordPosition to 1 but hides the
                // marker. Because later matches must be at or before position 1, no row in this
                // channel shows it afterwards.
                if (position == 1) {
                    holder.recordLayout.setVisibility(View.GONE);
                } else {
                    holder.recordLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.recordLayout.setVisibility(View.GONE);
            }
        } else {
            coreAction.getSharedPreferencesSingleFileMgr();
            if (news.news_id == SharedPreferencesMgr.getInt("channel" + channelId, 0) && position != 0 && recordEnabled != 0) {
                if (recordPosition == 0 || recordPosition >= position) {
                    recordPosition = position;
                    holder.recordLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.recordLayout.setVisibility(View.GONE);
                }
            } else {
                holder.recordLayout.setVisibility(View.GONE);
            }
        }

        // The listener and colours are set only while the marker is visible, so a holder that is
        // hidden keeps whatever listener it had before.
        if (holder.recordLayout.getVisibility() == View.VISIBLE) {
            holder.recordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callbackHandler.sendEmptyMessage(3);
                }
            });
            // Theme 1 uses the v_1 and x_1 colours for the marker. Every other theme uses u and w.
            if (int_theme == 1) {
                holder.recordText.setTextColor(activity.getResources().getColor(R.color.v_1));
                holder.recordBackground.setBackgroundColor(activity.getResources().getColor(R.color.x_1));
            } else {
                holder.recordText.setTextColor(activity.getResources().getColor(R.color.u));
                holder.recordBackground.setBackgroundColor(activity.getResources().getColor(R.color.w));
            }
            holder.itemBinder.setDividerStyle(holder.recordDivider, int_theme);
        }

        // imageType is reset from the holder's view type, so this switch follows the layout the
        // holder was created with. Both methods must agree on how a News maps to a type,
        // and any new case here needs a matching layout in createNewsViewHolder.
        imageType = String.valueOf(holder.getItemViewType());
        switch(Integer.valueOf(imageType)) {
            case 5:
                // These three fields are the only link between itemHandler and the row it updates.
                // Handler cases 2 to 10 dereference currentHolder, so they must not arrive before
                // some radio row has bound.
                currentHolder = holder;
                currentNews = news;
                currentPosition = position;

                // pageIndex is shared, so it selects the same entry used by the previous radio
                // bind when that entry exists here, and the first one otherwise. The lists are
                // checked for equal length in getItemViewType.
                if (pageIndex >= news.nicknames.size()) {
                    pageIndex = 0;
                }
                holder.radioRole.setText(news.roles.get(pageIndex));
                holder.radioName.setText(news.nicknames.get(pageIndex));
                holder.radioTitle.setText(news.title);

                // Uses the same pageIndex as the role and name above, so avatar, role and name
                // always describe one entry.
                imageLoader.displayImage(news.avatar_urls.get(pageIndex), holder.avatarImage, imageOptions);

                ((MainActivity)activity).setChannelLists(news.nicknames, news.roles, news.avatar_urls, news.target_urls);
                ((MainActivity)activity).setPlayerViews(holder.radioRole, holder.radioName, holder.avatarImage, itemHandler);

                // Queued on itemHandler's looper rather than run inline, so the buttons are
                // refreshed from playState after this bind has returned.
                itemHandler.sendEmptyMessage(10);

                //准备视图、audioservice的事件
                ((MainActivity)activity).hideRedioControl();
                ((MainActivity)activity).startMusicService();

                // Button-to-message map for itemHandler: play 0, next 1, WeChat 2, Weibo 3, close
                // 5, stop 6.
                holder.playImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemHandler.sendEmptyMessage(0);
                        }
                    }
                );
                holder.nextImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemHandler.sendEmptyMessage(1);
                        }
                    }
                );
                holder.wechatImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemHandler.sendEmptyMessage(2);
                        }
                    }
                );
                holder.weiboImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemHandler.sendEmptyMessage(3);
                        }
                    }
                );
                holder.shareImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }
                );
                holder.closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemHandler.sendEmptyMessage(5);
                        }
                    }
                );
                holder.stopImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemHandler.sendEmptyMessage(6);
                        }
                    }
                );

                break;
            // Image ad row. It reports a click with the same message shape as openNews but does
            // not mark the item as read.
            case 6:
                // The ratio is applied only when it parses to a positive number. Otherwise the
                // RatioImageView keeps the ratio it already had.
                if (news.image_rate != null && ImageUrlUtils.parseRatio(news.image_rate) > 0) {
                    holder.gifImage.setRatio(ImageUrlUtils.parseRatio(news.image_rate));
                }
                Glide.with(activity).load(news.image).placeholder(R.mipmap.e404).error(R.mipmap.e404).centerCrop().into(holder.gifImage);

                holder.adLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // what 1 means open item. arg1 carries the news id, arg2 the adapter
                        // position and obj the News itself.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = news.news_id;
                        msg.arg2 = position;
                        msg.obj = news;

                        // An uptime of 0 is already in the past, so the message goes ahead of
                        // queued messages that carry a later time.
                        callbackHandler.sendMessageAtTime(msg, 0);
                    }
                });

                break;
            // SDK ad row. It is rendered like an article and reports show and click events to
            // AdManager through news.adRef.
            case 7:
                holder.titleView.setText(news.title);

                holder.itemBinder.bindLevelLabel(holder.labelView, news, position, int_theme);
                // Shows the item's import time formatted by
                // SettleTimeTools.getMarginTimeWithinDay, not the publish time of the other
                // layouts.
                holder.publishTimeView.setText(SettleTimeTools.getMarginTimeWithinDay(news.getImportTime()));

                holder.itemBinder.bindImage(
                        activity,
                        holder.largeImage,
                        news,
                        imageOptions,
                        loadImages,
                        imageLoader);

                // The listener checks adRef when the tap happens, so an ad without a reference is
                // simply not reported as clicked.
                holder.adSdkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (news.adRef != null) {
                            AdManager.getInstance(activity)
                                    .onAdClick(news.adRef, holder.adSdkLayout);
                        }
                    }
                });

                // Runs on every bind, so a row that scrolls away and is bound again reports
                // another show.
                if (news.adRef != null) {
                    AdManager.getInstance(activity)
                            .onAdShow(news.adRef, holder.adSdkLayout);
                }

                break;
            // Banner row. It shows the images and titles of news.recycle_newslist and forwards
            // taps with the tapped inner item.
            case 8:
                // Repeats the emptiness test from getItemViewType and also skips a layout without
                // the banner view. In either case the row is left unbound.
                if (holder.banner == null || (news.recycle_newslist==null||news.recycle_newslist.nCount<=0||news.recycle_newslist.newslist==null||news.recycle_newslist.newslist.size()<=0)) {
                    break;
                }
                //根据图片大小设置banner的大小
                sizeBanner(holder, news);

                // A new banner adapter is created on each bind. It loads each page's image URL
                // with Glide into the page's ImageView.
                holder.banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                    @Override
                    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                        loadBannerImage(banner, itemView, model, position);
                    }

                    public void loadBannerImage(BGABanner banner, ImageView itemView, String model, int position) {
                        Glide.with(itemView.getContext())
                                .load(model)
                                .placeholder(R.mipmap.e404)
                                .error(R.mipmap.e404)
                                .dontAnimate()
                                .centerCrop()
                                .into(itemView);
                    }
                });
                holder.banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                    @Override
                    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                        openBannerNews(banner, itemView, model, position);
                    }

                    public void openBannerNews(BGABanner banner, ImageView itemView, String model, int position) {
                        // The page index is used to index the inner list, so this bounds check
                        // guards against a page index beyond the list.
                        if (news.recycle_newslist != null && news.recycle_newslist.newslist != null && news.recycle_newslist.newslist.size() > position) {
                            Message msg = new Message();
                            // what 14 carries the outer banner item's id in arg1, the page index
                            // in arg2 and the tapped inner News in obj.
                            msg.what = 14;
                            msg.arg1 = news.news_id;
                            msg.arg2 = position;

                            msg.obj = news.recycle_newslist.newslist.get(position);
                            callbackHandler.sendMessageAtTime(msg, 0);
                        }
                    }
                });
                // Images and titles are built in the order of the inner list, so banner page i
                // shows inner item i. The click handler relies on this when it looks the item up
                // by page index.
                List<String> images_bak = new ArrayList<>();
                List<String> titles_bak = new ArrayList<>();
                for(News Wn : news.recycle_newslist.newslist) {
                    images_bak.add(Wn.image);
                    titles_bak.add(Wn.title);
                }
                holder.banner.setData(images_bak, titles_bak);


                break;
            // Card with a description. The summary appears only when it is non-null and non-empty,
            // and is hidden otherwise so a reused holder doesn't keep old text.
            case 9:
                //设置标题
                holder.itemBinder.bindTitle(activity, coreAction, holder.titleView, news.title, news.news_id, news.channel_id, int_theme, NewsItemBinder.MODE_DAY);
                if (news.summary != null && !TextUtils.equals(news.summary, "")) {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(news.summary);
                    holder.descView.setTextColor(activity.getResources().getColor(ThemeUtils.getSummaryColor(int_theme)));
                } else {
                    holder.descView.setVisibility(View.GONE);
                }
                // The count is shown followed by a fixed Chinese suffix, so 12 comments render as
                // "12 人评论".
                holder.commentCountView.setText(news.comment_count + " 人评论");
                holder.commentCountView.setTextColor(activity.getResources().getColor(ThemeUtils.getCommentCountColor(int_theme)));

                holder.itemBinder.bindSource(activity, holder.sourceView, holder.publishTimeView, holder.newsIdText, news, int_theme);

                // The whole card opens the article through openNews, which marks it read and sends
                // what 1.
                holder.typeOneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(holder, news, position);
                    }
                });

                break;
            // Same card as type 9 with an image on the right and without the description.
            case 10:
                holder.itemBinder.bindTitle(activity, coreAction, holder.titleView, news.title, news.news_id, news.channel_id, int_theme, NewsItemBinder.MODE_DAY);

                holder.commentCountView.setText(news.comment_count + " 人评论");
                holder.commentCountView.setTextColor(activity.getResources().getColor(ThemeUtils.getCommentCountColor(int_theme)));

                holder.itemBinder.bindSource(activity, holder.sourceView, holder.publishTimeView, holder.newsIdText, news, int_theme);

                holder.itemBinder.bindImage(
                        activity,
                        holder.rightImage,
                        news,
                        imageOptions,
                        loadImages,
                        imageLoader);

                holder.typeOneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(holder, news, position);
                    }
                });

                break;
            // Same card as type 10, but the image goes into largeImage.
            case 11:
                holder.itemBinder.bindTitle(activity, coreAction, holder.titleView, news.title, news.news_id, news.channel_id, int_theme, NewsItemBinder.MODE_DAY);

                holder.commentCountView.setText(news.comment_count + " 人评论");
                holder.commentCountView.setTextColor(activity.getResources().getColor(ThemeUtils.getCommentCountColor(int_theme)));

                holder.itemBinder.bindSource(activity, holder.sourceView, holder.publishTimeView, holder.newsIdText, news, int_theme);

                holder.itemBinder.bindImage(
                        activity,
                        holder.largeImage,
                        news,
                        imageOptions,
                        loadImages,
                        imageLoader);

                holder.typeOneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(holder, news, position);
                    }
                });

                break;
            // All remaining types share news_list_item. The inner switch uses the same imageType
            // to pick which regions of that layout show and which count and source views get
            // filled.
            default:
                holder.itemBinder.setDividerStyle(holder.itemDivider, int_theme);

                switch (Integer.valueOf(imageType)) {
                    // Type 1 shows a right-hand thumbnail and uses the single-line info row
                    // together with its matching label, count and source views.
                    case 1:
                        holder.largeImageLayout.setVisibility(View.GONE);
                        holder.newsLayoutOne.setVisibility(View.VISIBLE);
                        holder.threeImagesLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.infoLayoutSingle.setVisibility(View.VISIBLE);
                        holder.rightImage.setVisibility(View.VISIBLE);
                        holder.leftImage.setVisibility(View.GONE);
                        holder.itemBinder.bindLevelLabel(holder.labelSingleView, news, position, int_theme);
                        holder.itemBinder.bindCounts(
                                activity,
                                holder.commentPhotoSingle,
                                holder.commentCountSingleView,
                                holder.readCountSingleView,
                                news, int_theme);
                        holder.itemBinder.bindSource(activity, holder.sourceSingleView, holder.publishTimeSingleView, holder.newsIdSingleText, news, int_theme);
                        holder.itemBinder.bindImage(
                                activity,
                                holder.rightImage,
                                news,
                                imageOptions,
                                loadImages,
                                imageLoader);
                        holder.itemBinder.bindTitle(activity, coreAction, holder.titleView, news.title, news.news_id, news.channel_id, int_theme, NewsItemBinder.MODE_DAY);
                        break;
                    // Type 100 mirrors type 1 with the thumbnail on the left, loads it with
                    // listImageOptions, and passes viewTypeLargeImage instead of MODE_DAY to
                    // bindTitle.
                    case 100:
                        holder.largeImageLayout.setVisibility(View.GONE);
                        holder.newsLayoutOne.setVisibility(View.VISIBLE);
                        holder.threeImagesLayout.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.GONE);
                        holder.infoLayoutSingle.setVisibility(View.VISIBLE);
                        holder.rightImage.setVisibility(View.GONE);
                        holder.leftImage.setVisibility(View.VISIBLE);
                        holder.itemBinder.bindLevelLabel(holder.labelSingleView, news, position, int_theme);
                        holder.itemBinder.bindCounts(
                                activity,
                                holder.commentPhotoSingle,
                                holder.commentCountSingleView,
                                holder.readCountSingleView,
                                news, int_theme);
                        holder.itemBinder.bindSource(activity, holder.sourceSingleView, holder.publishTimeSingleView, holder.newsIdSingleText, news, int_theme);
                        holder.itemBinder.bindImage(
                                activity,
                                holder.leftImage,
                                news,
                                listImageOptions,
                                loadImages,
                                imageLoader);
                        holder.itemBinder.bindTitle(activity, coreAction, holder.titleView, news.title, news.news_id, news.channel_id, int_theme, NewsItemBinder.viewTypeLargeImage);
                        break;
                    // Type 3 shows three thumbnails: news.image in the first and the first two
                    // paths from images_path in the others.
                    case 3:
                        holder.largeImageLayout.setVisibility(View.GONE);
                        holder.newsLayoutOne.setVisibility(View.VISIBLE);
                        holder.rightImage.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.infoLayoutSingle.setVisibility(View.GONE);
                        holder.threeImagesLayout.setVisibility(View.VISIBLE);
                        holder.itemBinder.bindLevelLabel(holder.labelView, news, position, int_theme);
                        holder.itemBinder.bindCounts(
                                activity,
                                holder.commentPhoto,
                                holder.commentCountView,
                                holder.readCountView,
                                news, int_theme);
                        holder.itemBinder.bindSource(activity, holder.sourceView, holder.publishTimeView, holder.newsIdText, news, int_theme);
                        // Indexes 0 and 1 are read without a length check, so images_path must
                        // split into at least two entries for type 3.
                        String ImageHead[] = ImageUrlUtils.splitImagePaths(news.images_path);
                        // With loading off, the three slots get a grey background instead of
                        // images.
                        if (loadImages) {
                            imageLoader.displayImage(news.image, holder.image0, imageOptions);
                            imageLoader.displayImage(ImageHead[0], holder.image1, imageOptions);
                            imageLoader.displayImage(ImageHead[1], holder.image2, imageOptions);
                        } else {
                            holder.image0.setBackgroundColor(Color.parseColor("#C9C9C9"));
                            holder.image1.setBackgroundColor(Color.parseColor("#C9C9C9"));
                            holder.image2.setBackgroundColor(Color.parseColor("#C9C9C9"));
                        }
                        holder.itemBinder.bindTitle(activity, coreAction, holder.titleView, news.title, news.news_id, news.channel_id, int_theme, NewsItemBinder.MODE_DAY);
                        break;
                    // Type 4 shows one large image above the regular info row.
                    case 4:
                        holder.largeImageLayout.setVisibility(View.VISIBLE);
                        holder.newsLayoutOne.setVisibility(View.VISIBLE);
                        holder.threeImagesLayout.setVisibility(View.GONE);
                        holder.rightImage.setVisibility(View.GONE);
                        holder.leftImage.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.VISIBLE);
                        holder.infoLayoutSingle.setVisibility(View.GONE);
                        holder.itemBinder.bindLevelLabel(holder.labelView, news, position, int_theme);
                        holder.itemBinder.bindCounts(
                                activity,
                                holder.commentPhoto,
                                holder.commentCountView,
                                holder.readCountView,
                                news, int_theme);
                        holder.itemBinder.bindSource(activity, holder.sourceView, holder.publishTimeView, holder.newsIdText, news, int_theme);
                        holder.itemBinder.bindImage(
                                activity,
                                holder.largeImage,
                                news,
                                imageOptions,
                                loadImages,
                                imageLoader);
                        holder.itemBinder.bindTitle(activity, coreAction, holder.titleView, news.title, news.news_id, news.channel_id, int_theme, NewsItemBinder.MODE_DAY);
                        break;
                    // Types 0, 2 and any other unlisted value show title and info only, with no
                    // image. Type 0 is also what every item gets when the "photo" preference is 1.
                    default:
                        holder.largeImageLayout.setVisibility(View.GONE);
                        holder.newsLayoutOne.setVisibility(View.VISIBLE);
                        holder.rightImage.setVisibility(View.GONE);
                        holder.leftImage.setVisibility(View.GONE);
                        holder.threeImagesLayout.setVisibility(View.GONE);
                        holder.infoLayoutSingle.setVisibility(View.GONE);
                        holder.infoLayout.setVisibility(View.VISIBLE);

                        holder.itemBinder.bindLevelLabel(holder.labelView, news, position, int_theme);
                        holder.itemBinder.bindCounts(
                                activity,
                                holder.commentPhoto,
                                holder.commentCountView,
                                holder.readCountView,
                                news, int_theme);
                        holder.itemBinder.bindSource(activity, holder.sourceView, holder.publishTimeView, holder.newsIdText, news, int_theme);
                        holder.itemBinder.bindTitle(activity, coreAction, holder.titleView, news.title, news.news_id, news.channel_id, int_theme, NewsItemBinder.MODE_DAY);
                        break;
                }

                //显示选择框按钮及点击响应
                if(selectable) {
                    // The icon reflects whether the id is already in selectedIds, so a reused
                    // holder shows the right state for its new item.
                    holder.chooseNewsImage.setVisibility(View.VISIBLE);

                    // The id is boxed once so the listener works with Integer objects.
                    // ArrayList.remove then removes by value rather than treating the id as an
                    // index.
                    final Integer newsId = news.news_id;
                    if (selectedIds.contains(newsId)) {
                        holder.chooseNewsImage.setImageResource(R.mipmap.cycle_red);
                    } else {
                        holder.chooseNewsImage.setImageResource(R.mipmap.cycle_gray);
                    }

                    holder.chooseNewsImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        Integer curNewsId = newsId;
                        // Tapping toggles membership: an absent id is added and the icon turns
                        // red, a present id is removed and the icon turns grey.
                        if (!selectedIds.contains(curNewsId)) {
                            selectedIds.add(curNewsId);
                            holder.chooseNewsImage.setImageResource(R.mipmap.cycle_red);
                        } else {
                            selectedIds.remove(curNewsId);
                            holder.chooseNewsImage.setImageResource(R.mipmap.cycle_gray);
                        }
                        }
                    });
                } else {
                    holder.chooseNewsImage.setVisibility(View.GONE);
                }

                // Tapping anywhere in the article area opens the item through openNews.
                holder.articleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNews(holder, news, position);
                    }
                });

                // Both delete buttons start DelNewsActivity for a result, passing the item and the
                // current user id.
                holder.deleteNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The request code DEL_NEWS_REQUEST identifies this delete flow in the activity's
                        // onActivityResult.
                        DelNewsActivity.intentToForResult(activity, v, news, ThemeUtils.getUserId(activity), DelNewsActivity.DEL_NEWS_REQUEST);
                    }
                });
                holder.deleteNewsSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DelNewsActivity.intentToForResult(activity, v, news, ThemeUtils.getUserId(activity), DelNewsActivity.DEL_NEWS_REQUEST);
                    }
                });

                break;
        }
    }

    /**
     * Marks the item read unless skip_way is 3, then always sends what 1 with id, position and the
     * News itself to callbackHandler.
     */
    private void openNews(final NewsViewHolder holder, final News news, final int position) {
        //当点击一条新闻时，将新闻的标题设置为已读样式
        if (news.skip_way != 3) {
            // The title colour changes right away. Read ids are stored per channel and appended
            // only when absent, so tapping twice keeps one entry.
            holder.titleView.setTextColor(activity.getResources().getColor(R.color.c));
            ArrayList<Integer> readeds = coreAction.getSharedPreferencesFilesMgr().getReadeds(news.channel_id);
            if (!readeds.contains(news.news_id)) {
                readeds.add(news.news_id);
                coreAction.getSharedPreferencesFilesMgr().saveReadeds(news.channel_id, readeds);
            }
        }

        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = news.news_id;
        msg.arg2 = position;
        msg.obj = news;

        callbackHandler.sendMessageAtTime(msg, 0);
    }

    /**
     * Resizes the banner so its height follows the item's width-to-height ratio. Nothing changes
     * when the ratio is missing or does not parse to a positive number.
     */
    private void sizeBanner(final NewsViewHolder holder, final News news) {
        if (news.image_rate == null) return;
        if (ImageUrlUtils.parseRatio(news.image_rate) <= 0) return;

        // The width is worked out once per holder and cached. The height is recomputed on every
        // bind from that item's ratio.
        if (holder.bannerWidth == 0 || holder.bannerHeight == 0) {
            // The width is the screen width minus 30 dp. On a 1080 px wide screen at density 3, 30
            // dp is 90 px, giving 990.
            holder.bannerWidth = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPx(activity, 30);
        }
        // The cast truncates toward zero. With a width of 990 and a ratio of 2.0 the height is
        // 495, and with a ratio of 3.0 it is 330.
        holder.bannerHeight = (int)(holder.bannerWidth / ImageUrlUtils.parseRatio(news.image_rate));

        // If either side works out to zero or less, the banner keeps its current layout
        // parameters.
        if (holder.bannerWidth > 0 && holder.bannerHeight > 0) {
            ViewGroup.LayoutParams params = holder.banner.getLayoutParams();
            params.width = holder.bannerWidth;
            params.height = holder.bannerHeight;
            holder.banner.setLayoutParams(params);
        }
    }

    //设置频道id
    public void setChannelId(int channelId) {
        // Selects which stored id bindNewsItem compares for the last-read marker. Only 0 uses the
        // "record" key.
        this.channelId = channelId;
    }

    private int channelId = -1;

    //当前页索引
    private static int pageIndex = 0;

    /**
     * Static like pageIndex, so it is shared by every adapter instance. It is -1 until set, and
     * itemHandler sets 6, 0 or 1. Cases 5 and 10 treat 0 and 1 as playing, showing next and hiding
     * play, and anything else as stopped.
     */
    private static int playState = -1;

    /**
     * Holder of the radio row last bound. It is reassigned on every radio bind, so itemHandler
     * always updates the most recent radio holder.
     */
    private NewsViewHolder currentHolder;

    private News currentNews;

    @Override
    public int getItemCount() {
        return null != newsList ? newsList.size() : 0;
    }

    /**
     * Returns the item's news id, or -1, the value of RecyclerView.NO_ID, when the position is out
     * of range.
     */
    @Override
    public long getItemId(int position) {
        long rs = -1;
        if (null != newsList && newsList.size() > position) {
            News Wn = newsList.get(position);
            rs = Wn.news_id;
        } else {
            Log.e(tag, "** get item id is NO_ID");
        }
        return rs;
    }

    /**
     * Replaces one entry and refreshes only that row. A position outside the list is ignored
     * without any error.
     */
    public void updateNews(News news, int position) {
        if (null != newsList && newsList.size() > position) {
            newsList.set(position, news);
            notifyItemChanged(position);

        }
    }

    //处理电台条目的播放控制按钮显示及相关事件
    private Handler itemHandler = new Handler() {
        // Drives the radio row's buttons. Some messages only change which buttons show, while
        // others also update playState, a preference or callbackHandler. It runs on the looper of
        // the thread that built the adapter.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Play pressed: stores "visible_view" as true and asks callbackHandler (what 6) to
                // start playback.
                case 0:

                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setBoolean("visible_view", true);
                    callbackHandler.sendEmptyMessage(6);

                    break;
                // Next pressed: only forwards what 7 to callbackHandler.
                case 1:
                        callbackHandler.sendEmptyMessage(7);
                    break;
                // WeChat and Weibo taps (2 and 3) switch to the next, share and stop buttons and
                // hide play, the share targets and close.
                case 2:
                    currentHolder.playImage.setVisibility(View.INVISIBLE);
                    currentHolder.wechatImage.setVisibility(View.INVISIBLE);
                    currentHolder.weiboImage.setVisibility(View.INVISIBLE);
                    currentHolder.closeImage.setVisibility(View.INVISIBLE);
                    currentHolder.nextImage.setVisibility(View.VISIBLE);
                    currentHolder.shareImage.setVisibility(View.VISIBLE);
                    currentHolder.stopImage.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    currentHolder.playImage.setVisibility(View.INVISIBLE);
                    currentHolder.wechatImage.setVisibility(View.INVISIBLE);
                    currentHolder.weiboImage.setVisibility(View.INVISIBLE);
                    currentHolder.closeImage.setVisibility(View.INVISIBLE);
                    currentHolder.nextImage.setVisibility(View.VISIBLE);
                    currentHolder.shareImage.setVisibility(View.VISIBLE);
                    currentHolder.stopImage.setVisibility(View.VISIBLE);
                    break;
                // Shows the WeChat, Weibo and close buttons and hides the playback buttons.
                // Message 5 from close switches back.
                case 4:
                    currentHolder.playImage.setVisibility(View.INVISIBLE);
                    currentHolder.wechatImage.setVisibility(View.VISIBLE);
                    currentHolder.weiboImage.setVisibility(View.VISIBLE);
                    currentHolder.closeImage.setVisibility(View.VISIBLE);
                    currentHolder.nextImage.setVisibility(View.INVISIBLE);
                    currentHolder.shareImage.setVisibility(View.INVISIBLE);
                    currentHolder.stopImage.setVisibility(View.INVISIBLE);
                    break;
                // Close pressed: restores the playback buttons from playState and tells
                // callbackHandler which state it was in. A playState of 0 sends 10, 1 sends 11,
                // and -1 or 6 sends 12 and shows play.
                case 5:
                    if (playState == 0) {
                        currentHolder.playImage.setVisibility(View.INVISIBLE);
                        currentHolder.nextImage.setVisibility(View.VISIBLE);
                        callbackHandler.sendEmptyMessage(10);
                    } else if (playState == 1) {
                        currentHolder.playImage.setVisibility(View.INVISIBLE);
                        currentHolder.nextImage.setVisibility(View.VISIBLE);
                        callbackHandler.sendEmptyMessage(11);
                    } else {
                        currentHolder.playImage.setVisibility(View.VISIBLE);
                        currentHolder.nextImage.setVisibility(View.INVISIBLE);
                        callbackHandler.sendEmptyMessage(12);
                    }
                    currentHolder.closeImage.setVisibility(View.INVISIBLE);
                    currentHolder.wechatImage.setVisibility(View.INVISIBLE);
                    currentHolder.weiboImage.setVisibility(View.INVISIBLE);
                    currentHolder.shareImage.setVisibility(View.VISIBLE);
                    currentHolder.stopImage.setVisibility(View.VISIBLE);
                    break;
                // Stop pressed: stores "visible_view" as false and sends what 9 to
                // callbackHandler.
                case 6:

                    coreAction.getSharedPreferencesSingleFileMgr();
                    SharedPreferencesMgr.setBoolean("visible_view", false);
                    callbackHandler.sendEmptyMessage(9);
                    break;
                // Stopped: sets playState to 6 and shows only play, share and stop.
                case 7:
                    playState = 6;
                    currentHolder.playImage.setVisibility(View.VISIBLE);
                    currentHolder.wechatImage.setVisibility(View.INVISIBLE);
                    currentHolder.weiboImage.setVisibility(View.INVISIBLE);
                    currentHolder.closeImage.setVisibility(View.INVISIBLE);
                    currentHolder.nextImage.setVisibility(View.INVISIBLE);
                    currentHolder.shareImage.setVisibility(View.VISIBLE);
                    currentHolder.stopImage.setVisibility(View.VISIBLE);
                    break;
                // Playing: sets playState to 0 and shows next, share and stop.
                case 8:
                    playState = 0;
                    currentHolder.playImage.setVisibility(View.INVISIBLE);
                    currentHolder.wechatImage.setVisibility(View.INVISIBLE);
                    currentHolder.weiboImage.setVisibility(View.INVISIBLE);
                    currentHolder.closeImage.setVisibility(View.INVISIBLE);
                    currentHolder.nextImage.setVisibility(View.VISIBLE);
                    currentHolder.shareImage.setVisibility(View.VISIBLE);
                    currentHolder.stopImage.setVisibility(View.VISIBLE);
                    break;
                // Moves to the next entry: sets playState to 1, shows next, share and stop, and
                // advances the shared pageIndex before redrawing role, name, title and avatar.
                case 9:
                    playState = 1;
                    currentHolder.playImage.setVisibility(View.INVISIBLE);
                    currentHolder.wechatImage.setVisibility(View.INVISIBLE);
                    currentHolder.weiboImage.setVisibility(View.INVISIBLE);
                    currentHolder.closeImage.setVisibility(View.INVISIBLE);
                    currentHolder.nextImage.setVisibility(View.VISIBLE);
                    currentHolder.shareImage.setVisibility(View.VISIBLE);
                    currentHolder.stopImage.setVisibility(View.VISIBLE);

                    //切换到下一条，到末尾后回到第一条
                    if (currentNews.nicknames.size() > pageIndex + 1) {
                        // Wraps to the first entry after the last one. With three nicknames, index
                        // 1 goes to 2, and index 2 goes back to 0.
                        pageIndex++;
                    } else {
                        pageIndex = 0;
                    }
                    currentHolder.radioRole.setText(currentNews.roles.get(pageIndex));
                    currentHolder.radioName.setText(currentNews.nicknames.get(pageIndex));
                    currentHolder.radioTitle.setText(currentNews.title);
                    imageLoader.displayImage(currentNews.avatar_urls.get(pageIndex), currentHolder.avatarImage, imageOptions);

                    break;
                // Refreshes the buttons from playState without changing any state or messaging
                // callbackHandler. bindNewsItem sends this after every radio bind.
                case 10:
                    if (playState == 0) {
                        currentHolder.playImage.setVisibility(View.INVISIBLE);
                        currentHolder.nextImage.setVisibility(View.VISIBLE);
                    } else if (playState == 1) {
                        currentHolder.playImage.setVisibility(View.INVISIBLE);
                        currentHolder.nextImage.setVisibility(View.VISIBLE);
                    } else {
                        currentHolder.playImage.setVisibility(View.VISIBLE);
                        currentHolder.nextImage.setVisibility(View.INVISIBLE);
                    }
                    currentHolder.closeImage.setVisibility(View.INVISIBLE);
                    currentHolder.wechatImage.setVisibility(View.INVISIBLE);
                    currentHolder.weiboImage.setVisibility(View.INVISIBLE);
                    currentHolder.shareImage.setVisibility(View.VISIBLE);
                    currentHolder.stopImage.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Looks up every view any of the row layouts might contain. Views absent from the inflated
     * layout stay null, so bindNewsItem touches only the fields that belong to the holder's view
     * type.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view passed to the RecyclerView.ViewHolder constructor.
         */
        public final View itemView;
        public LinearLayout newsLayout;
        public LinearLayout adLayout;
        public RelativeLayout radioLayout;
        public RelativeLayout recordLayout;
        public RelativeLayout largeImageLayout;
        public RelativeLayout newsLayoutOne;
        public LinearLayout itemLayout;
        public TextView titleView;
        public TextView labelView;
        public TextView sourceView;
        public TextView commentCountView;
        public TextView readCountView;
        public TextView publishTimeView;
        public ImageView commentPhoto;
        public ImageView rightImage;
        public ImageView leftImage;
        public LinearLayout threeImagesLayout;
        public ImageView image0;
        public ImageView image1;
        public ImageView image2;
        public ImageView largeImage;
        public ImageView chooseNewsImage;
        public ImageView avatarImage;
        public ImageView wechatImage;
        public ImageView nextImage;
        public ImageView playImage;
        public ImageView weiboImage;
        public ImageView shareImage;
        public ImageView closeImage;
        public ImageView stopImage;
        public TextView radioTitle;
        public TextView radioRole;
        public TextView radioName;
        public SeekBar voiceSeekBar;
        public TextView newsIdText;
        public LinearLayout articleLayout;

        public RelativeLayout infoLayout;
        public TextView labelSingleView;
        public TextView sourceSingleView;
        public TextView commentCountSingleView;
        public TextView readCountSingleView;
        public TextView publishTimeSingleView;
        public ImageView commentPhotoSingle;
        public TextView newsIdSingleText;
        public RelativeLayout infoLayoutSingle;
        public TextView itemDivider;

        public RatioImageView gifImage;

        public TextView recordDivider;
        public View recordBackground;
        public TextView recordText;

        public ImageView deleteNews, deleteNewsSingle;

        /**
         * Null in every layout except the banner one. The two sizes are cached per holder by
         * sizeBanner and are 0 until its first call.
         */
        private BGABanner banner;
        private int bannerWidth;
        private int bannerHeight;

        public TextView descView;
        public RelativeLayout typeOneLayout;
        public RelativeLayout adSdkLayout;

        /**
         * Each holder gets its own binder, which formats titles, labels, counts, sources, dividers
         * and images for the row.
         */
        private NewsItemBinder itemBinder = new NewsItemBinder();

        public NewsViewHolder(final View view) {
            super(view);
            newsLayout = (LinearLayout) view.findViewById(com.solrovia.iimedianewsapp.R.id.layout_news);
            adLayout = (LinearLayout) view.findViewById(com.solrovia.iimedianewsapp.R.id.layout_ad);
            radioLayout = (RelativeLayout) view.findViewById(com.solrovia.iimedianewsapp.R.id.layout_radio);
            recordLayout = (RelativeLayout) view.findViewById(com.solrovia.iimedianewsapp.R.id.layout_record);
            largeImageLayout = (RelativeLayout) view.findViewById(R.id.rlylarge_image);
            newsLayoutOne = (RelativeLayout) view.findViewById(R.id.news_layout_1);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            titleView = (TextView) view.findViewById(R.id.item_title);
            labelView = (TextView) view.findViewById(R.id.item_label);
            sourceView = (TextView) view.findViewById(R.id.item_source);
            commentCountView = (TextView) view.findViewById(R.id.comment_count);
            readCountView = (TextView) view.findViewById(R.id.read_count);
            publishTimeView = (TextView) view.findViewById(R.id.publish_time);
            commentPhoto = (ImageView) view.findViewById(R.id.comment_photo);
            rightImage = (ImageView) view.findViewById(R.id.alone_right_image);
            leftImage = (ImageView) view.findViewById(R.id.alone_left_image);
            threeImagesLayout = (LinearLayout) view.findViewById(R.id.item_three_images_layout);
            image0 = (ImageView) view.findViewById(R.id.item_image_0);
            image1 = (ImageView) view.findViewById(R.id.item_image_1);
            image2 = (ImageView) view.findViewById(R.id.item_image_2);
            largeImage = (ImageView) view.findViewById(R.id.large_image);
            chooseNewsImage = (ImageView) view.findViewById(R.id.imgVChooseNews);
            avatarImage = (ImageView) view.findViewById(R.id.avatar);
            wechatImage = (ImageView) view.findViewById(R.id.imgVwexin);
            nextImage = (ImageView) view.findViewById(R.id.imgVnext);
            playImage = (ImageView) view.findViewById(R.id.imgVplay);
            weiboImage = (ImageView) view.findViewById(R.id.imgVweibo);
            shareImage = (ImageView) view.findViewById(R.id.imgVshare);
            closeImage = (ImageView) view.findViewById(R.id.imgVclose);
            stopImage = (ImageView) view.findViewById(R.id.imgVstop);
            radioTitle = (TextView) view.findViewById(R.id.tvRtitle);
            radioRole = (TextView) view.findViewById(R.id.tvRrole);
            radioName = (TextView) view.findViewById(R.id.tvRname);
            voiceSeekBar = (SeekBar) view.findViewById(R.id.voice_seekbar);
            newsIdText = (TextView) view.findViewById(R.id.test4NewsId);
            articleLayout = (LinearLayout)view.findViewById(R.id.article_layout);
            infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);
            labelSingleView = (TextView) view.findViewById(R.id.item_label_single);
            sourceSingleView = (TextView) view.findViewById(R.id.item_source_single);
            commentCountSingleView = (TextView) view.findViewById(R.id.comment_count_single);
            readCountSingleView = (TextView) view.findViewById(R.id.read_count_single);
            publishTimeSingleView = (TextView) view.findViewById(R.id.publish_time_single);
            commentPhotoSingle = (ImageView) view.findViewById(R.id.comment_photo_single);
            newsIdSingleText = (TextView) view.findViewById(R.id.test4NewsId_single);
            infoLayoutSingle = (RelativeLayout) view.findViewById(R.id.info_layout_single);
            itemDivider = (TextView) view.findViewById(R.id.item_divider);
            gifImage = (RatioImageView) view.findViewById((R.id.my_gif));

            recordDivider = (TextView) view.findViewById(R.id.record_divider);
            recordBackground = (View) view.findViewById(R.id.recordbg);
            recordText = (TextView) view.findViewById(R.id.recordt1);

            deleteNews = (ImageView) view.findViewById(R.id.del_news);
            deleteNewsSingle = (ImageView) view.findViewById(R.id.del_news_single);
            // The delete buttons are made visible only when the layout has both of them.
            if(deleteNews != null && deleteNewsSingle != null){
                deleteNews.setVisibility(View.VISIBLE);
                deleteNewsSingle.setVisibility(View.VISIBLE);
            }
            banner = (BGABanner) view.findViewById(R.id.bga_banner);

            descView = (TextView) view.findViewById(R.id.item_desc);
            typeOneLayout = (RelativeLayout) view.findViewById(R.id.layout_type_1);
            adSdkLayout = (RelativeLayout) view.findViewById(R.id.layout_ad_sdk);

            this.itemView = view;
        }
    }

}
