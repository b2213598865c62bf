package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Entity.business.DataMD.FeedBackHistory;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述: 反馈页面使用的adapter
 */
public class FeedBackAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FeedBackHistory> feedBacks;

    /**
     * imageLoader: 加载并显示图片
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * displayOptions: 图片显示配置
     */
    private DisplayImageOptions userAvatarOptions;
    private DisplayImageOptions managerAvatarOptions;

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
        bindFeedBack((FeedBackViewHolder) holder, position);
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


    /**
     * 构造函数
     *
     * @param context   上下文
     * @param feedBacks 用户反馈历史列表
     */
    public FeedBackAdapter(Context context, List<FeedBackHistory> feedBacks) {

        this.context = context;
        this.feedBacks = feedBacks;

        // Customer and service avatars use separate display options.
        userAvatarOptions = ImageOptionsFactory.getAvatarOptions();
        managerAvatarOptions = ImageOptionsFactory.getAvatarOptions();
    }

    /**
     * 创建反馈历史ViewHolder
     *
     * @param parent   父容器
     * @param viewType 视图类型
     *
     * @return 反馈历史ViewHolder
     */
    public FeedBackViewHolder newViewHolder(ViewGroup parent, int viewType) {

        //填充item布局
        final View view = LayoutInflater.from(context).inflate(R.layout.feedback_list_item, parent, false);
        return new FeedBackViewHolder(view);
    }

    /**
     * 添加反馈历史条目
     *
     * @param feedBack 用户反馈历史
     */
    public void addFeedBack(FeedBackHistory feedBack) {
        // Appends at the end. The newest feedback is the last row.
        feedBacks.add(feedBack);
        notifyItemInserted(feedBacks.size() - 1);
    }

    /**
     * 更新最后一条反馈历史条目
     *
     * @param feedBack 用户反馈历史
     */
    public void updateFeedBack(FeedBackHistory feedBack) {

        // Replaces the last row, which is the entry addFeedBack appended. An empty list is left
        // untouched.
        if (feedBacks.size() > 0) {
            feedBacks.set(feedBacks.size() - 1, feedBack);
            notifyItemChanged(feedBacks.size() - 1);
        }
    }

    /**
     * 绑定反馈历史条目
     *
     * @param holder 反馈历史ViewHolder
     * @param pos    条目位置
     */
    public void bindFeedBack(FeedBackViewHolder holder, int pos) {
        // A false issubmit means the entry is still being sent, so the progress bar shows.
        FeedBackHistory feedBack = feedBacks.get(pos);

        if (feedBack.issubmit)
            holder.progressBar.setVisibility(View.GONE);
        else
            holder.progressBar.setVisibility(View.VISIBLE);

        holder.customerContentView.setText(feedBack.content);
        holder.serviceContentView.setText(feedBack.answerContent);
        // Both bubbles show the same time field, formatted as hour and minute.
        holder.customerTimeView.setText(SettleTimeTools.getHHMM(feedBack.time));
        holder.serviceTimeView.setText(SettleTimeTools.getHHMM(feedBack.time));

        //设置日期,与下一条消息同一天时不显示
        if (pos != feedBacks.size() - 1 && pos + 1 < feedBacks.size() && (SettleTimeTools.getDataVale(feedBack.time) != SettleTimeTools.getDataVale(feedBacks.get(pos + 1).time) ||
                SettleTimeTools.getMouthVale(feedBack.time) != SettleTimeTools.getMouthVale(feedBacks.get(pos + 1).time))) {
            // Shown only when the next entry falls on a different day or month. The header carries
            // the next entry's date, and the last row never shows one. Years are not compared, so
            // entries exactly a year apart count as the same day.
            holder.dateLayout.setVisibility(View.VISIBLE);
            // For example, if the next entry is on 6 May, this shows "5月6日".
            holder.dateView.setText(SettleTimeTools.getMouthVale(feedBacks.get(pos + 1).time) + "月" + SettleTimeTools.getDataVale(feedBacks.get(pos + 1).time) + "日");
        } else
            holder.dateLayout.setVisibility(View.GONE);

        //设置头像
        imageLoader.displayImage(feedBack.userAvatarUrl, holder.customerAvatarView, userAvatarOptions);
        imageLoader.displayImage(feedBack.managerAvatarUrl, holder.serviceAvatarView, managerAvatarOptions);

        //根据内容显示客户或客服布局
        if (TextUtils.isEmpty(feedBack.content))
            holder.customerLayout.setVisibility(View.GONE);
        else
            holder.customerLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(feedBack.answerContent))
            holder.serviceLayout.setVisibility(View.GONE);
        else
            holder.serviceLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 获取反馈历史条目
     *
     * @return 返回条目总数
     */
    @Override
    public int getItemCount() {
        if (feedBacks != null)
            return feedBacks.size();
        else
            return 0;
    }

    /**
     * ViewHolder :用于存放反馈的控件
     */
    public class FeedBackViewHolder extends RecyclerView.ViewHolder {

        public final View itemView;

        public TextView dateView;
        public TextView serviceTimeView;
        public TextView serviceContentView;
        public TextView customerTimeView;
        public TextView customerContentView;
        public ImageView serviceAvatarView;
        public ImageView customerAvatarView;
        public RelativeLayout customerLayout;
        public RelativeLayout serviceLayout;
        public RelativeLayout dateLayout;
        public ProgressBar progressBar;

        public FeedBackViewHolder(View itemView) {
            super(itemView);
            this.dateView = (TextView) itemView.findViewById(R.id.tvData);
            this.serviceTimeView = (TextView) itemView.findViewById(R.id.tvStime);
            this.serviceContentView = (TextView) itemView.findViewById(R.id.tvScommend);
            this.customerTimeView = (TextView) itemView.findViewById(R.id.tvCtime);
            this.customerContentView = (TextView) itemView.findViewById(R.id.tvCcommend);
            this.serviceAvatarView = (ImageView) itemView.findViewById(R.id.imgVServiceAvatar);
            this.customerAvatarView = (ImageView) itemView.findViewById(R.id.imgVCustomerAvatar);
            this.dateLayout = (RelativeLayout) itemView.findViewById(R.id.rlyData);
            this.serviceLayout = (RelativeLayout) itemView.findViewById(R.id.rlyService);
            this.customerLayout = (RelativeLayout) itemView.findViewById(R.id.rlyCustomer);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressbarfback);
            this.itemView = itemView;
        }
    }
}
