/*
 * Adapts the comment list to a ListView by passing row work to an inner CommendsAdapter built from
 * the same arguments. Rows are created with its newViewHolder and filled with its bindCommend, so
 * both list kinds draw comments the same way.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrovia.model.Entity.business.DataMD.Commends;

import java.util.List;

/**
 * ListView 版的评论列表适配器, 评论行的创建和绑定与 CommendsAdapter 相同
 */
public class CommendListAdapter extends BaseAdapter {

    private List<Commends> commends;
    private CommendsAdapter commendsAdapter;

    public CommendListAdapter(Context context, List<Commends> commends, int layoutRes, int newsId, int mode, Handler handler) {
        this.commends = commends;
        commendsAdapter = new CommendsAdapter(context, commends, layoutRes, newsId, mode, handler);
    }

    @Override
    public int getCount() {
        return commends == null ? 0 : commends.size();
    }

    @Override
    public Object getItem(int position) {
        return commends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommendsAdapter.CommendViewHolder holder;
        // A new row keeps its holder as the view tag, and a recycled convertView hands that holder
        // back, so holders are created only for new rows.
        if (convertView == null) {
            holder = commendsAdapter.newViewHolder(parent, 0);
            holder.itemView.setTag(holder);
        } else {
            holder = (CommendsAdapter.CommendViewHolder) convertView.getTag();
        }
        commendsAdapter.bindCommend(holder, position);
        return holder.itemView;
    }
}
