package com.solrovia.iimedianewsapp.comment;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.activity.UgcChannelDetailActivity;
import com.solrovia.model.Cache.SharedPreference.SharedPreferencesMgr;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;

import java.util.ArrayList;

/**
 * Binds the parts that every news row shares: divider, level label, image, title, source line and
 * counts. These are NewsAdapter's private binders, moved out for NewsListAdapter3.
 */
public class NewsItemBinder {
    /**
     * Title modes: MODE_DAY keeps the title size, viewTypeLargeImage sets the compact 16sp of the
     * left-image rows.
     */
    public static final int MODE_DAY = 0;
    public static final int viewTypeLargeImage = 4;

    /**
     * theme 1 is the night theme; any other value gets the day line.
     */
    public void setDividerStyle(TextView dividerView, int theme) {
        if (theme == 1) {
            dividerView.setBackgroundResource(R.drawable.dotted_line_list_night);
        } else {
            dividerView.setBackgroundResource(R.drawable.dotted_line_list);
        }
    }

    public void bindLevelLabel(TextView labelView, News news, int position, int theme) {
        labelView.setVisibility(View.VISIBLE);
        if (theme == 1) {
            labelView.setBackgroundResource(R.drawable.item_text_label_night);
        } else {
            labelView.setBackgroundResource(R.drawable.item_text_label);
        }
        // An empty level_name hides the label. Level 1 is hidden too, except on the first row.
        if (!TextUtils.isEmpty(news.level_name)) {
            labelView.setText(news.level_name);
            if ((news.level == 1) && position != 0) {
                labelView.setVisibility(View.GONE);
            }
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * On Wi-Fi the full image, otherwise small_image; with load false only a grey #C9C9C9
     * background.
     */
    public void bindImage(Activity activity, ImageView imageView, News news, DisplayImageOptions options, boolean load, ImageLoader imageLoader) {
        String url = NetworkUtils.isWifiConnected(activity) ? news.image : news.small_image;
        imageView.setTag(url);
        if (load) {
            imageLoader.displayImage(url, imageView, options);
        } else {
            imageView.setBackgroundColor(Color.parseColor("#C9C9C9"));
        }
    }

    public void bindTitle(Activity activity, CoreAction coreAction, TextView titleView, String title, int newsId, int channelId, int theme, int mode) {
        titleView.setText(title);
        coreAction.getSharedPreferencesSingleFileMgr();
        // A "textsize" of 1 overrides mode: 26sp with at most three lines.
        if (SharedPreferencesMgr.getInt("textsize", 0) == 1) {
            titleView.setTextSize(26);
            titleView.setMaxLines(3);
        } else if (mode == viewTypeLargeImage) {
            titleView.setTextSize(16);
        }
        // Unread: main_text_color_n at night, e by day; read: c.
        ArrayList<Integer> readedList = coreAction.getSharedPreferencesFilesMgr().getReadeds(channelId);
        if (theme == 1 && !readedList.contains(newsId)) {
            titleView.setTextColor(activity.getResources().getColor(R.color.main_text_color_n));
        } else if (theme == 0 && !readedList.contains(newsId)) {
            titleView.setTextColor(activity.getResources().getColor(R.color.e));
        } else {
            titleView.setTextColor(activity.getResources().getColor(R.color.c));
        }
    }

    public void bindSource(final Activity activity, TextView sourceView, TextView timeView, TextView newsIdView, final News news, int theme) {
        String sourceName = news.media_name.equals("") ? "示例新闻" : news.media_name;
        sourceView.setText(sourceName);
        sourceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The UGC channel opens only for a non-empty ugc_id.
                if (news.ugc_id != null && !TextUtils.equals(news.ugc_id, "")) {
                    UgcChannelDetailActivity.start(activity, news.ugc_id);
                } else {
                    Toast.makeText(activity, "暂无订阅列表", Toast.LENGTH_SHORT).show();
                }
            }
        });
        timeView.setText(SettleTimeTools.getMarginTimeWithinDay(news.getImportTime()));
        newsIdView.setText("new_Id:" + news.news_id);
        int color = activity.getResources().getColor(theme == 1 ? R.color.main_text_color_n : R.color.c);
        sourceView.setTextColor(color);
        timeView.setTextColor(color);
        newsIdView.setTextColor(color);
    }

    /**
     * With no comments the comment icon is hidden and the read count shown; otherwise the comment
     * count is shown.
     */
    public void bindCounts(Activity activity, ImageView commentPhoto, TextView commentCountView, TextView readCountView, News news, int theme) {
        int color = activity.getResources().getColor(theme == 1 ? R.color.main_text_color_n : R.color.c);
        commentPhoto.setVisibility(View.VISIBLE);
        if (news.comment_count == 0) {
            commentCountView.setText("");
            commentPhoto.setVisibility(View.GONE);
            int readCount = (int) Math.ceil(news.browse_count);
            if (readCount > 0) {
                readCountView.setText("阅读" + readCount);
                readCountView.setTextColor(color);
            } else {
                readCountView.setText("");
            }
        } else {
            readCountView.setText("");
            commentCountView.setText("评论" + news.comment_count);
            commentCountView.setTextColor(color);
        }
    }
}
