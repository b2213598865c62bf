/*
 * Shows followed subscription channels in rows, reusing the same item layout as the channel list
 * but hiding its article count and red mark. Taps pass through a fast-click guard and reach the
 * host Handler as a message holding only the channel id. New items arrive through moveUgcChannels,
 * which keeps the given list and reports the trailing part as inserted.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class UgcFollowListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<UgcChannelInfo> ugcChannels;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    private final int itemViewType = 1;
    private Handler handler;


    public UgcFollowListAdapter(Context context, List<UgcChannelInfo> ugcChannels, Handler handler) {

        this.context = context;
        this.ugcChannels = ugcChannels;
        imageOptions = ImageOptionsFactory.createListOptions();
        this.handler = handler;
    }

    public class UgcFollowViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public TextView peopleNumView;
        public TextView articleCountView;
        public TextView articleCountAltView;
        public TextView nameView;
        public ImageView imageView;
        public ImageView redMarkView;
        public RelativeLayout layout;

        public UgcFollowViewHolder(View itemView) {
            super(itemView);

            peopleNumView = (TextView) itemView.findViewById(R.id.tvUGCpeoplenum);
            articleCountView = (TextView) itemView.findViewById(R.id.tvUGCarticalnum);
            // Looks up the same view id as articleCountView, so both fields refer to one view.
            articleCountAltView = (TextView) itemView.findViewById(R.id.tvUGCarticalnum);
            nameView = (TextView) itemView.findViewById(R.id.tvUGCname);
            imageView = (ImageView) itemView.findViewById(R.id.imgVugc);
            redMarkView = (ImageView) itemView.findViewById(R.id.imgUGCred);
            layout=(RelativeLayout) itemView.findViewById(R.id.rlyugc);

            this.rootView = itemView;
        }
    }

    public UgcFollowViewHolder createUgcFollowViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.ugc_item_list,parent,false);
        UgcFollowViewHolder viewHolder = new UgcFollowViewHolder(v);
        return viewHolder;
    }

    /**
     * Fills one row from ugcChannels at position and replaces the tap listener, so it captures
     * this row's channel.
     */
    public void bindViewHolder(final UgcFollowViewHolder holder, final int position) {
        final UgcChannelInfo channelInfo = ugcChannels.get(position);
        // A null or empty follower count shows as "0"; any other value is shown as it stands.
        if (TextUtils.isEmpty(channelInfo.collectcount)) {
            holder.peopleNumView.setText("0");
        } else {
            holder.peopleNumView.setText("" + channelInfo.collectcount);
        }

        holder.nameView.setText(channelInfo.UGCname);
        // Hidden on every bind, so a recycled row never shows the mark or the article count.
        holder.redMarkView.setVisibility(View.GONE);
        holder.articleCountView.setVisibility(View.GONE);

        imageLoader.displayImage(channelInfo.UGCimage, holder.imageView, imageOptions);

        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that ScreenUtils reports as too fast are dropped, so a double tap sends
                // only one message.
                if(!ScreenUtils.isFastClick()){
                    Message msg = new Message();
                    msg.what = 1;
                    // Unlike the channel list, this message has no position in arg1, only what 1
                    // and the channel id.
                    msg.obj = channelInfo.id;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUgcFollowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder only creates UgcFollowViewHolder.
        bindViewHolder((UgcFollowViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return ugcChannels != null ? ugcChannels.size() : 0;
    }

    /**
     * Keeps the given list reference and reports the items from the given index on as inserted;
     * there is no full refresh.
     */
    public void moveUgcChannels(List<UgcChannelInfo> list, int from) {
        this.ugcChannels = list;

        // Example: growing from 15 to 25 items with from = 15 reports 10 inserted at index 15;
        // from equal to the size reports an empty range.
        notifyItemRangeInserted(from, ugcChannels.size() - from);
    }
}
