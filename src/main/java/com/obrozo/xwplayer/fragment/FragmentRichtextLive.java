/*
 * Shows a room's text-live feed in a pull-to-refresh list and keeps it current by polling the
 * server. All work goes through one Handler. A one-shot fetch runs when the view is first built
 * and on each pull-down. A separate poll starts one interval later and reschedules itself after
 * every answer. Network callbacks only post messages back to the Handler, where setLiveContents
 * updates the list shared with the adapter, and a poll also broadcasts the newest room info
 * locally.
 */
package com.obrozo.xwplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.elrinix.appbase.view.LinearLayoutManagerWrapper;
import com.obrozo.xwmodel.Constants;
import com.obrozo.xwmodel.OKhttpHelper;
import com.obrozo.xwmodel.interfaces.ICallback;
import com.obrozo.xwmodel.interfaces.XWCallback;
import com.obrozo.xwmodel.model.RoomDetail;
import com.obrozo.xwmodel.model.RoomInfo;
import com.obrozo.xwmodel.model.net.RespRoomDetail;
import com.obrozo.xwplayer.R;
import com.obrozo.xwplayer.adapters.RichtextLiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentRichtextLive extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    private static final String TAG = "FragmentVideoLive";
    private View rootView = null;
    private RoomInfo mRoomInfo;
    /**
     * Handed to the adapter by reference and refilled in place, never replaced, so the adapter
     * always reads the current rows.
     */
    private List<RoomDetail> mDetails = new ArrayList<>();
    private RecyclerView mList;
    private RichtextLiveAdapter mAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Set in onDestroy and checked by poll callbacks that may still arrive after pending messages
     * were cleared, so they schedule no further poll.
     */
    private boolean mDestroyed = false;

    private int TIME_INTERVAL_TO_GET_ROOM_DETAIL = 30000;//轮询房间详情的间隔（毫秒）

    private static final int GET_ROOM_DETAIL_SUCCESS = 1;
    private static final int GET_ROOM_DETAIL_FAILED = 2;
    private static final int GET_ROOM_DETAIL = 3;
    private static final int GET_ROOM_DETAIL_INTERVAL = 4;
    private static final int STOP_REFRESHING_ANIM = 5;

    public FragmentRichtextLive() {
    }

    /**
     * The room is stored under "RoomInfo", where initData reads it; the fragment needs these
     * arguments, since initData reads the bundle without a null check.
     */
    public static FragmentRichtextLive getInstance(RoomInfo roomInfo) {
        FragmentRichtextLive f = new FragmentRichtextLive();
        Bundle bundle = new Bundle();
        bundle.putSerializable("RoomInfo", roomInfo);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // Inflation, setup and the start of fetching and polling happen once per fragment
            // instance; later calls reuse the cached view.
            rootView = inflater.inflate(R.layout.fragment_richtext_live, container, false);
            initData(getArguments());
            initView();
        }

        // A reused view may still belong to its previous container, and a view with a parent
        // cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initData(Bundle bundle) {
        mRoomInfo = (RoomInfo) bundle.getSerializable("RoomInfo");
    }

    private void initView() {
        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_rich_text_content);
        mSwipeLayout.setColorSchemeResources(R.color.btn_red_hover);
        mSwipeLayout.setBackgroundResource(R.color.transparent);
        mSwipeLayout.setOnRefreshListener(this);

        mList = (RecyclerView) rootView.findViewById(R.id.live_contents);
        LinearLayoutManager layoutManager = new LinearLayoutManagerWrapper(getActivity());
        mList.setLayoutManager(layoutManager);
        mList.setHasFixedSize(true);
        mList.setNestedScrollingEnabled(false);
        // The one-shot fetch fills the list at once; polling first runs 30000 ms later and then
        // keeps itself going.
        handler.sendEmptyMessage(GET_ROOM_DETAIL);
        handler.sendEmptyMessageDelayed(GET_ROOM_DETAIL_INTERVAL, TIME_INTERVAL_TO_GET_ROOM_DETAIL);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {
        // A pull-down uses the one-shot fetch, which stops the spinner and shows the up-to-date
        // toast when nothing changed.
        handler.sendEmptyMessage(GET_ROOM_DETAIL);
    }



    @Override
    public void onDestroy() {
        mDestroyed = true;
        if (handler != null) {
            // Clearing all messages stops queued polls and fetches, but a request already sent can
            // still answer; mDestroyed covers that case for polling.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment; all list and view changes happen in handleMessage.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ROOM_DETAIL_SUCCESS:
                    // obj holds the response data list, and arg1 holds the code of the request
                    // that produced it.
                    List<RoomDetail> details = (List<RoomDetail>) msg.obj;
                    setLiveContents(details, msg.arg1);
                    break;
                case GET_ROOM_DETAIL_FAILED:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GET_ROOM_DETAIL:
                    OKhttpHelper.getInstance().getRoomDetail(Constants.APP_ID, mRoomInfo.getRoomId(), new XWCallback<RespRoomDetail>(new ICallback<RespRoomDetail>() {
                        @Override
                        public void success(RespRoomDetail respRoomDetail) {
                            handleDetail(respRoomDetail);
                        }

                        @Override
                        public void failed(int code, String msg) {
                            // The spinner is stopped 500 ms later on failure as well as on
                            // success.
                            handler.sendEmptyMessageDelayed(STOP_REFRESHING_ANIM, 500);
                            Log.e(TAG, "** get room detail failed : " + code + ", " + msg);
                            handler.sendEmptyMessage(GET_ROOM_DETAIL_FAILED);
                        }

                        public void handleDetail(RespRoomDetail detail) {
                            handler.sendEmptyMessageDelayed(STOP_REFRESHING_ANIM, 500);
                            // A response without data only stops the spinner and leaves the list
                            // unchanged.
                            if (detail != null && detail.data != null) {
                                Message message = new Message();
                                message.what = GET_ROOM_DETAIL_SUCCESS;
                                message.obj = detail.data;
                                message.arg1 = GET_ROOM_DETAIL;
                                handler.sendMessage(message);
                            }
                        }
                    }));
                    break;
                case GET_ROOM_DETAIL_INTERVAL:
                    OKhttpHelper.getInstance().getRoomDetail(Constants.APP_ID, mRoomInfo.getRoomId(), new XWCallback<RespRoomDetail>(new ICallback<RespRoomDetail>() {
                        @Override
                        public void success(RespRoomDetail respRoomDetail) {
                            handleDetail(respRoomDetail);
                        }

                        @Override
                        public void failed(int code, String msg) {
                            Log.e(TAG, "** get room detail interval failed : " + code + ", " + msg);
                            // 需要休眠时间间隔以后再处理下一次请求
                            if (!mDestroyed) {
                                // A failed poll still schedules the next one, so polling goes on
                                // through errors until the fragment is destroyed.
                                handler.sendEmptyMessageDelayed(GET_ROOM_DETAIL_INTERVAL, TIME_INTERVAL_TO_GET_ROOM_DETAIL);
                            }
                        }

                        public void handleDetail(RespRoomDetail detail) {
                            // 需要休眠时间间隔以后再处理下一次请求
                            if (!mDestroyed) {
                                // The next poll is scheduled before the response is examined,
                                // whether or not it carries data.
                                handler.sendEmptyMessageDelayed(GET_ROOM_DETAIL_INTERVAL, TIME_INTERVAL_TO_GET_ROOM_DETAIL);
                            }

                            if (detail != null && detail.data != null) {
                                // 更新文字直播列表
                                Message message = new Message();
                                message.what = GET_ROOM_DETAIL_SUCCESS;
                                message.obj = detail.data;
                                message.arg1 = GET_ROOM_DETAIL_INTERVAL;
                                handler.sendMessage(message);

                                // Only the first entry of info is broadcast, and only while the
                                // fragment is attached to an activity.
                                if (getActivity() != null && detail.info != null && detail.info.size() > 0) {
                                    // 广播最新的房间信息
                                    Intent intent = new Intent();
                                    intent.setAction("com.obrozo.xwplayer.INTENTFILTER_ROOM_INFO_REFRESH");
                                    intent.putExtra("RoomInfo", detail.info.get(0));
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                }
                            }
                        }
                    }));
                    break;
                case STOP_REFRESHING_ANIM:
                    if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns true only when the details differ from the shown ones by RoomDetail.equals, and does
     * nothing before the list view exists or while detached. On a change, mDetails is refilled in
     * place, and the adapter is created the first time or set on the list again otherwise, which
     * rebuilds every row. An unchanged result from a one-shot fetch shows the up-to-date toast,
     * and one from a poll is silent.
     */
    private boolean setLiveContents(List<RoomDetail> details, int arg) {
        if (details != null && details.size() >= 0 && mList != null && getActivity() != null) {

            if (mDetails != null && !RoomDetail.equals(details, mDetails)) {

                // 数据有变化，修改数据
                if (details.size() == 0 && mDetails.size() > 0) {
                    mDetails.clear();// 服务器传回来的数据为空
                } else {
                    mDetails.clear();
                    mDetails.addAll(details);
                }
                if (mAdapter == null) {
                    mAdapter = new RichtextLiveAdapter(getActivity(), mDetails, false);
                    mList.setAdapter(mAdapter);
                    mList.setHasFixedSize(true);
                    mList.setNestedScrollingEnabled(false);
                } else {
                    mList.setAdapter(mAdapter);
                }
                return true;
            } else {
                if (arg == GET_ROOM_DETAIL) {
                    Toast.makeText(getActivity(), "已是最新消息", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

}
