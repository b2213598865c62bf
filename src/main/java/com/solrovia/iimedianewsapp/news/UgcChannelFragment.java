/*
 * Shows one page of up to four channels as image-and-name slots, taken from a channel list that
 * newInstance stores in a static field shared by every instance. newInstance records the page
 * number in the arguments, onCreate reads it back as pageIndex, and onCreateView fills slots
 * pageIndex*4 to pageIndex*4+3 of the list. Tapping an image opens the detail screen for that
 * channel, using the activity kept by onAttach.
 */
package com.solrovia.iimedianewsapp.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinix.appbase.helper.ThemeUtils;
import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.activity.UgcChannelDetailActivity;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Entity.business.DataMD.UgcChannelInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UgcChannelFragment extends com.solrovia.iimedianewsapp.news.BaseUgcFragment {

    private String tag = "UgcChannelFragment";

    /**
     * Static, so every instance reads the list from the most recent newInstance call, not the one
     * it was built with.
     */
    private static List<UgcChannelInfo> channels;
    private boolean loaded = false;

    private Activity activity;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = ImageOptionsFactory.getDefaultOptions();

    private boolean userVisible = true;

    private int itemsPerPage = 4;
    private int pageIndex;
    /**
     * The three arrays line up by slot: index i gives the image view, the name view and the
     * page-dot icon.
     */
    private int[] imageIds = {R.id.ugc_channel_img_1, R.id.ugc_channel_img_2, R.id.ugc_channel_img_3, R.id.ugc_channel_img_4};
    private int[] textIds = {R.id.ugc_channel_tv_1, R.id.ugc_channel_tv_2, R.id.ugc_channel_tv_3, R.id.ugc_channel_tv_4};
    private int[] iconIds = {R.mipmap.b11, R.mipmap.b22, R.mipmap.b33, R.mipmap.b44};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The value is read back as an Integer because newInstance stores a boxed Integer
            // under the same key.
            pageIndex = (Integer) bundle.getSerializable("position");
        } else {
            pageIndex = 0;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for the theme colour lookups and for starting the detail activity from click
        // listeners.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Both branches store the same value, so userVisible simply follows the hint.
            userVisible = isVisibleToUser;
        } else {
            userVisible = isVisibleToUser;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public static UgcChannelFragment newInstance(int position, List<UgcChannelInfo> channelInfos) {
        channels = channelInfos;
        UgcChannelFragment myFragment = new UgcChannelFragment();
        Bundle bundle = new Bundle();
        // Boxed so the cast in onCreate matches.
        bundle.putSerializable("position", Integer.valueOf(position));
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ugc_channel, null);
        for (int i = 0; i < itemsPerPage; i++) {
            // Example with six channels and pageIndex 1: slots 0 and 1 show channels 4 and 5, then
            // at i=2 index 6 is not below size 6, so the view returns with two slots filled and
            // the page dot left unset.
            if (channels == null || channels.size() <= pageIndex * 4 + i || channels.size() <= 0) {
                return view;
            }
            ImageView ugc_channel_img = (ImageView) view.findViewById(imageIds[i]);
            imageLoader.displayImage(channels.get(pageIndex * 4 + i).UGCimage, ugc_channel_img, displayOptions);
            TextView tvName = (TextView) view.findViewById(textIds[i]);
            tvName.setText(channels.get(pageIndex * 4 + i).UGCname);
            // Theme mode 1 selects one text colour; any other mode uses the second.
            if (ThemeUtils.getThemeMode() == 1) {
                tvName.setTextColor(activity.getResources().getColor(R.color.main_text_color_n));
            } else {
                tvName.setTextColor(activity.getResources().getColor(R.color.e));
            }
            final int finali = i;
            ugc_channel_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The channel is looked up again from the static list when the tap happens,
                    // using pageIndex and the captured slot number.
                    UgcChannelDetailActivity.start(activity, channels.get(pageIndex * 4 + finali).id);
                    return;
                }
            });
        }

        ImageView ugcDot = (ImageView) view.findViewById(R.id.ugc_dot);
        // Reached only when all four slots were filled; pageIndex 5 picks icon index 1.
        ugcDot.setImageResource(iconIds[pageIndex % itemsPerPage]);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
            super.handleMessage(msg);
        }
    };


}
