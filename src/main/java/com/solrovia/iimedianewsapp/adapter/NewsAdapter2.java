package com.solrovia.iimedianewsapp.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.activity.VideoActivity;
import com.solrovia.iimedianewsapp.util.ImageUrlUtils;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Entity.business.DataMD.News;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lists video news items. Tapping a cover opens that video and closes the current screen.
 */
public class NewsAdapter2 extends RecyclerView.Adapter {

    private Activity activity;
    private List<News> newsList;

    /**
     * imageLoader: 加载并显示图片
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * displayOptions: 图片显示配置
     */
    private DisplayImageOptions displayOptions;

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p/>
     * <p>Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     * <p/>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, java.util.List)} instead if
     * Adapter can
     * handle effcient partial bind.
     * <p/>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, java.util.List)} instead if Adapter can handle effcient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from newViewHolder, so this cast always matches.
        bindNews((NewsViewHolder) holder, position);
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p/>
     * <p>This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p/>
     * <p>The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display different
     * items in the data set, it is a good idea to cache references to sub views of the View to
     * avoid unnecessary {@link View#findViewById(int)} calls.</p>
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     *
     * @return A new ViewHolder that holds a View of the given view type.
     *
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public NewsAdapter2(Activity activity, List<News> newsList) {
        this.activity = activity;
        // Keeps the caller's list reference, and getItemCount treats a null list as empty.
        this.newsList = newsList;
        displayOptions = ImageOptionsFactory.getDefaultOptions();
    }

    public NewsViewHolder newViewHolder(ViewGroup parent, int viewType) {

        //设置adapter为item填充布局
        final View view = LayoutInflater.from(activity).inflate(R.layout.news_reading_item_list, parent, false);
        return new NewsViewHolder(view);
    }

    public void bindNews(NewsViewHolder holder, int pos) {
        // The item is final because the click listener below captures it.
        final News news = newsList.get(pos);

        //加载新闻封面图片
        imageLoader.displayImage(news.image, holder.coverView, displayOptions);

        //设置新闻标题
        holder.titleView.setText(news.title);

        //设置浏览数量信息
        holder.browseCountView.setText(ImageUrlUtils.toTenThousand(news.browse_count) + "万");

        // The duration is shown in hour-minute-second form.
        holder.durationView.setText(SettleTimeTools.ConvertToHHmmss(news.duration));
        // Only the cover image is clickable. The title and counts do not respond to taps.
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoActivity.launchWithLikes(activity, news.news_id, news.url, news.share_url, news.title, news.body, news.image,
                        news.browse_count, news.like_count, news.dislike_count, news.channel_id, news.labels,
                        10001, news.sn, news.getImportTime(), news.media_name);
                // Finishes this activity after the launch, so the video screen replaces it instead
                // of stacking on top. Back does not return here.
                activity.finish();
            }
        });
    }

    /**
     * 获取新闻条目总数
     *
     * @return 返回新闻条目总数
     */
    @Override
    public int getItemCount() {
        if (newsList != null)
            return newsList.size();
        else
            return 0;
    }


    public class NewsViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public TextView titleView;
        public TextView browseCountView;
        public TextView durationView;
        public ImageView coverView;

        public NewsViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.video_tv);
            this.browseCountView = (TextView) itemView.findViewById(R.id.tv_browse);
            this.durationView = (TextView) itemView.findViewById(R.id.tv_time);
            this.coverView = (ImageView) itemView.findViewById(R.id.video_img);
            this.itemView = itemView;
        }
    }
}
