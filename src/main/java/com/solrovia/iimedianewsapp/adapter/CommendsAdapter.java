/*
 * Binds a list of Commends into RecyclerView rows and picks one of three row layouts from the
 * constructor's mode: 0 for a top-level comment, 1 for a comment under a stack of quoted parent
 * comments, and 5 for a comment with one nested child. Each bind first resets the row state that
 * recycled holders carry over: the progress bar, the floor container and the like icons. A
 * mode-specific method then fills in the text, the avatar and the click listeners. Taps on content
 * or on a quoted floor post a Message to the supplied Handler with a what code (9, 8 or 2) and the
 * tapped comment as obj. A like tap updates the row locally and sends a "likeComment" request
 * through CoreAction.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.elrinix.appbase.helper.ThemeUtils;
import com.elrinix.appbase.utils.ScreenUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.Commends;
import com.solrovia.model.Entity.business.DataMD.NullObject;
import com.solrovia.model.Entity.business.NetRequest.ReqHighPraiseOtherCommend;
import com.solrovia.model.Entity.business.NetRequest.ReqSeriesOfTwo;
import com.solrovia.model.utils.ListenerFiles.UICallbackListener;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户评论列表RecyclerView适配器
 */
public class CommendsAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate the rows and floors, build the toasts and read the user id for like
     * requests.
     */
    private Context context;
    private List<Commends> commends;
    /**
     * Log tag for the null-entry error and the debug traces.
     */
    private String tag = "RecycleCommendsAdapter";
    /**
     * When true, createSecondCommends logs the start and end of building each floor stack.
     */
    private boolean debug = false;
    /**
     * Zero means not read yet. bindCommend fills it lazily from shared preferences on the first
     * bind.
     */
    private int screenWidth = 0;

    /**
     * Sent as news_id in every like request built by the three create methods.
     */
    private int newsId;
    /**
     * Receives every click Message. Its owner must handle what codes 9, 8 and 2.
     */
    private Handler handler;
    /**
     * Chooses the layout in bindCommend. The switch handles only 0, 1 and 5. Any other value
     * leaves the row with just the shared reset applied.
     */
    private int mode;

    /**
     * imageLoader: 加载并显示图片
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Taken from the application singleton. It supplies the stored screen width and sends the like
     * requests.
     */
    private CoreAction coreAction;

    /**
     * displayOptions: 图片显示配置
     */
    DisplayImageOptions displayOptions;

    /**
     * Collects each holder passed to bindCommend at most once and keeps it for the adapter's
     * lifetime.
     */
    private List<CommendViewHolder> viewHolders = new ArrayList<>();
    /**
     * Padding in pixels, since View.setPadding takes pixels, applied on all four sides of every
     * nested floor built by buildFloorView.
     */
    private int padding = 2;

    /**
     * The cast holds because onCreateViewHolder only ever returns a CommendViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCommend((CommendViewHolder) holder, position);
    }

    /**
     * viewType is ignored. Every row inflates the same layout, and mode toggles sections inside
     * it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param commends 用户评论列表
     */
    public CommendsAdapter(Context context, List<Commends> commends, int pos, int newsId, int mode, Handler handler) {

        // The application instance must be set up before this adapter is built, or there is no
        // CoreAction to fetch.
        this.coreAction = SampleApplicationLike.getInstance().getCoreAction();
        this.context = context;
        this.commends = commends;
        this.newsId = newsId;
        this.handler = handler;
        this.mode = mode;
        displayOptions = ImageOptionsFactory.getDefaultOptions();
    }

    /**
     * Stores the caller's list reference and refreshes every row. Later addCommend and
     * updateCommend calls mutate this same list.
     */
    public void setCommends(List<Commends> commends) {
        this.commends = commends;
        notifyDataSetChanged();
    }

    /**
     * Inflating against parent with attachToRoot false gives the row the parent's layout params,
     * while RecyclerView attaches the view itself.
     */
    public CommendViewHolder newViewHolder(ViewGroup parent, int viewType) {

        //设置adapter为item填充布局
        final View view = LayoutInflater.from(context).inflate(R.layout.commend_list_item, parent, false);
        return new CommendViewHolder(view);
    }

    public void bindCommend(final CommendViewHolder holder, int position) {

        // If the stored width is 0, this stays 0 and the preference is read again on every bind.
        if (screenWidth == 0) {
            screenWidth = coreAction.getSharedPreferencesFilesMgr().getScreenWidth();
        }
        // The content text is 100 pixels narrower than the screen: a 1080 width gives 980. This
        // runs before the null check, so even a null entry's row gets it.
        holder.finalContentView.setWidth(screenWidth - 100);
        // Throws if position is past the end of the list. Entries themselves may be null and are
        // handled below.
        final Commends comment = commends.get(position);
        // Scratch list used only in mode 5, where it wraps the single child so buildFloorView can
        // index it.
        ArrayList<Commends> childCommend = new ArrayList<>();

        // A null entry only logs, so the recycled row keeps whatever an earlier comment left in
        // it.
        if (comment == null) {
            Log.e(tag, "mCommends is null, 列表为空");
        } else {

            //设置评论发送状态
            if (comment.istrue)
                holder.progressBar.setVisibility(View.INVISIBLE);
            else
                holder.progressBar.setVisibility(View.VISIBLE);

            //隐藏楼层容器
            holder.floorContainer.setVisibility(View.GONE);

            // Restore the unpressed like icons that a previous row may have changed.
            holder.thumbIcon.setImageDrawable(holder.thumbDefault);
            holder.floorThumbIcon.setImageDrawable(holder.floorThumbDefault);

            // The reset above must come first. The like taps replace the icon images, and holders
            // are reused for other comments.
            switch (mode) {
                case 0:
                    createFirstCommends(holder, comment);
                    break;
                case 1:
                    createSecondCommends(holder, comment);
                    break;
                case 5:
                    createThirdCommends(holder, comment, childCommend);
                    break;
                default:
                    break;
            }

        }
        // contains is a linear scan over every holder collected so far.
        if (!viewHolders.contains(holder)) {
            viewHolders.add(holder);
        }
    }

    /**
     * Swaps in the new list, then reports the item at pos as moved to the last index: with 10
     * items and pos 3, it moves to 9. The caller must already have placed it there.
     */
    public void moveCommends(List<Commends> commendses, int pos) {
        this.commends = commendses;
        notifyItemMoved(pos, commends.size() - 1);
    }

    /**
     * 添加一条评论
     *
     * @param commend 评论实体
     */
    public void addCommend(Commends commend) {
        // Inserts at the head and shifts the others down. The list must support add(int, E), so a
        // fixed-size list throws UnsupportedOperationException.
        commends.add(0, commend);
        notifyItemInserted(0);
    }

    /**
     * 更新一条评论的信息
     *
     * @param commend 待更新的评论信息
     */
    public void updateCommend(Commends commend) {
        // Always overwrites position 0, the slot addCommend fills. On an empty list, set throws
        // IndexOutOfBoundsException.
        commends.set(0, commend);
        notifyItemChanged(0);
    }


    /**
     * Mode 0 shows the parent layout and hides the floor layout, then fills the top-level views.
     */
    private void createFirstCommends(final CommendViewHolder holder, final Commends comment) {
        holder.floorLayout.setVisibility(View.GONE);
        holder.parentLayout.setVisibility(View.VISIBLE);
        String name = comment.nickname;
        String sub = name;
        // Names longer than 15 characters become the first 12 plus "...", which is 15 in total: a
        // 20-character name shows as 12 characters and "...". Names of 13 to 15 characters show
        // whole. A null nickname would throw here.
        if (name.length() > 15) {
            sub = name.substring(0, 12) + "...";
        }
        holder.nameView.setText(sub);

        //设置评论内容
        holder.contentView.setText(comment.content);

        //设置评论时间
        holder.timeView.setText(SettleTimeTools.getMarginTimeWithinDay(comment.create_time));

        //设置赞数
        holder.thumbCountView.setText("" + comment.likeCount);

        //设置评论数
        holder.commentCountView.setText("" + comment.comment_count);

        //加载用户头像
        imageLoader.displayImage(comment.avatar_url, holder.avatarView, displayOptions);

        //点击评论发送消息
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what 9 marks a tap on a top-level comment. Passing time 0 to sendMessageAtTime
                // puts it ahead of any queued messages with later times.
                Message message = new Message();
                message.what = 9;
                message.obj = comment;
                handler.sendMessageAtTime(message, 0);
            }
        });

        //赞评论
        holder.thumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like only runs when ScreenUtils.isFastClick() returns false.
                if (!ScreenUtils.isFastClick()) {
                    holder.thumbIcon.setImageResource(R.mipmap.thumb_press);
                    // Shows likeCount + 1 without changing comment.likeCount. A rebind shows the
                    // old count and the reset icon, and repeated taps keep showing the same +1.
                    holder.thumbCountView.setText("" + (comment.likeCount + 1));

                    Toast toast = Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    // 请求网络成功与否无所谓, 点赞成功就好
                    ReqSeriesOfTwo mReqSeriesOfTwo = new ReqSeriesOfTwo();
                    // action names the server operation. The like details travel as a JSON string
                    // in params.
                    mReqSeriesOfTwo.action = "likeComment";

                    ReqHighPraiseOtherCommend mReqHighPraiseOtherCommend = new ReqHighPraiseOtherCommend();
                    mReqHighPraiseOtherCommend.comment_id = comment.comment_id;
                    mReqHighPraiseOtherCommend.user_id = ThemeUtils.getUserId(context);
                    // The timestamp is the device's local time in the default time zone, and a new
                    // formatter is built on each tap.
                    mReqHighPraiseOtherCommend.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    mReqHighPraiseOtherCommend.news_id = newsId;

                    Gson mGson = new Gson();
                    mReqSeriesOfTwo.params = mGson.toJson(mReqHighPraiseOtherCommend);

                    UICallbackListener mHttpResponseCallback = new UICallbackListener() {
                        @Override
                        public void onSuccess(Object response) {

                            // The response is cast to NullObject, so any other response type
                            // throws ClassCastException.
                            handleNullObject((NullObject) response);
                        }

                        public void handleNullObject(NullObject response) {
                            //请求提交成功
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            //赞评论请求出错
                        }
                    };

                    // The callback never touches the UI, because the icon, count and toast were
                    // already updated before this call.
                    coreAction.getHighPraiseOtherCommend(mReqSeriesOfTwo, mHttpResponseCallback);
                }
            }
        });
    }


    /**
     * Mode 1 uses the floor layout. The comment text goes in finalContentView below the quoted
     * stack, and the upper text view is hidden.
     */
    private void createSecondCommends(final CommendViewHolder holder, final Commends comment) {
        holder.floorLayout.setVisibility(View.VISIBLE);
        holder.parentLayout.setVisibility(View.GONE);
        String name = comment.nickname;
        String sub = name;
        if (name.length() > 15) {
            sub = name.substring(0, 12) + "...";
        }
        holder.floorNameView.setText(sub);

        //设置评论内容
        holder.finalContentView.setText(comment.content);
        holder.finalContentUpView.setVisibility(View.GONE);
        holder.finalContentView.setVisibility(View.VISIBLE);

        //设置评论时间
        holder.floorTimeView.setText(SettleTimeTools.getMarginTimeWithinDay(comment.create_time));

        //设置赞数
        holder.floorThumbCountView.setText("" + comment.likeCount);

        //设置评论数
        holder.floorCommentCountView.setText("" + comment.comment_count);

        //加载用户头像
        imageLoader.displayImage(comment.avatar_url, holder.floorAvatarView, displayOptions);

        //创建楼层
        if (comment.parentsComment != null && comment.parentsComment.size() != 0) {
            // Old floors are removed first, since a recycled holder may still hold another
            // comment's stack.
            holder.floorContainer.setVisibility(View.VISIBLE);
            holder.floorContainer.removeAllViews();
            if (debug)
                Log.v(tag, "开始绘制布局");

            // Starting at the last index lets the recursion cover every parent: with 3 parents,
            // index 2 wraps 1, which wraps 0.
            holder.floorContainer.addView(buildFloorView(context, comment.parentsComment.size() - 1, padding, comment.parentsComment));

            if (debug)
                Log.v(tag, "结束绘制布局");
        }

        //点击评论内容发送消息
        holder.finalContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                // what 8 marks a content tap in both mode 1 and mode 5 rows.
                message.what = 8;
                message.obj = comment;
                handler.sendMessageAtTime(message, 0);
            }
        });

        //赞评论
        holder.floorThumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenUtils.isFastClick()) {
                    holder.floorThumbIcon.setImageResource(R.mipmap.thumb_press);
                    holder.floorThumbCountView.setText("" + (comment.likeCount + 1));

                    Toast toast = Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    // 请求网络成功与否无所谓, 点赞成功就好
                    ReqSeriesOfTwo mReqSeriesOfTwo = new ReqSeriesOfTwo();
                    mReqSeriesOfTwo.action = "likeComment";

                    ReqHighPraiseOtherCommend mReqHighPraiseOtherCommend = new ReqHighPraiseOtherCommend();
                    mReqHighPraiseOtherCommend.comment_id = comment.comment_id;
                    mReqHighPraiseOtherCommend.user_id = ThemeUtils.getUserId(context);
                    mReqHighPraiseOtherCommend.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    mReqHighPraiseOtherCommend.news_id = newsId;

                    Gson mGson = new Gson();
                    mReqSeriesOfTwo.params = mGson.toJson(mReqHighPraiseOtherCommend);

                    UICallbackListener mHttpResponseCallback = new UICallbackListener() {
                        @Override
                        public void onSuccess(Object response) {

                            handleNullObject((NullObject) response);
                        }

                        public void handleNullObject(NullObject response) {
                            //请求提交成功
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            //赞评论请求出错
                        }
                    };

                    coreAction.getHighPraiseOtherCommend(mReqSeriesOfTwo, mHttpResponseCallback);
                }
            }
        });
    }


    /**
     * Mode 5 puts the comment text above the floor area and shows at most one child comment as a
     * single floor.
     */
    private void createThirdCommends(final CommendViewHolder holder, final Commends comment, final ArrayList<Commends> childCommend) {
        holder.floorLayout.setVisibility(View.VISIBLE);
        holder.parentLayout.setVisibility(View.GONE);
        String name = comment.nickname;
        String sub = name;
        if (name.length() > 15) {
            sub = name.substring(0, 12) + "...";
        }
        holder.floorNameView.setText(sub);

        //设置评论内容
        holder.finalContentUpView.setText(comment.content);
        holder.finalContentUpView.setVisibility(View.VISIBLE);
        holder.finalContentView.setVisibility(View.GONE);

        //设置评论时间
        holder.floorTimeView.setText(SettleTimeTools.getMarginTimeWithinDay(comment.create_time));

        //设置赞数
        holder.floorThumbCountView.setText("" + comment.likeCount);

        //设置评论数
        holder.floorCommentCountView.setText("" + comment.comment_count);

        //加载用户头像
        imageLoader.displayImage(comment.avatar_url, holder.floorAvatarView, displayOptions);

        //创建楼层
        if (comment.childComment != null) {
            holder.floorContainer.setVisibility(View.VISIBLE);
            holder.floorContainer.removeAllViews();
            // The scratch list is emptied and refilled with the one child, so buildFloorView at
            // index 0 shows it labelled as floor 1.
            childCommend.clear();
            childCommend.add(comment.childComment);
            holder.floorContainer.addView(buildFloorView(context, 0, padding, childCommend));
        }

        //点击评论内容发送消息
        holder.finalContentUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 8;
                message.obj = comment;
                handler.sendMessageAtTime(message, 0);
            }
        });

        //赞评论
        holder.floorThumbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ScreenUtils.isFastClick()) {
                    holder.floorThumbIcon.setImageResource(R.mipmap.thumb_press);
                    holder.floorThumbCountView.setText("" + (comment.likeCount + 1));

                    Toast toast = Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    // 请求网络成功与否无所谓, 点赞成功就好
                    ReqSeriesOfTwo mReqSeriesOfTwo = new ReqSeriesOfTwo();
                    mReqSeriesOfTwo.action = "likeComment";

                    ReqHighPraiseOtherCommend mReqHighPraiseOtherCommend = new ReqHighPraiseOtherCommend();
                    mReqHighPraiseOtherCommend.comment_id = comment.comment_id;
                    mReqHighPraiseOtherCommend.user_id = ThemeUtils.getUserId(context);
                    mReqHighPraiseOtherCommend.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    mReqHighPraiseOtherCommend.news_id = newsId;

                    Gson mGson = new Gson();
                    mReqSeriesOfTwo.params = mGson.toJson(mReqHighPraiseOtherCommend);

                    UICallbackListener mHttpResponseCallback = new UICallbackListener() {
                        @Override
                        public void onSuccess(Object response) {

                            handleNullObject((NullObject) response);
                        }

                        public void handleNullObject(NullObject response) {
                            //请求提交成功
                        }

                        @Override
                        public void onFailure(int errorEvent, String message) {
                            //赞评论请求出错
                        }
                    };

                    coreAction.getHighPraiseOtherCommend(mReqSeriesOfTwo, mHttpResponseCallback);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows rather than failing.
        if (commends != null)
            return commends.size();
        else
            return 0;
    }

    /**
     * Builds index + 1 nested layouts. Each level adds its inner levels first and its own row
     * after them, so index 0 sits innermost and at the top, and the last index is outermost and at
     * the bottom.
     */
    private LinearLayout buildFloorView(final Context context, final int index, int padding, final ArrayList<Commends> commends) {
        LinearLayout llyParent;
        // A null list short-circuits before get. A null entry yields an empty layout and stops the
        // recursion, so lower indexes are not drawn.
        if (commends == null || commends.get(index) == null) {
            //如果父节点为空,填充一个空的布局
            llyParent = new LinearLayout(context);
        } else {
            // Inflating with a null root means the layout params declared on the XML root are not
            // applied.
            LinearLayout llyNewFloor = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.add_floor_commend, null);
            TextView tvName = (TextView) llyNewFloor.findViewById(R.id.addTvName);
            TextView tvFloor = (TextView) llyNewFloor.findViewById(R.id.addTvFloorNum);
            TextView tvTime = (TextView) llyNewFloor.findViewById(R.id.addTvTime);
            TextView tvContent = (TextView) llyNewFloor.findViewById(R.id.addTvContent);
            tvName.setText(commends.get(index).nickname);
            // Floor labels count from 1, so index 0 shows "1".
            tvFloor.setText((index + 1) + "");
            tvContent.setText(commends.get(index).content);
            tvTime.setText(SettleTimeTools.getMarginTimeWithinDay(commends.get(index).create_time));
            llyParent = new LinearLayout(context);
            llyParent.setOrientation(LinearLayout.VERTICAL);
            llyParent.setBackgroundColor(Color.WHITE);
            llyParent.setPadding(padding, padding, padding, padding);
            llyParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // what 2 carries the tapped floor's own comment. Each nesting level has its
                    // own listener, and the innermost clickable view under the touch takes the
                    // tap.
                    Message message = new Message();
                    message.what = 2;
                    message.obj = commends.get(index);
                    handler.sendMessageAtTime(message, 0);
                }
            });

            //当前楼中楼有数据,填充一个布局
            llyParent.setBackgroundResource(R.drawable.floor_commend);
            // Index 0 is the base case that ends the recursion.
            if (index != 0) {
                //递归创建楼
                llyParent.addView(buildFloorView(context, index - 1, padding, commends));
            }

            //创建当前楼的布局
            llyParent.addView(llyNewFloor);
        }

        return llyParent;
    }

    /**
     * ViewHolder :用于存放评论的控件
     */
    public class CommendViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the same view that the superclass stores in its own itemView field.
         */
        public final View itemView;

        TextView nameView;
        TextView contentView;
        TextView timeView;
        ImageView avatarView;
        View thumbLayout;
        ImageView thumbIcon;
        TextView thumbCountView;
        TextView commentCountView;
        View floorThumbLayout;
        ProgressBar progressBar;

        RelativeLayout parentLayout;
        LinearLayout floorLayout;
        TextView floorNameView;
        ImageView floorAvatarView;
        TextView floorTimeView;
        ImageView floorThumbIcon;
        TextView floorThumbCountView;
        TextView floorCommentCountView;
        LinearLayout floorContainer;
        TextView finalContentView;
        TextView finalContentUpView;
        /**
         * The layout's original like icon, captured before any tap replaces it, so bindCommend can
         * restore it.
         */
        Drawable thumbDefault;
        Drawable floorThumbDefault;

        /**
         * Looks up every child view once. An id missing from the layout leaves that field null.
         */
        public CommendViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tvCommenderName);
            this.contentView = (TextView) itemView.findViewById(R.id.tvCommend);
            this.timeView = (TextView) itemView.findViewById(R.id.tvcommendedTime);
            this.avatarView = (ImageView) itemView.findViewById(R.id.imgVcommenderAvatar);
            this.thumbIcon = (ImageView) itemView.findViewById(R.id.imgVThumb);
            this.thumbCountView = (TextView) itemView.findViewById(R.id.tvThumb);
            this.commentCountView = (TextView) itemView.findViewById(R.id.tvCommendPap);
            this.thumbLayout = itemView.findViewById(R.id.rly4Thumb);
            this.floorThumbLayout = itemView.findViewById(R.id.rly4FloorThumb);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressbarCback);
            this.parentLayout = (RelativeLayout) itemView.findViewById(R.id.rlyParentCommendItem);
            this.floorLayout = (LinearLayout) itemView.findViewById(R.id.llyFloorCommendItem);
            this.floorNameView = (TextView) itemView.findViewById(R.id.tvFloorCommenderName);
            this.floorAvatarView = (ImageView) itemView.findViewById(R.id.imgVFloorcommenderAvatar);
            this.floorTimeView = (TextView) itemView.findViewById(R.id.tvFloorcommendedTime);
            this.floorThumbIcon = (ImageView) itemView.findViewById(R.id.imgVFloorThumb);
            this.floorThumbCountView = (TextView) itemView.findViewById(R.id.tvFloorThumb);
            this.floorCommentCountView = (TextView) itemView.findViewById(R.id.tvFloorCommendPap);
            this.floorContainer = (LinearLayout) itemView.findViewById(R.id.llyFloor);
            this.finalContentView = (TextView) itemView.findViewById(R.id.tvFloorFinal);
            this.finalContentUpView = (TextView) itemView.findViewById(R.id.tvFloorFinalUp);
            // Must run before any like tap changes the image, which holds here because
            // construction happens before binding.
            this.thumbDefault = this.thumbIcon.getDrawable();
            this.floorThumbDefault = this.floorThumbIcon.getDrawable();
            this.itemView = itemView;
        }
    }
}
