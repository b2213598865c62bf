/*
 * Displays a single zoomable image as one page of the news image pager. The URL arrives through
 * the "IMAGE" argument set by getInstance and is read when the view is first created. Glide then
 * loads it into the PinchImageView, and tapping the image finishes the host activity.
 */
package com.obrozo.commonbiz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elrinix.appbase.view.imageview.PinchImageView;
import com.obrozo.commonbiz.R;

public class FragmentNewsImageDetailContent extends Fragment implements
        View.OnClickListener {
    private static final String TAG = "NewsImageDetailContent";
    /**
     * 图片附件加载等配置信息
     */
    private String mImage;


    private View rootView;

    public static FragmentNewsImageDetailContent getInstance(String imageUrl) {
        FragmentNewsImageDetailContent f = new FragmentNewsImageDetailContent();
        Bundle args = new Bundle();
        args.putString("IMAGE", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the image load happen only once; the cached view is detached from any old
        // parent before reuse, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_image_detail_content, container, false);
            initData(getArguments());
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initData(Bundle arguments) {
        mImage = arguments.getString("IMAGE");
    }

    private void initView() {
        PinchImageView imageView = (PinchImageView) rootView.findViewById(R.id.image);
        imageView.setOnClickListener(this);
        // While fetching, Glide shows the loading mipmap, and on failure it shows the line colour.
        // It caches the original source data on disk, skips the fade-in, and scales the image to
        // fit inside the view while keeping its aspect ratio.
        Glide.with(getContext())
                .load(mImage)
                .placeholder(R.mipmap.img_loading)
                .error(R.color.color_line_n)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .fitCenter()
                .into(imageView);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // A tap on the image closes the whole host activity, not just this page.
        if (view.getId() == R.id.image) {
            getActivity().finish();
        }
    }
}
