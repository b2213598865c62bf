/*
 * Provides a ListView with exactly one notification row. The list passed to the constructor is
 * ignored. When shared preferences flag a new version at inflation time, the row also shows a
 * new-version entry; tapping it sends the download URL as Handler message 3 and hides the entry.
 * The icon and the time text carry hidden gestures: a run of quick taps toggles the lock-screen
 * player mode or shows a toast. Tap timing and the tap count are static, so both listeners and all
 * instances share one counter.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.iimedianewsapp.SampleApplicationLike;
import com.solrovia.iimedianewsapp.util.LockScreenHelper;
import com.solrovia.iimedianewsapp.view.image.ImageOptionsFactory;
import com.solrovia.model.Core.CoreAction;
import com.solrovia.model.Entity.business.DataMD.News;
import com.solrovia.iimedianewsapp.entity.VersionInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class NotifyListAdapter extends BaseAdapter {
    private CoreAction coreAction;

    private int layoutId;
    private Context context;
    private Handler handler;

    DisplayImageOptions displayOptions;
    /**
     * Shared by every instance and both tap listeners, so alternating taps on the icon and the
     * time add to the same run.
     */
    private static long lastClickTime = 0;
    private static int clickCount = 0;

    /**
     * id is the layout resource inflated for the single row; the list argument is not stored.
     */
    public NotifyListAdapter(Context context, List<News> list, int id, Handler handler) {
        coreAction = SampleApplicationLike.getInstance().getCoreAction();
        this.context = context;
        this.layoutId = id;
        displayOptions = ImageOptionsFactory.getDefaultOptions();
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // Always exactly one row, whatever list was passed.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The new-version lookup happens only on first inflation; a recycled row keeps the
            // holder state from then.
            convertView = View.inflate(context, layoutId, null);
            holder = new ViewHolder();

            holder.notifyContent = (TextView) convertView.findViewById(R.id.tvNotifyContent);
            holder.notifyTime = (TextView) convertView.findViewById(R.id.tvNotifyTime);
            holder.notifyTypeIcon = (ImageView) convertView.findViewById(R.id.imgVnotifiesType);
            // 当有新版本时
            if (coreAction.getSharedPreferencesFilesMgr().hasNewVersion()) {
                holder.newVersionLayout = (RelativeLayout) convertView.findViewById(R.id.rlNewVersionNoti);
                holder.newVersionLayout.setVisibility(View.VISIBLE);
                holder.newVersionTime = (TextView) convertView.findViewById(R.id.tvNotifyTime_nv);
            }
            if (coreAction.getSharedPreferencesFilesMgr().getLockScreenFlag() == 1) {
                // Matches the text the icon toggle sets when it turns the mode on.
                holder.notifyContent.setText("您已开启锁屏播放器体验模式");
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;
        holder.notifyTypeIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The first tap of a run resets the count to 0, and each later tap within 1000 ms
                // adds one. So seven quick taps reach 6 > 5 and toggle the lock-screen flag
                // between 0 and 1, then the count restarts.
                if (isDoubleClick()) {
                    clickCount++;
                    if (clickCount > 5) {
                        if (coreAction.getSharedPreferencesFilesMgr().getLockScreenFlag() == 0) {
                            coreAction.getSharedPreferencesFilesMgr().saveLockScreenFlag(1);
                            finalHolder.notifyContent.setText("您已开启锁屏播放器体验模式");
                            LockScreenHelper.start(context, coreAction);
                        } else {
                            coreAction.getSharedPreferencesFilesMgr().saveLockScreenFlag(0);
                            finalHolder.notifyContent.setText(R.string.notify_commend);
                        }
                        clickCount = 0;
                    }
                } else {
                    clickCount = 0;
                }
            }
        });

        holder.notifyTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick()) {
                    clickCount++;
                    // Same tap counting as the icon; seven quick taps show the toast.
                    if (clickCount > 5) {
                        Toast.makeText(context, "Hello, this is xiaomi", Toast.LENGTH_SHORT).show();
                        clickCount = 0;
                    }
                } else {
                    clickCount = 0;
                }
            }
        });
        // Once the entry has been tapped it is INVISIBLE, so later binds of that row skip this
        // block.
        if (holder.newVersionLayout != null && holder.newVersionLayout.getVisibility() == View.VISIBLE) {
            // pub_time fills the time text, and the URL becomes msg.obj for what 3.
            final VersionInfo newVersionInfo = coreAction.getSharedPreferencesFilesMgr().getNewVersionInfo();
            holder.newVersionTime.setText(newVersionInfo.pub_time);
            holder.newVersionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = newVersionInfo.url;
                    handler.sendMessage(msg);
                    arg0.setVisibility(View.INVISIBLE);
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        TextView notifyTime;
        TextView notifyContent;
        ImageView notifyTypeIcon;

        RelativeLayout newVersionLayout;
        TextView newVersionTime;
    }

    /**
     * Every call stores the current time, so each tap is measured against the previous tap on
     * either view. A gap of exactly 1000 ms still counts as quick; the very first call measures
     * against 0 and returns false.
     */
    public static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD > 1000) {
            return false;
        }
        return true;
    }
}
