/*
 * Dialog offering share, rename, delete and cancel, which reports the choice to an
 * OnClickBottomListener passed in at construction. onCreate sets the layout, stops outside touches
 * from closing it, then finds the four text views and wires them. Share, rename and delete each
 * call their listener method once and then close the dialog; cancel only closes it.
 */
package com.smart.excel.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.excel.tools.R;

public class EditDialog extends Dialog {
    private TextView tv_del;
    private TextView tv_cancel;
    private TextView tv_share;
    private TextView tv_rename;
    public OnClickBottomListener onClickBottomListener;

    public EditDialog(Context context, EditDialog.OnClickBottomListener onClickBottomListener) {
        super(context, R.style.MyDialog);
        // The listener must not be null, because every action except cancel calls it without a
        // check.
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Convenience method that builds and shows a dialog without keeping a reference to it.
     */
    public static void showdialog(Context context, EditDialog.OnClickBottomListener onClickBottomListener) {
        new EditDialog(context, onClickBottomListener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        // The user has to pick an action or cancel; the back key still cancels by default.
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();

    }


    private void initEvent() {
        tv_share.setOnClickListener(view -> handleShare(view));
        tv_rename.setOnClickListener(view -> handleRename(view));
        tv_cancel.setOnClickListener(view -> handleCancel(view));
        tv_del.setOnClickListener(view -> handleDelete(view));
    }

    private void initView() {
        tv_share =  findViewById(R.id.tv_share);
        tv_rename =  findViewById(R.id.tv_rename);
        tv_cancel =  findViewById(R.id.cancel);
        tv_del =  findViewById(R.id.tv_del);
    }


    @Override
    public void show() {
        super.show();
    }

    private void handleShare(View v) {
        // The listener runs before dismiss, so the dialog is still showing while it runs.
        onClickBottomListener.onshareClick();
        dismiss();
    }
    private void handleRename(View v) {
        onClickBottomListener.onRenameClick();
        dismiss();
    }

    private void handleCancel(View v) {
        dismiss();
    }

    private void handleDelete(View v) {
        onClickBottomListener.ondelClick();
        dismiss();
    }


    public interface OnClickBottomListener {
        void onshareClick();
        void ondelClick();
        void onRenameClick();
    }

}
