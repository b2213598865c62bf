/*
 * Binds News items into RecyclerView rows that are all inflated from one item layout. Each bind
 * first makes every toggled section visible again, then hides what the item does not use, so a
 * recycled row never keeps the previous item's layout. Per-row choices come from shared
 * preferences reached through the application's CoreAction: text size, image mode, the stored
 * last-seen news id per channel and the per-channel read list. Taps are forwarded as messages to
 * the Handler given to the constructor. In edit mode, selected news ids collect in a list that the
 * caller reads with getSelectedNewsIds and clears with clearSelectedNews.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.activity.UgcChannelDetailActivity;
import com.solrovia.iimedianewsapp.util.ImageUrlUtils;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List<News> newsList;
    private Handler handler;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Used for right, large and three-image rows; nightImageOptions is used only for left-image
     * rows.
     */
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions nightImageOptions;
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    /**
     * Overwritten by the constructor; any value below 2 hides the record row on every bind.
     */
    private short listType = 2;

    private boolean editMode = false;   // 是否为编辑模式
    private int scrollIndex = 0;
    private ArrayList<Integer> selectedNewsIds = new ArrayList<>();     // 选中的新闻Id列表
    /**
     * Rewritten on every bind, so it only holds the mode chosen for the row currently being bound.
     */
    private String imageType = null;
    /**
     * Lowest nonzero position at which a row matching a stored last-seen id has been bound. Once
     * it is set, only matches at or above it show the record row.
     */
    private int firstNewsPosition = 0;

    /**
     * When false, image rows keep their layout but get a grey #C9C9C9 background instead of a
     * loaded image.
     */
    private boolean loadImages = true;      // 是否加载图片
    /**
     * Only the first, case-sensitive occurrence in the title is coloured red; null turns
     * highlighting off.
     */
    private String highlightKeyword;        // 需要高亮的关键词

    public NewsListAdapter2(Context context, List<News> newsList, Handler handler, short listType) {
        this.context = context;
        this.newsList = newsList;
        this.handler = handler;
        this.listType = listType;

        imageOptions = ImageOptionsFactory.getDefaultOptions();
        nightImageOptions = ImageOptionsFactory.createListOptions();
    }

    /**
     * Redraws every row so the selection circles appear or disappear; selected ids are kept when
     * the mode changes.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller must trigger a
     * refresh.
     */
    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    /**
     * Returns the live field, not a copy, so the caller sees selections as they happen.
     */
    public ArrayList<Integer> getSelectedNewsIds() {
        return selectedNewsIds;
    }

    public void clearSelectedNews() {
        if (selectedNewsIds != null) {
            this.selectedNewsIds.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsViewHolder(parent, viewType);
    }

    /**
     * The unchecked cast holds because onCreateViewHolder only ever creates NewsViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NewsViewHolder) holder, position);
    }

    public NewsViewHolder createNewsViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.news_list_item,parent,false);
        NewsViewHolder viewHolder = new NewsViewHolder(v);
        return viewHolder;
    }

    /**
     * Fills one row from newsList at position. Visibility, texts, colours and listeners are all
     * set again on each call, because the holder may have shown another item before.
     */
    public void bindViewHolder(final NewsViewHolder holder, final int position) {
        final News news = newsList.get(position);
        // Resets sections that a previous item may have hidden; the branches below hide them again
        // where needed.
        holder.infoLayout.setVisibility(View.VISIBLE);
        holder.infoLayoutSingle.setVisibility(View.VISIBLE);
        holder.itemLayout.setVisibility(View.VISIBLE);
        holder.labelView.setVisibility(View.VISIBLE);
        holder.singleLabelView.setVisibility(View.VISIBLE);
        holder.commentPhotoView.setVisibility(View.VISIBLE);
        holder.singleCommentPhotoView.setVisibility(View.VISIBLE);

        // The comment and read counts are exclusive. With no comments, the comment icon is hidden
        // and the read count shows only if positive; with comments, the read count is blanked.
        if (news.comment_count == 0) {
            holder.commentCountView.setText("");
            holder.singleCommentCountView.setText("");
            holder.commentPhotoView.setVisibility(View.GONE);
            holder.singleCommentPhotoView.setVisibility(View.GONE);

            // Rounds up, so a count of 2.3 shows as 3; a value of 0 leaves the text empty.
            int browseCount = (int) Math.ceil(news.browse_count);
            if (browseCount > 0) {
                holder.readCountView.setText("阅读" + browseCount);
                holder.singleReadCountView.setText("阅读" + browseCount);
            } else {
                holder.readCountView.setText("");
                holder.singleReadCountView.setText("");
            }

        } else {
            holder.readCountView.setText("");
            holder.singleReadCountView.setText("");
            holder.commentCountView.setText("评论" + news.comment_count);
            holder.singleCommentCountView.setText("评论"  + news.comment_count);
        }

        // Both stored ids default to 0. A match against either the channel key ("channel" plus
        // channel_id) or the "record" key marks this row as the last-seen boundary.
        int channelNewsId = coreAction.getSharedPreferencesSingleFileMgr().getInt("channel" + news.channel_id, 0);
        int recommendNewsId = coreAction.getSharedPreferencesSingleFileMgr().getInt("record", 0);
        if (news.news_id == channelNewsId || news.news_id == recommendNewsId) {
            // Trace: a first match at position 5 sets 5 and shows the row. A later match at 8
            // fails 5 >= 8 and is hidden. A match at 3 passes, resets the value to 3 and shows.
            // Position 0 never shows the row.
            if (position != 0 && (firstNewsPosition == 0 || firstNewsPosition >= position)) {
                firstNewsPosition = position;
                // In channel 0 the boundary at position 1 stays hidden, though firstNewsPosition
                // is still set to 1.
                if (news.channel_id == 0 && position == 1) {
                    holder.recordLayout.setVisibility(View.GONE);
                } else {
                    holder.recordLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.recordLayout.setVisibility(View.GONE);
            }

        } else {
            holder.recordLayout.setVisibility(View.GONE);
        }

        if (listType < 2) {
            holder.recordLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(news.level_name)) {
            // Theme mode 1 takes the day background; every other mode takes the night one.
            if (ThemeUtils.getThemeMode() == 1) {
                holder.labelView.setBackgroundResource(R.drawable.item_text_label);
                holder.singleLabelView.setBackgroundResource(R.drawable.item_text_label);

            } else {
                holder.labelView.setBackgroundResource(R.drawable.item_text_label_night);
                holder.singleLabelView.setBackgroundResource(R.drawable.item_text_label_night);
            }

            holder.labelView.setText(news.level_name);
            holder.singleLabelView.setText(news.level_name);

        } else {
            holder.labelView.setVisibility(View.GONE);
            holder.singleLabelView.setVisibility(View.GONE);
        }

        // Outside edit mode the circle is hidden, but its old listener stays attached to the view.
        if (editMode) {
            holder.chooseNewsView.setVisibility(View.VISIBLE);
            final Integer newsIdValue = news.news_id;
            // Red marks an id already in selectedNewsIds, grey one that is not, so the circle
            // survives rebinding.
            if (selectedNewsIds.contains(newsIdValue)) {
                holder.chooseNewsView.setImageResource(R.mipmap.cycle_red);
            } else {
                holder.chooseNewsView.setImageResource(R.mipmap.cycle_gray);
            }

            // Toggles this news id in the shared selection and repaints the circle at once,
            // without a rebind.
            holder.chooseNewsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer newsId = news.news_id;
                    if (!selectedNewsIds.contains(newsId)) {
                        selectedNewsIds.add(newsId);
                        holder.chooseNewsView.setImageResource(R.mipmap.cycle_red);

                    } else {
                        // The argument is a boxed Integer, so remove(Object) deletes by value;
                        // passing an int would remove by index instead.
                        selectedNewsIds.remove(newsId);
                        holder.chooseNewsView.setImageResource(R.mipmap.cycle_gray);
                    }
                }
            });
        } else {
            holder.chooseNewsView.setVisibility(View.GONE);
        }

        // Preference value 1 gives 26sp text limited to 3 lines; any other value gives 17sp.
        int textSize = coreAction.getSharedPreferencesSingleFileMgr().getInt("textsize", 0);
        if (textSize == 1) {
            holder.titleView.setTextSize(26);
            holder.titleView.setMaxLines(3);
        } else {
            holder.titleView.setTextSize(17);
        }
        holder.titleView.setText(news.title);
        // Example: the title "Mars rover lands" with keyword "rover" gives indexOf 5, so red
        // covers characters 5 to 10. With no match, the plain title set above stays.
        if (highlightKeyword != null) { // 需要匹配关键词
            SpannableStringBuilder style = new SpannableStringBuilder(holder.titleView.getText().toString());

            int beginIndex = news.title.indexOf(highlightKeyword);
            if (beginIndex >= 0) {
                int endIndex = beginIndex + highlightKeyword.length();
                style.setSpan(new ForegroundColorSpan(Color.RED), beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.titleView.setText(style);
            }
        }

        // An empty media name falls back to a fixed label on both the plain and the single info
        // line.
        holder.sourceView.setText(news.media_name.equals("") ? "示例资讯" : news.media_name);
        holder.singleSourceView.setText(news.media_name.equals("") ? "示例资讯" : news.media_name);

        // Both source labels open the same channel through openUgcChannel.
        holder.sourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUgcChannel(news);
            }
        });

        // 点击媒体名打开对应的订阅频道
        holder.singleSourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUgcChannel(news);
            }
        });

        // Both info lines show the same import time, formatted relative to the current day.
        holder.publishTimeView.setText(SettleTimeTools.getMarginTimeWithinDay(news.getImportTime()));
        holder.singlePublishTimeView.setText(SettleTimeTools.getMarginTimeWithinDay(news.getImportTime()));

        holder.newsIdView.setText("new_Id:" + news.news_id);
        holder.singleNewsIdView.setText("new_Id:" + news.news_id);

        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);

        // Photo preference 1 forces mode "0", which falls to the no-image branch whatever the
        // item's image_type.
        int imageMode = coreAction.getSharedPreferencesSingleFileMgr().getInt("photo", 0);
        if (imageMode == 1) {
            imageType = "0";
        } else {
            imageType = news.image_type;
        }
        // Hidden by default; only mode "100" shows the left image.
        holder.leftImageView.setVisibility(View.GONE);

        // Image modes are "1" right image, "4" large, "3" three images and "100" left image;
        // anything else is text only. Right and left image rows use the single info line, and the
        // others use infoLayout.
        if ("1".equals(imageType)) {      // 右侧显示图片
            holder.newsLayout1.setVisibility(View.VISIBLE);
            holder.largeImageLayout.setVisibility(View.GONE);
            holder.threeImagesLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);

            holder.rightImageView.setVisibility(View.VISIBLE);

            // On Wi-Fi the full image loads; otherwise small_image does. The tag records whichever
            // URL was chosen.
            if (NetworkUtils.isWifi(context)) {
                holder.rightImageView.setTag(news.image);
                if (loadImages) {
                    imageLoader.displayImage(news.image, holder.rightImageView, imageOptions);
                } else {
                    holder.rightImageView.setBackgroundColor(Color.parseColor("#C9C9C9"));
                }

            } else {
                holder.rightImageView.setTag(news.small_image);
                if (loadImages) {
                    imageLoader.displayImage(news.small_image, holder.rightImageView, imageOptions);
                } else {
                    holder.rightImageView.setBackgroundColor(Color.parseColor("#C9C9C9"));
                }
            }

        } else if ("4".equals(imageType)) {      // 显示大图

            holder.newsLayout1.setVisibility(View.GONE);
            holder.largeImageLayout.setVisibility(View.VISIBLE);
            holder.threeImagesLayout.setVisibility(View.GONE);
            holder.rightImageView.setVisibility(View.GONE);
            holder.infoLayoutSingle.setVisibility(View.GONE);

            if (NetworkUtils.isWifi(context)) {
                if (loadImages) {
                    // On Wi-Fi the large row appends "&mode=1" to the image URL; off Wi-Fi it uses
                    // small_image unchanged.
                    imageLoader.displayImage(news.image + "&mode=1", holder.largeImageView, imageOptions);
                } else {
                    holder.largeImageView.setBackgroundColor(Color.parseColor("#C9C9C9"));
                }

            } else {
                if (loadImages) {
                    imageLoader.displayImage(news.small_image, holder.largeImageView, imageOptions);
                } else {
                    holder.largeImageView.setBackgroundColor(Color.parseColor("#C9C9C9"));
                }
            }

        } else if ("3".equals(imageType)) {     // 显示3图片
            holder.newsLayout1.setVisibility(View.VISIBLE);
            holder.largeImageLayout.setVisibility(View.GONE);
            holder.rightImageView.setVisibility(View.GONE);
            holder.infoLayoutSingle.setVisibility(View.GONE);

            holder.threeImagesLayout.setVisibility(View.VISIBLE);

            // The first tile always shows news.image, and the other two take the first two split
            // paths, so images_path must yield at least two entries. This branch does not check
            // the network type.
            String[] images = ImageUrlUtils.splitImagePaths(news.images_path);
            if (loadImages) {
                imageLoader.displayImage(news.image, holder.image0View, imageOptions);
                imageLoader.displayImage(images[0], holder.image1View, imageOptions);
                imageLoader.displayImage(images[1], holder.image2View, imageOptions);
            } else {
                holder.image0View.setBackgroundColor(Color.parseColor("#C9C9C9"));
                holder.image1View.setBackgroundColor(Color.parseColor("#C9C9C9"));
                holder.image2View.setBackgroundColor(Color.parseColor("#C9C9C9"));
            }

        } else if ("100".equals(imageType)) {   // 左侧显示图片
            holder.threeImagesLayout.setVisibility(View.GONE);
            holder.newsLayout1.setVisibility(View.VISIBLE);
            holder.largeImageLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.rightImageView.setVisibility(View.GONE);

            holder.leftImageView.setVisibility(View.VISIBLE);

            if (NetworkUtils.isWifi(context)) {
                holder.leftImageView.setTag(news.image);
                if (loadImages) {
                    imageLoader.displayImage(news.image, holder.leftImageView, nightImageOptions);
                } else {
                    holder.leftImageView.setBackgroundColor(Color.parseColor("#C9C9C9"));
                }

            } else {
                holder.leftImageView.setTag(news.small_image);
                if (loadImages) {
                    imageLoader.displayImage(news.small_image, holder.leftImageView, nightImageOptions);
                } else {
                    holder.leftImageView.setBackgroundColor(Color.parseColor("#C9C9C9"));
                }
            }

        }  else {    // 无图
            // Text-only rows show infoLayout explicitly, since no image branch ran.
            holder.newsLayout1.setVisibility(View.VISIBLE);
            holder.largeImageLayout.setVisibility(View.GONE);
            holder.rightImageView.setVisibility(View.GONE);
            holder.threeImagesLayout.setVisibility(View.GONE);
            holder.infoLayoutSingle.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

        // Theme mode 1 uses main_text_color_n for all listed texts; other modes give the title one
        // colour and the secondary texts another.
        if (ThemeUtils.getThemeMode() == 1) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
            holder.publishTimeView.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
            holder.singleSourceView.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
            holder.singlePublishTimeView.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
            holder.readCountView.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
            holder.singleReadCountView.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.e));
            holder.sourceView.setTextColor(context.getResources().getColor(R.color.c));
            holder.publishTimeView.setTextColor(context.getResources().getColor(R.color.c));
            holder.singleSourceView.setTextColor(context.getResources().getColor(R.color.c));
            holder.singlePublishTimeView.setTextColor(context.getResources().getColor(R.color.c));
            holder.readCountView.setTextColor(context.getResources().getColor(R.color.c));
            holder.singleReadCountView.setTextColor(context.getResources().getColor(R.color.c));
        }

        // Records the news as read for its channel, then hands the item to the host handler.
        holder.articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //添加这句话是为了点进去后设置这个看过
                    ArrayList<Integer> seens = coreAction.getSharedPreferencesFilesMgr().getReadeds(news.channel_id);
                    // The contains check keeps the stored read list free of duplicates, so it is
                    // saved only when it actually grows.
                    if (!seens.contains(news.news_id)) {
                        seens.add(Integer.valueOf(news.news_id));
                        coreAction.getSharedPreferencesFilesMgr().saveReadeds(news.channel_id, seens);
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 =  news.news_id;
                    msg.obj = news;
                    // what 1 carries the news id in arg1 and the News object in obj. An uptime of
                    // 0 is already past, so the message is due immediately.
                    handler.sendMessageAtTime(msg, 0);
                }
            });

        // Tapping the last-seen boundary row sends an empty message with what 0.
        holder.recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Opens the subscription channel when ugc_id is non-null and non-empty; otherwise shows a
     * short toast instead.
     */
    private void openUgcChannel(final News news) {
        if (news != null && news.ugc_id != null && !TextUtils.equals(news.ugc_id, "")) {
            UgcChannelDetailActivity.start(context,news.ugc_id);
        }
        else {
            Toast.makeText(context, "暂无订阅列表", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return newsList != null ? newsList.size() : 0;
    }

    /**
     * Replaces the list without copying it. A toPosition at or past the end triggers a full
     * refresh; otherwise a move from toPosition to the last index is reported.
     */
    public void moveNews(List<News> newsList, int toPosition) {
        this.newsList = newsList;

        if (toPosition < this.newsList.size()) {
            // Example: size 10 with toPosition 3 reports a move from 3 to 9.
            notifyItemMoved(toPosition, this.newsList.size() - 1);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Each row has two parallel info lines, plain and "single", with label, source, time, comment
     * and read views. The image mode decides which one stays visible.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;

        public LinearLayout articleLayout;
        public LinearLayout itemLayout;
        public RelativeLayout infoLayout;
        public RelativeLayout recordLayout;
        public RelativeLayout infoLayoutSingle;

        public TextView titleView;
        public TextView labelView;
        public TextView sourceView;
        public TextView publishTimeView;
        public TextView commentCountView;
        public TextView readCountView;
        public ImageView commentPhotoView;

        public RelativeLayout newsLayout1;
        public ImageView rightImageView;
        public ImageView leftImageView;

        public RelativeLayout largeImageLayout;     // 大图
        public ImageView largeImageView;

        public LinearLayout threeImagesLayout;      // 3图
        public ImageView image0View;
        public ImageView image1View;
        public ImageView image2View;

        public TextView singleReadCountView;
        public TextView singleLabelView;
        public TextView singleSourceView;
        public TextView singlePublishTimeView;
        public TextView singleCommentCountView;
        public ImageView singleCommentPhotoView;
        public TextView singleNewsIdView;

        public ImageView chooseNewsView;    // 编辑模式
        public TextView newsIdView;

        /**
         * Looks up every child view once per inflated row, so binding does no view lookups.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            labelView = (TextView) itemView.findViewById(R.id.item_label);
            sourceView = (TextView) itemView.findViewById(R.id.item_source);
            commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
            publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
            commentPhotoView = (ImageView) itemView.findViewById(R.id.comment_photo);
            rightImageView = (ImageView) itemView.findViewById(R.id.alone_right_image);
            leftImageView = (ImageView) itemView.findViewById(R.id.alone_left_image);
            threeImagesLayout = (LinearLayout) itemView.findViewById(R.id.item_three_images_layout);
            image0View = (ImageView) itemView.findViewById(R.id.item_image_0);
            image1View = (ImageView) itemView.findViewById(R.id.item_image_1);
            image2View = (ImageView) itemView.findViewById(R.id.item_image_2);
            largeImageView = (ImageView) itemView.findViewById(R.id.large_image);
            chooseNewsView = (ImageView) itemView.findViewById(R.id.imgVChooseNews);
            newsIdView = (TextView) itemView.findViewById(R.id.test4NewsId);

            articleLayout = (LinearLayout) itemView.findViewById(R.id.article_layout);
            infoLayout = (RelativeLayout) itemView.findViewById(R.id.info_layout);
            singleLabelView = (TextView) itemView.findViewById(R.id.item_label_single);
            singleSourceView = (TextView) itemView.findViewById(R.id.item_source_single);
            singleCommentCountView = (TextView) itemView.findViewById(R.id.comment_count_single);
            singlePublishTimeView = (TextView) itemView.findViewById(R.id.publish_time_single);
            singleCommentPhotoView = (ImageView) itemView.findViewById(R.id.comment_photo_single);
            singleNewsIdView = (TextView) itemView.findViewById(R.id.test4NewsId_single);
            infoLayoutSingle = (RelativeLayout) itemView.findViewById(R.id.info_layout_single);
            readCountView = (TextView) itemView.findViewById(R.id.read_count);
            singleReadCountView = (TextView) itemView.findViewById(R.id.read_count_single);
            recordLayout = (RelativeLayout) itemView.findViewById(R.id.layout_record);
            largeImageLayout = (RelativeLayout) itemView.findViewById(R.id.rlylarge_image);
            newsLayout1 = (RelativeLayout) itemView.findViewById(R.id.news_layout_1);

            this.rootView = itemView;
        }
    }

}
