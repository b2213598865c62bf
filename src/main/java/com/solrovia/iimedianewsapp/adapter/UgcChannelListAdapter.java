/*
 * Shows subscription channels in RecyclerView rows, with follower count, article count, name and
 * an image loaded through the shared ImageLoader. Taps are forwarded to the host Handler as
 * messages carrying the channel id and position. List swaps come through setUgcChannels, which
 * does not notify, or moveUgcChannels, which reports appended items as inserted.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.elrinix.appbase.utils.ScreenUtils;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UgcChannelListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<UgcChannelInfo> ugcChannels;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    private final int itemViewType = 1;
    private Handler handler;


    public UgcChannelListAdapter(Context context, List<UgcChannelInfo> ugcChannels, Handler handler) {
        this.context = context;
        this.ugcChannels = ugcChannels;
        imageOptions = ImageOptionsFactory.createListOptions();
        this.handler = handler;
    }

    public class UgcChannelViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public TextView followCountView;
        public TextView articleCountView;
        public TextView nameView;
        public ImageView imageView;
        public RelativeLayout layout;

        public UgcChannelViewHolder(View itemView) {
            super(itemView);

            followCountView = (TextView) itemView.findViewById(R.id.tvUGCpeoplenum);
            articleCountView = (TextView) itemView.findViewById(R.id.tvUGCarticalnum);
            nameView = (TextView) itemView.findViewById(R.id.tvUGCname);
            imageView = (ImageView) itemView.findViewById(R.id.imgVugc);
            layout=(RelativeLayout) itemView.findViewById(R.id.rlyugc);

            this.rootView = itemView;
        }
    }

    public UgcChannelViewHolder createUgcChannelViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ugc_item_list,parent,false);
        UgcChannelViewHolder viewHolder = new UgcChannelViewHolder(v);
        return viewHolder;
    }

    /**
     * Fills one row from ugcChannels at position and replaces the tap listener, so it captures
     * this row's channel.
     */
    public void bindViewHolder(final UgcChannelViewHolder holder, final int position) {
        final UgcChannelInfo channelInfo = ugcChannels.get(position);
        holder.followCountView.setText("关注 " + channelInfo.collectcount);
        holder.articleCountView.setText("文章 " + channelInfo.news_count);
        holder.nameView.setText(channelInfo.UGCname);

        imageLoader.displayImage(channelInfo.UGCimage, holder.imageView, imageOptions);

        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that ScreenUtils reports as too fast are dropped, so a double tap sends
                // only one message.
                if(!ScreenUtils.isFastClick()){
                    Message msg = new Message();
                    msg.what = 1;
                    // what 1 carries the channel id in obj and the bound position in arg1. The
                    // position is fixed at bind time, so it goes stale if rows move without a
                    // rebind.
                    msg.obj = channelInfo.id;
                    msg.arg1 = (int)position;

                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUgcChannelViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder only creates UgcChannelViewHolder.
        bindViewHolder((UgcChannelViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return ugcChannels != null ? ugcChannels.size() : 0;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must refresh.
     */
    public void setUgcChannels(List<UgcChannelInfo> list) {
        this.ugcChannels = list;
    }

    public void moveUgcChannels(List<UgcChannelInfo> list, int from) {
        this.ugcChannels = list;

        // The items appended from index from on are reported as inserted; nothing is notified
        // when none were appended.
        if (from<ugcChannels.size()) {
            // Example: the list grows from 20 to 30 with from = 20, so 10 items are reported as
            // inserted at index 20.
            notifyItemRangeInserted(from, ugcChannels.size() - from);
        }
    }
}
