/*
 * Binds News items to rows of one inflated layout and picks, per row, a right-side thumbnail, a
 * large image, three images or text only; it also shows or hides the record entry, label, comment
 * count and selection marker. Each bind reads settings from the core action's single-file shared
 * preferences: text size, no-picture mode and the ids of the last-position markers. Taps leave as
 * Handler messages: what 1 with the News for an article tap, and empty message 3 for the record
 * entry. Selection taps only change selectedIds, which callers read through getSelectedIds.
 * playingPosition persists across getView calls and decides where the record entry may appear.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.NetworkUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.util.ImageUrlUtils;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<News> newsList;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;
    private CoreAction coreAction = SampleApplicationLike.getInstance().getCoreAction();
    private Handler handler;
    /**
     * Compared in getView: values below 2 always hide the record entry, and -2 shows the user's
     * read time instead of the import time.
     */
    private short listType = 2;
    /**
     * Set only by the third constructor; when true, every row shows a tappable selection marker.
     */
    private boolean selectable = false;
    /**
     * Set only by the second constructor; when non-null, its first occurrence in each title is
     * colored red.
     */
    private String keyword;
    /**
     * Ids toggled by the selection markers. The ids are boxed Integers, so remove(newsId) removes
     * by value, not by index.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    /**
     * Recomputed on every bind. It is a field only so it carries the no-picture override into the
     * layout branch.
     */
    private String imageType = null;
    /**
     * Lowest non-zero position at which a marked item was bound (0 means none yet). It can only
     * move down, so later marked rows at higher positions stay hidden.
     */
    private int playingPosition = 0;

    @Override
    public Object getItem(int position) {
        // Delegates to getNews, so an empty or null list yields null.
        return getNews(position);
    }

    /**
     * Plain list: no keyword highlight and no selection markers.
     */
    public NewsListAdapter(Context context, List<News> newsList, Handler handler, short listType) {
        this.context = context;
        this.newsList = newsList;
        this.handler = handler;
        this.listType = listType;
        inflater = LayoutInflater.from(context);
        displayOptions = ImageOptionsFactory.getDefaultOptions();
    }

    /**
     * Same as the first constructor, but titles get the keyword highlight.
     */
    public NewsListAdapter(Context context, List<News> newsList, Handler handler, short listType, String keyword) {
        this.context = context;
        this.newsList = newsList;
        this.handler = handler;
        this.keyword = keyword;
        this.listType = listType;
        inflater = LayoutInflater.from(context);
        displayOptions = ImageOptionsFactory.getDefaultOptions();
    }

    /**
     * Same as the first constructor, but with selection markers when selectable is true.
     */
    public NewsListAdapter(Context context, List<News> newsList, Handler handler, boolean selectable, short listType) {
        this.context = context;
        this.newsList = newsList;
        this.handler = handler;
        this.selectable = selectable;
        this.listType = listType;
        inflater = LayoutInflater.from(context);
        displayOptions = ImageOptionsFactory.getDefaultOptions();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return newsList == null ? 0 : newsList.size();
    }

    public News getNews(int i) {
        // Returns null for a null or empty list. Otherwise an out-of-range index throws from
        // List.get.
        return newsList == null || newsList.size() == 0 ? null : newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids follow positions, not news items.
        return i;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder;
        // ViewHolder pattern: child views are looked up once per inflated row, stored in the tag
        // and reused when the ListView recycles the row.
        if (view == null) {
            view = inflater.inflate(R.layout.news_list_item, null);
            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.title = (TextView) view.findViewById(R.id.item_title);
            holder.label = (TextView) view.findViewById(R.id.item_label);
            holder.source = (TextView) view.findViewById(R.id.item_source);
            holder.commentCount = (TextView) view.findViewById(R.id.comment_count);
            holder.publishTime = (TextView) view.findViewById(R.id.publish_time);

            holder.commentPhoto = (ImageView) view.findViewById(R.id.comment_photo);
            holder.aloneRightImage = (ImageView) view.findViewById(R.id.alone_right_image);
            holder.threeImagesLayout = (LinearLayout) view.findViewById(R.id.item_three_images_layout);
            holder.image0 = (ImageView) view.findViewById(R.id.item_image_0);
            holder.image1 = (ImageView) view.findViewById(R.id.item_image_1);
            holder.image2 = (ImageView) view.findViewById(R.id.item_image_2);
            holder.largeImage = (ImageView) view.findViewById(R.id.large_image);
            holder.chooseImage = (ImageView) view.findViewById(R.id.imgVChooseNews);
            holder.newsId = (TextView) view.findViewById(R.id.test4NewsId);
            holder.articleLayout = (LinearLayout) view.findViewById(R.id.article_layout);
            holder.infoLayout = (RelativeLayout) view.findViewById(R.id.info_layout);

            holder.labelSingle = (TextView) view.findViewById(R.id.item_label_single);
            holder.sourceSingle = (TextView) view.findViewById(R.id.item_source_single);
            holder.commentCountSingle = (TextView) view.findViewById(R.id.comment_count_single);
            holder.publishTimeSingle = (TextView) view.findViewById(R.id.publish_time_single);
            holder.commentPhotoSingle = (ImageView) view.findViewById(R.id.comment_photo_single);
            holder.newsIdSingle = (TextView) view.findViewById(R.id.test4NewsId_single);
            holder.infoLayoutSingle = (RelativeLayout) view.findViewById(R.id.info_layout_single);
            holder.recordLayout = (RelativeLayout) view.findViewById(R.id.layout_record);
            holder.largeImageLayout = (RelativeLayout) view.findViewById(R.id.rlylarge_image);
            holder.newsLayout = (RelativeLayout) view.findViewById(R.id.news_layout_1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final News news = getNews(position);
        // A null item hides only the article block; the other views keep whatever a previous bind
        // set.
        if (news == null) {
            holder.articleLayout.setVisibility(View.GONE);
        } else {
            // A recycled row may carry views hidden by the previous item's branch, so shared parts
            // are made visible again before the image-type branch hides what it does not need.
            holder.infoLayout.setVisibility(View.VISIBLE);
            holder.infoLayoutSingle.setVisibility(View.VISIBLE);
            holder.commentCount.setVisibility(View.VISIBLE);
            holder.commentCountSingle.setVisibility(View.VISIBLE);
            holder.commentPhoto.setVisibility(View.VISIBLE);
            holder.commentPhotoSingle.setVisibility(View.VISIBLE);

            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
            holder.labelSingle.setVisibility(View.VISIBLE);

            // The item counts as marked when its id equals the value stored under "channel" plus
            // its channel id (e.g. channel 5 reads "channel5") or the one under "record".
            if (news.news_id != coreAction.getSharedPreferencesSingleFileMgr().getInt("channel" + news.channel_id, 0)
                    && news.news_id != coreAction.getSharedPreferencesSingleFileMgr().getInt("record", 0)) {
                holder.recordLayout.setVisibility(View.GONE);
            } else {
                // Example: a marked item first bound at position 3 sets playingPosition to 3 and
                // shows the entry. A marked item later at position 7 fails 3 >= 7 and stays
                // hidden. Position 0 never shows it.
                if (position != 0 && (playingPosition == 0 || playingPosition >= position)) {
                    playingPosition = position;
                    // In channel 0 the entry is not shown at position 1, even when that row
                    // qualifies.
                    if (news.channel_id == 0 && position == 1) {
                        holder.recordLayout.setVisibility(View.GONE);
                    } else {
                        holder.recordLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.recordLayout.setVisibility(View.GONE);
                }
            }

            // list types below 2 never show the record entry
            if (listType < 2) {
                holder.recordLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(news.level_name)) {
                holder.label.setText(news.level_name);
                holder.labelSingle.setText(news.level_name);
                // A level-1 label is shown only on the first row.
                if (news.level == 1 && position != 0) {
                    holder.label.setVisibility(View.GONE);
                    holder.labelSingle.setVisibility(View.GONE);
                }
            } else {
                holder.label.setVisibility(View.GONE);
                holder.labelSingle.setVisibility(View.GONE);
            }
            if (selectable) {
                holder.chooseImage.setVisibility(View.VISIBLE);
                // Boxed once so contains, add and remove all compare by value.
                final Integer newsId = news.news_id;
                if (selectedIds.contains(newsId)) {
                    holder.chooseImage.setImageResource(R.mipmap.cycle_red);
                } else {
                    holder.chooseImage.setImageResource(R.mipmap.cycle_gray);
                }
                final ViewHolder clickHolder = holder;
                // The listener is replaced on every bind, so on a recycled row it always toggles
                // the id of the item now shown.
                holder.chooseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!selectedIds.contains(newsId)) {
                            selectedIds.add(newsId);
                            clickHolder.chooseImage.setImageResource(R.mipmap.cycle_red);

                        } else {
                            selectedIds.remove(newsId);
                            clickHolder.chooseImage.setImageResource(R.mipmap.cycle_gray);
                        }
                    }
                });
            } else {
                holder.chooseImage.setVisibility(View.GONE);
            }
            // 设置标题
            if (coreAction.getSharedPreferencesSingleFileMgr().getInt("textsize", 0) == 1) {
                holder.title.setTextSize(26);
                holder.title.setMaxLines(3);
            }
            holder.title.setText(news.title);
            if (keyword != null) {
                // Only the first, case-sensitive match is colored. Example: title "Rain news" with
                // keyword "news" gives start 5 and colors characters 5 to 8. No match leaves the
                // plain title.
                SpannableStringBuilder builder = new SpannableStringBuilder(holder.title.getText().toString());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                int start = news.title.indexOf(keyword);
                if (start >= 0) {
                    builder.setSpan(foregroundColorSpan, start, start + keyword.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(builder);
                }

            }
            // 设置标题结束---------------

            holder.source.setText(news.media_name.equals("") ? "示例资讯" : news.media_name);

            holder.sourceSingle.setText(news.media_name.equals("") ? "示例资讯" : news.media_name);
            if (listType == -2) {
                holder.publishTime.setText(SettleTimeTools.getMarginTimeWithinDay(news.user_readTime));
                holder.publishTimeSingle.setText(SettleTimeTools.getMarginTimeWithinDay(news.user_readTime));
            } else {
                holder.publishTime.setText(SettleTimeTools.getMarginTimeWithinDay(news.getImportTime()));
                holder.publishTimeSingle.setText(SettleTimeTools.getMarginTimeWithinDay(news.getImportTime()));
            }

            holder.newsId.setText("new_Id:" + news.news_id);
            holder.newsIdSingle.setText("new_Id:" + news.news_id);

            // animation
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
            alphaAnimation.setDuration(500);
            animationSet.addAnimation(alphaAnimation);

            // 根据无图模式显示新闻的图片多少
            if (coreAction.getSharedPreferencesSingleFileMgr().getInt("photo", 0) == 1) {
                imageType = "0";
            } else {
                imageType = news.image_type;
            }

            // Type 1 shows one image at the right. It hides the main info row and keeps the
            // single-line info row. On Wi-Fi it loads the full image URL, otherwise small_image.
            if ("1".equals(imageType)) {
                holder.newsLayout.setVisibility(View.VISIBLE);
                holder.largeImageLayout.setVisibility(View.GONE);
                holder.threeImagesLayout.setVisibility(View.GONE);
                holder.aloneRightImage.setVisibility(View.VISIBLE);
                holder.infoLayout.setVisibility(View.GONE);
                if (NetworkUtils.isWifiConnected(context)) {
                    holder.aloneRightImage.setTag(news.image);
                    imageLoader.displayImage(news.image, holder.aloneRightImage, displayOptions);
                } else {
                    holder.aloneRightImage.setTag(news.small_image);
                    imageLoader.displayImage(news.small_image, holder.aloneRightImage, displayOptions);
                }
            } else if ("4".equals(imageType)) {
                holder.newsLayout.setVisibility(View.VISIBLE);
                holder.largeImageLayout.setVisibility(View.VISIBLE);
                holder.threeImagesLayout.setVisibility(View.GONE);
                holder.aloneRightImage.setVisibility(View.GONE);
                if (NetworkUtils.isWifiConnected(context)) {
                    imageLoader.displayImage(news.image, holder.largeImage, displayOptions);
                } else {
                    imageLoader.displayImage(news.small_image, holder.largeImage, displayOptions);
                }
                holder.commentCount.setVisibility(View.GONE);
                holder.commentCountSingle.setVisibility(View.GONE);

                holder.commentPhoto.setVisibility(View.GONE);
                holder.commentPhotoSingle.setVisibility(View.GONE);
                holder.infoLayoutSingle.setVisibility(View.GONE);
            } else if ("3".equals(imageType)) {
                // Type 3 shows news.image first, then the first two split paths. It expects
                // splitImagePaths to return at least two entries.
                String[] urls = ImageUrlUtils.splitImagePaths(news.images_path);
                holder.newsLayout.setVisibility(View.VISIBLE);
                holder.largeImageLayout.setVisibility(View.GONE);
                holder.aloneRightImage.setVisibility(View.GONE);
                holder.threeImagesLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(news.image, holder.image0, displayOptions);
                imageLoader.displayImage(urls[0], holder.image1, displayOptions);
                imageLoader.displayImage(urls[1], holder.image2, displayOptions);
                holder.infoLayoutSingle.setVisibility(View.GONE);
            } else {
                holder.newsLayout.setVisibility(View.VISIBLE);
                holder.largeImageLayout.setVisibility(View.GONE);
                holder.aloneRightImage.setVisibility(View.GONE);
                holder.threeImagesLayout.setVisibility(View.GONE);
                holder.infoLayoutSingle.setVisibility(View.GONE);
            }

            // A zero count clears both count texts and hides both comment icons; otherwise the
            // count text is set while the icons keep the visibility the image branch left them.
            if (news.comment_count == 0) {
                holder.commentCount.setText("");
                holder.commentCountSingle.setText("");
                holder.commentPhoto.setVisibility(View.GONE);
                holder.commentPhotoSingle.setVisibility(View.GONE);
            } else {
                holder.commentCount.setText("评论" + news.comment_count);
                holder.commentCountSingle.setText("评论" + news.comment_count);
            }

            // Theme mode 1 uses one shared text color; any other mode uses separate title and meta
            // colors.
            if (ThemeUtils.getThemeMode() == 1) {
                holder.title.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
                holder.source.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
                holder.publishTime.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
                holder.sourceSingle.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
                holder.publishTimeSingle.setTextColor(context.getResources().getColor(R.color.main_text_color_n));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.e));
                holder.source.setTextColor(context.getResources().getColor(R.color.c));
                holder.publishTime.setTextColor(context.getResources().getColor(R.color.c));
                holder.sourceSingle.setTextColor(context.getResources().getColor(R.color.c));
                holder.publishTimeSingle.setTextColor(context.getResources().getColor(R.color.c));
            }
            holder.articleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is stored in the channel's read list before the message goes out, so
                    // the handler sees the item already marked as read; an id already present is
                    // not added twice.
                    ArrayList<Integer> readedNews = coreAction.getSharedPreferencesFilesMgr().getReadeds(news.channel_id);
                    if (!readedNews.contains(news.news_id)) {
                        readedNews.add(news.news_id);
                        coreAction.getSharedPreferencesFilesMgr().saveReadeds(news.channel_id, readedNews);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = news.news_id;
                    msg.obj = news;
                    // An uptime of 0 places the message at the head of the handler's queue, ahead
                    // of other pending messages.
                    handler.sendMessageAtTime(msg, 0);
                }
            });

            holder.recordLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record entry sends only what 3 with no item data.
                    handler.sendEmptyMessage(3);
                }
            });
        }

        return view;
    }

    /**
     * Returns the live list itself, so callers see later toggles and any change they make reaches
     * the markers on the next bind.
     */
    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Holds two parallel sets of info views: the main row (infoLayout) and the Single variants.
     * Type 1 hides the main row, and the other branches hide the Single row.
     */
    static class ViewHolder {
        LinearLayout itemLayout;
        RelativeLayout newsLayout;
        TextView title;
        TextView label;
        TextView source;
        TextView commentCount;
        ImageView commentPhoto;
        TextView publishTime;
        TextView newsId;
        ImageView aloneRightImage;
        LinearLayout threeImagesLayout;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        ImageView largeImage;
        // 选择标志
        ImageView chooseImage;
        // 文章布局
        LinearLayout articleLayout;
        RelativeLayout infoLayout;

        TextView labelSingle;
        TextView sourceSingle;
        TextView commentCountSingle;
        ImageView commentPhotoSingle;
        TextView publishTimeSingle;
        TextView newsIdSingle;
        RelativeLayout infoLayoutSingle;
        RelativeLayout recordLayout;
        RelativeLayout largeImageLayout;
    }
}
