package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.R;
import com.obrozo.xwmodel.utils.SettleTimeTools;
import com.solrovia.model.Entity.business.DataMD.CommendLev1ForList;

import java.util.List;

/**
 * "我的评论" rows: the comment, the news it belongs to and its time. A tap on the news sends
 * message 2 with the comment, which opens that news.
 */
public class CommentListAdapter2 extends BaseAdapter {

    private Context context;
    private List<CommendLev1ForList> list;
    private int layoutId;
    private Handler handler;

    public CommentListAdapter2(Context context, List<CommendLev1ForList> list, int layoutId, Handler handler) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only the first use of a row inflates the layout; a recycled row keeps its old views,
            // so every field below is set again on each call.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final CommendLev1ForList comment = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvCommendContent)).setText(comment.content);
        ((TextView) convertView.findViewById(R.id.tvCommendTime)).setText(SettleTimeTools.getMarginTimeOrDate(comment.create_time));
        TextView newsView = (TextView) convertView.findViewById(R.id.tvCommendNews);
        // A comment with null news gets an empty title, so a recycled row does not keep the
        // previous comment's title.
        newsView.setText(comment.news == null ? "" : comment.news.title);
        // A fresh listener replaces the old one on every bind and captures this final comment, so
        // a recycled row never sends a stale one.
        newsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check repeats here because the title view stays tappable even when its text
                // is empty.
                if (comment.news != null) {
                    handler.sendMessage(Message.obtain(handler, 2, comment));
                }
            }
        });
        return convertView;
    }
}
