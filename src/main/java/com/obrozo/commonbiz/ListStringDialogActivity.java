/*
 * A window-less activity shows a one-item list dialog offering to delete a piece of room content.
 * newIntent puts the RoomDetail into the intent, and onCreate reads it back before building the
 * dialog. A tap on the item calls delContent. Success, failure and cancel each post a message to
 * the handler, and every one of them ends with finish. A failure also shows a network-error toast.
 */
package com.obrozo.commonbiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obrozo.commonbiz.views.ListStringDialog;
import com.obrozo.xwmodel.Constants;
import com.obrozo.xwmodel.OKhttpHelper;
import com.obrozo.xwmodel.interfaces.ICallback;
import com.obrozo.xwmodel.interfaces.XWCallback;
import com.obrozo.xwmodel.model.RoomDetail;

import java.util.ArrayList;
import java.util.List;

public class ListStringDialogActivity extends Activity {

    /**
     * Stored so the dialog, the handler and the toast can use the activity as their Context.
     */
    private Context mContext = ListStringDialogActivity.this;
    private RoomDetail roomDetail;
    /**
     * DELETE_SUCCESS, DELETE_FAILED and DELETE_CANCLE are message codes that the dialog callbacks
     * post to the handler.
     */
    private static final int DELETE_SUCCESS = 1;
    private static final int DELETE_FAILED = 2;
    private static final int DELETE_CANCLE = 3;

    /**
     * Split from intentTo so callers can start the activity with their own launch options.
     */
    public static Intent newIntent(Context context, RoomDetail roomDetail) {
        Intent intent = new Intent(context, ListStringDialogActivity.class);
        intent.putExtra("RoomDetail", roomDetail);
        return intent;
    }

    public static void intentTo(Context context, RoomDetail roomDetail) {
        context.startActivity(newIntent(context, roomDetail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the dialog is built, because the item click reads roomDetail.
        initData(getIntent());

        List<String> items = new ArrayList<>();
        items.add("删除这条内容");
        ListStringDialog dialog = new ListStringDialog(mContext);
        // The clicked position is not checked; with a single item, any click means delete.
        dialog.initList(items, new ListStringDialog.OnListItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ICallback iCallback = new ICallback<String>() {
                    @Override
                    public void success(String data) {
                        handler.sendEmptyMessage(DELETE_SUCCESS);
                    }

                    @Override
                    public void failed(int code, String msg) {
                        handler.sendEmptyMessage(DELETE_FAILED);
                    }
                };
                XWCallback XWCallback = new XWCallback<>(iCallback);
                // Sends the app id, the room id, the detail id and the current time in
                // milliseconds.
                OKhttpHelper.getInstance().delContent(Constants.APP_ID,
                        roomDetail.getRoomId(), roomDetail.getId(), System.currentTimeMillis(), XWCallback);
            }

            @Override
            public void onCancle() {
                // Closing the dialog without choosing also finishes the activity, so it never
                // stays open with nothing on screen.
                handler.sendEmptyMessage(DELETE_CANCLE);
            }
        });
        dialog.show();
    }

    /**
     * Handles messages on the main thread, since it is created while the activity is built.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELETE_SUCCESS:
                    finish();
                    break;
                case DELETE_FAILED:
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    // The activity closes even after a failure, so the user must reopen it to
                    // retry.
                    finish();
                    break;
                case DELETE_CANCLE:
                    finish();
                    break;
            }
        }
    };

    private void initData(Intent intent) {
        roomDetail = (RoomDetail) intent.getSerializableExtra("RoomDetail");
    }
}
