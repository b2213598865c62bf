/*
 * Shows the images of one news item as a swipeable pager, with a "current / total" indicator and
 * save and share buttons. When the view is first created, the fragment reads the news id, image
 * source and share fields from its arguments, starts an image-list request through OKhttpHelper,
 * and then looks up its views. The request's callback fills mImageList, builds one
 * FragmentNewsImageDetailContent page per URL, and jumps to the index the server reports. mIndex
 * is shared by the callback, the page-change listener and the save button, so saving targets the
 * page currently tracked there. Save and share are handed to the host activity's
 * IImageDetailAction, but only when the host is a NewsImageDetailActivity that supplies one.
 */
package com.obrozo.commonbiz.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elrinix.appbase.helper.ThemeUtils;
import com.obrozo.commonbiz.NewsImageDetailActivity;
import com.obrozo.commonbiz.R;
import com.obrozo.xwmodel.Constants;
import com.obrozo.xwmodel.OKhttpHelper;
import com.obrozo.xwmodel.interfaces.ICallback;
import com.obrozo.xwmodel.interfaces.XWCallback;
import com.obrozo.xwmodel.model.net.RespNewsImgList;

import java.util.ArrayList;
import java.util.List;

public class FragmentNewsImageDetail extends Fragment implements
        View.OnClickListener {
    private static final String TAG = "NewsImageDetail";
    /**
     * 图片附件加载等配置信息
     */
    private String imgsrc;
    private String url;
    private String title;
    private String content;
    private String image;

    /**
     * Child page fragments, indexed by pager position; initImagePager appends to this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * 新闻 id
     */
    private int news_id;
    private View rootView;
    private ViewPager mPager;
    private TextView mIndicator;
    /**
     * Zero-based position of the page on screen; it starts at 0, takes the server's currentindex
     * once the list loads, and then follows each page selection.
     */
    private int mIndex = 0;
    /**
     * URLs in pager order, which the save button uses to pick the current image; the list stays
     * empty until the request succeeds.
     */
    private List<String> mImageList = new ArrayList<>();

    /**
     * The bundle is expected to hold "news_id", "imgsrc", "url", "title", "content" and "image",
     * which initData reads when the view is first created.
     */
    public static FragmentNewsImageDetail getInstance(Bundle param) {
        FragmentNewsImageDetail f = new FragmentNewsImageDetail();
        f.setArguments(param);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the request started only once per fragment instance; later
        // calls reuse the cached rootView, so coming back to this fragment does not reload the
        // images.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_image_detail, container, false);
            initData(getArguments());
            initView();
        }
        // A cached view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initData(Bundle arguments) {
        news_id = arguments.getInt("news_id");
        imgsrc = arguments.getString("imgsrc");
        url = arguments.getString("url");
        title = arguments.getString("title");
        content = arguments.getString("content");
        image = arguments.getString("image");
        // Call order matters here: this request starts before initView assigns mPager, and the
        // success path depends on mPager being set by the time the response arrives.
        OKhttpHelper.getInstance().getNewsImgList(imgsrc, news_id,
                ThemeUtils.getRequestParam(getContext()), Constants.APP_ID, new XWCallback<>(new ICallback() {
                    @Override public void success(Object data) {
                        final RespNewsImgList.NewsImgList imgList = (RespNewsImgList.NewsImgList) data;
                        // An absent or empty list shows a toast and leaves the pager without an
                        // adapter.
                        if (imgList == null || imgList.list == null || imgList.list.size() <= 0) {
                            // The callback posts to the main looper so that toasts and view
                            // updates run on the UI thread; getContext() is checked again because
                            // the fragment may be detached by then.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), "没有加载到相关图片哦，请重试", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            return;
                        }
                        if (mPager == null) {
                            Log.e(TAG, "** banner view is not prepared...");
                            return;
                        }
                        // Clearing first keeps a repeated response from duplicating URLs; the
                        // separate images copy is what the posted runnable hands to the pager.
                        mImageList.clear();
                        final ArrayList<String> images = new ArrayList<>();
                        for (String url : imgList.list) {
                            images.add(url);
                            mImageList.add(url);
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                initImagePager(images);
                                // Example: currentindex 2 with 5 images shows "3 / 5" and opens
                                // the third page, because the indicator is one-based while the
                                // pager index is zero-based.
                                mIndex = imgList.currentindex;
                                mIndicator.setText((mIndex + 1) + " / " + images.size());
                                mPager.setCurrentItem(mIndex);
                            }
                        });

                    }

                    @Override public void failed(int code, String message) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (getContext() != null) {
                                    Toast.makeText(getContext(), "图片加载失败，请重试", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    }
                }));
    }

    private void initView() {
        mPager = (ViewPager) rootView.findViewById(R.id.image_pager);
        mIndicator = (TextView) rootView.findViewById(R.id.indicator);
        rootView.findViewById(R.id.btn_save).setOnClickListener(this);
        rootView.findViewById(R.id.btn_share).setOnClickListener(this);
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
        if (getActivity() == null) {
            return;
        }
        if (view.getId() == R.id.image_pager) {
            if (getActivity() == null) {
                return;
            }
            getActivity().finish();
        } else if (view.getId() == R.id.btn_save) {
            // Guards the lookup before the list arrives: with no images loaded, mIndex 0 is not
            // below size 0, so the tap does nothing.
            if (mIndex >= mImageList.size()) {
                return;
            }
            String imgUrl = mImageList.get(mIndex);
            // The file name combines the news id and the page index, e.g. news 42 on the fourth
            // page gives "42_3.png".
            String filename = news_id + "_" + mIndex + ".png";
            // Both save and share are silently skipped unless the host activity is a
            // NewsImageDetailActivity that returns a non-null action.
            if (getActivity() instanceof NewsImageDetailActivity) {
                NewsImageDetailActivity.IImageDetailAction action = ((NewsImageDetailActivity) getActivity()).getImageDetailAction();
                if (action != null) {
                    action.onDownload(getActivity(), imgUrl, filename);
                }
            }
        } else if (view.getId() == R.id.btn_share) {
            if (getActivity() instanceof NewsImageDetailActivity) {
                NewsImageDetailActivity.IImageDetailAction action = ((NewsImageDetailActivity) getActivity()).getImageDetailAction();
                if (action != null) {
                    // Sharing sends the article fields taken from the arguments, not the image
                    // currently shown.
                    action.onShare(getActivity(), title, content, url, image, news_id);
                }
            }

        }
    }

    private void initImagePager(final ArrayList<String> images) {
        for (String url : images) {
            // Each URL becomes its own page fragment, created here in pager order.
            mFragments.add(FragmentNewsImageDetailContent.getInstance(url));
        }
        // Pages are managed by the child fragment manager, so they belong to this fragment rather
        // than to the activity; getItem reads mFragments and getCount reads the images list passed
        // in.
        mPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mIndex and the one-based indicator in step with swiping, which the save
                // button depends on.
                mIndex = position;
                mIndicator.setText((mIndex + 1) + " / " + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
