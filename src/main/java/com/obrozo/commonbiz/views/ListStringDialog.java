/*
 * Dialog that shows a list of strings at 80% of the screen width and reports which row the user
 * picked. Nothing is set up in onCreate, so initList must be called to install the layout, the
 * ArrayAdapter over the given list, the width and the listeners. A row tap dismisses the dialog
 * and passes the row's position to the listener. A tap on the dialog's root view calls onCancle
 * without dismissing the dialog.
 */
package com.obrozo.commonbiz.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obrozo.commonbiz.R;

import java.util.List;

public class ListStringDialog extends Dialog {

    /**
     * Receives either the position of the chosen row or a cancel notice from a tap on the dialog's
     * root view.
     */
    public interface OnListItemClickListener {
        void onItemClick(int position);

        void onCancle();
    }

    private OnListItemClickListener onItemClickListener;
    private Context mContext;
    private ListView listView = null;
    private ArrayAdapter<String> adapter = null;
    private List<String> data;

    public ListStringDialog(Context context) {
        super(context, R.style.cd_dialog_style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initList(List<String> data,
                         OnListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.data = data;
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.list_string_dialog, null);
        listView = (ListView) view.findViewById(R.id.list_string_dialog_list);
        setContentView(view);
        // The adapter is built over the caller's list itself, and each string is shown in a
        // list_string_dialog_item row.
        adapter = new ArrayAdapter<>(mContext,
                R.layout.list_string_dialog_item, this.data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickForwarder());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        // Example: on a 1080-pixel-wide display the dialog becomes 864 pixels wide; the int cast
        // drops any fractional part.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        window.setAttributes(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListStringDialog.this.onItemClickListener.onCancle();
            }
        });
    }

    private class ItemClickForwarder implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The dialog is dismissed before the listener is told the position, so the callback
            // never needs to close it.
            ListStringDialog.this.dismiss();
            onItemClickListener.onItemClick(position);
        }
    }

}
