/*
 * Binds a video to a compact list row with a cover image, title, play count and source label, and
 * tapping anywhere on the row opens the video's detail page through VideoReporter. The row holds
 * no player or playback state, so each bind only sets text and images and replaces the click
 * listener.
 */
package com.obrozo.xwplayer.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.elrinix.appbase.video.VideoReporter;
import com.solrovia.model.Entity.business.DataMD.Video;
import com.obrozo.xwplayer.R;
import com.obrozo.xwplayer.model.VideoModel;

import java.text.DecimalFormat;

public class VideoListItemHolderType1 extends VideoListItemBaseHolder {

    /**
     * Context used to create the Glide request manager and returned by getContext.
     */
    protected Context context = null;

    private ImageView cover;

    private TextView title;

    private TextView playNum;  //播放次数

    private TextView playChannel;  //播放频道

    private int from;

    public static final String TAG = "RecyclerView2List";

    private RequestManager req;

    public VideoListItemHolderType1(Context context, View itemView, int from) {
        super(itemView);

        this.context = context;
        this.from = from;

        this.cover = (ImageView) itemView.findViewById(R.id.video_item_cover);
        this.title = (TextView) itemView.findViewById(R.id.video_item_title);
        this.playNum = (TextView) itemView.findViewById(R.id.video_play_num);
        this.playChannel = (TextView) itemView.findViewById(R.id.video_play_channel);

        req = Glide.with(this.context);
    }

    @Override
    public void onBind(int position, final Video video) {

        //增加封面
        req.load(video.image).placeholder(R.color.black).centerCrop().into(cover);

        title.setText(video.title);

        // Same ten-thousand format as the inline-player row: browse_count 800 gives 0.08, which is
        // raised to 0.1 and shown as "0.1万播放".
        String nums = String.valueOf(getPlayNum(video.browse_count)) + "万播放";
        playNum.setText(nums);

        // A null media_name clears the label.
        if(video.media_name != null){
            playChannel.setText(video.media_name);
        } else {
            playChannel.setText("");
        }

        // The listener is replaced on each bind, so a click always uses the video bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //视频播放页面跳转
                VideoModel videoModel = new VideoModel(video.news_id, video.url, video.share_url,
                        video.title, video.summary, video.image,video.browse_count,video.like_count,
                        video.dislike_count,video.channel_id,video.labels,video.sn,video.import_time,video.media_name);

                // Starting position 0 is passed because this row has no player to take a position
                // from.
                VideoReporter.getInstance().openVideoDetail(videoModel,from,0);
            }
        });
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * 将播放次数转成 xx.x万的形式
     */
    public static double getPlayNum(double num) {

        // Values of 0.1 and above are rounded to one decimal by formatting with "0.0" and parsing
        // back; for example, 123456 gives 12.3456 and then 12.3.
        double parserNum = num / 10000;
        DecimalFormat df;
        if (parserNum < 0.1) {
            parserNum = 0.1;
        } else {
            df = new DecimalFormat("0.0");
            parserNum = Double.parseDouble(df.format(parserNum));
        }

        return parserNum;
    }

}
