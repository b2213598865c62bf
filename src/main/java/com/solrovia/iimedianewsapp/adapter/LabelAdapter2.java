/*
 * Shows a RecyclerView row per label and marks as selected the row whose id equals selectedId. A
 * tap stores the new id, redraws every row so the old selection clears, and sends message 10 to
 * the handler.
 */
package com.solrovia.iimedianewsapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovia.iimedianewsapp.R;
import com.solrovia.model.Entity.business.DataMD.Label;

import java.util.List;

/**
 * The video channel's label bar. The selected label shows selected; a tap selects it and sends
 * message 10 with the label id (obj) and its position (arg1).
 */
public class LabelAdapter2 extends RecyclerView.Adapter<LabelAdapter2.LabelHolder> {

    private Context context;
    private List<Label> labels;
    /**
     * The selection is held as an id, not a position, and compared with TextUtils.equals, so null
     * on either side does not throw. For example, a null selectedId leaves every label with a
     * non-null id unselected.
     */
    private String selectedId;
    private Handler handler;

    public LabelAdapter2(Context context, List<Label> labels, String selectedId, Handler handler) {
        this.context = context;
        this.labels = labels;
        this.selectedId = selectedId;
        this.handler = handler;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(LayoutInflater.from(context).inflate(R.layout.cd_item_label, parent, false));
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, final int position) {
        final Label label = labels.get(position);
        holder.name.setText(label.name);
        holder.name.setSelected(TextUtils.equals(label.id, selectedId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedId = label.id;
                // Every row is rebound because both the old and the new selected row must change
                // state.
                notifyDataSetChanged();
                handler.sendMessage(Message.obtain(handler, 10, position, 0, label.id));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null label list shows no rows instead of throwing.
        return labels == null ? 0 : labels.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        TextView name;

        LabelHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_label_name);
        }
    }
}
