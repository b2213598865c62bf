/*
 * Feeds a list of Reason objects to a LabelFlowLayout, one TextView label per reason showing its
 * content text. A label is drawn as selected when the choose list holds a reason with the same
 * content text. updateData swaps in a new choose list and notifies the layout to redraw.
 */
package com.obrozo.commonbiz.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrinix.appbase.view.flowlayout.FlowLayoutAdapter;
import com.solrovia.model.Entity.business.DataMD.Reason;
import com.obrozo.commonbiz.R;

import java.util.List;

public class LabelAdapter extends FlowLayoutAdapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<Reason> mDataList;
    private List<Reason> mChooseList;


    public LabelAdapter(Context context, List<Reason> dataList, List<Reason> chooseList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
        // The list is stored by reference, so changes the caller makes to it are visible here even
        // before updateData is called.
        mChooseList = chooseList;
    }


    @Override
    public int getCount() {
        //标签数
        return mDataList.size();
    }


    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }


    @Override
    public View getView(ViewGroup parent, int position) {
        // A new view is inflated on every call, with no recycling and no parent passed in.
        View convertView = mLayoutInflater.inflate(R.layout.cd_item_label, null);
        TextView mName = (TextView) convertView.findViewById(R.id.tv_label_name);
        //根据下标获取实体类中的content
        String content = mDataList.get(position).content;
        mName.setText(content);
        // The tag holds the label TextView.
        convertView.setTag(mName);
        //按已选列表设置选中状态
        if (hasContained(mChooseList, content)) {
            mName.setSelected(true);
        } else {
            mName.setSelected(false);
        }
        return convertView;
    }

    /**
     * Replaces the selection list rather than the data list, despite the parameter name, and then
     * redraws every label.
     */
    public void updateData(List<Reason> dataList) {
        mChooseList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Matches by content text with TextUtils.equals, not by Reason identity. Two reasons with the
     * same text therefore both appear selected when either one is chosen.
     */
    private boolean hasContained(List<Reason> chooseList, String item) {
        for (Reason data : chooseList
                ) {
            if (TextUtils.equals(data.content, item))
                return true;
        }
        return false;
    }
}
