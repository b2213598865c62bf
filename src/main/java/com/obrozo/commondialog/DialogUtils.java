/*
 * Static helpers for showing alert dialogs. The two showDialog overloads create and show an
 * AlertDialog, then swap its window content for a custom layout (dialog_type_01 or dialog_type_02)
 * and fill in the message and button labels. _showDialog uses the platform's standard confirm
 * layout instead. The two-button helpers report clicks through OnDialogClickListener.
 */
package com.obrozo.commondialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * 对话框工具
 *
 */

public class DialogUtils {
    /**
     * 仅有提交按钮
     */
    public static void showDialog(Activity activity, String message) {
        // The window's content is replaced only after show(), because AlertDialog installs its own
        // layout when it is first shown and would overwrite an earlier setContentView.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_type_01);
        ((TextView) window.findViewById(R.id.xdialog_message)).setText(message);
        window.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The single button only closes the dialog, and the caller gets no callback.
                dialog.dismiss();
            }
        });
    }

    /**
     * 自定义对话框
     *
     * @param context 这里不能是application的context
     */
    public static void showDialog(final Context context, String message, String submit, String cancel,
                                  final OnDialogClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_type_02);
        TextView tvmessage = ((TextView) window.findViewById(R.id.xdialog_message));
        tvmessage.setText(message);
        Button btnSubmit = (Button) window.findViewById(R.id.btn_submit);
        btnSubmit.setText(submit);
        // Neither custom button dismisses the dialog on its own; the listener receives the dialog
        // and decides whether to close it.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPositiveClicked(dialog);
            }
        });
        Button btnCancel = (Button) window.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeCLicked(dialog);
            }
        });
    }

    /**
     * 默认样式的confirm框
     */
    public static void _showDialog(final Context context, String message, String positive, String negative,
                                   final OnDialogClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Unlike the custom version, buttons added through the builder dismiss the dialog
        // automatically after the listener runs.
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveClicked(dialog);
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeCLicked(dialog);
            }
        });
        builder.create().show();
    }

    /**
     * Both callbacks receive the dialog so the handler can dismiss it, which the custom showDialog
     * relies on.
     */
    public interface OnDialogClickListener {
        void onPositiveClicked(DialogInterface dialog);

        void onNegativeCLicked(DialogInterface dialog);
    }
}
