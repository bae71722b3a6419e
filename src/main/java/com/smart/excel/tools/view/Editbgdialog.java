/*
 * Dialog with copy, delete and paste actions, where each action calls the matching
 * OnClickBottomListener method and then closes the dialog. The listener is passed in at
 * construction, and onCreate sets the layout, then finds and wires the three views. Touching
 * outside closes the dialog without any listener call.
 */
package com.smart.excel.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.smart.excel.tools.R;

public class Editbgdialog extends Dialog {
    private QMUIAlphaTextView qtvdel;
    private QMUIAlphaTextView qtvcopy;
    private QMUIAlphaTextView qtvpaste;
    public OnClickBottomListener onClickBottomListener;

    public Editbgdialog(Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.MyDialog);
        // The listener must not be null, because all three handlers call it directly.
        this.onClickBottomListener = onClickBottomListener;
    }

    public static void showdialog(Context context, OnClickBottomListener onClickBottomListener) {
        new Editbgdialog(context, onClickBottomListener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_bg);
        // Unlike EditDialog, an outside touch dismisses this dialog, and no listener method is
        // called.
        setCanceledOnTouchOutside(true);
        initView();
        initEvent();

    }

    private void initEvent() {
        qtvcopy.setOnClickListener(view -> handleCopy(view));
        qtvdel.setOnClickListener(view -> handleDelete(view));
        qtvpaste.setOnClickListener(view -> handlePaste(view));
    }

    private void initView() {
        qtvcopy =  findViewById(R.id.qtv_copy);
        qtvdel =  findViewById(R.id.qtv_del);
        qtvpaste =  findViewById(R.id.qtv_paste);
    }


    @Override
    public void show() {
        super.show();
    }

    private void handleCopy(View v) {
        onClickBottomListener.oncopyClick();
        dismiss();
    }

    private void handleDelete(View v) {
        onClickBottomListener.ondelClick();
        dismiss();
    }

    private void handlePaste(View v) {
        // Paste is reported through onqpasteClick, after which the dialog closes.
        onClickBottomListener.onqpasteClick();
        dismiss();
    }


    public interface OnClickBottomListener {
        void oncopyClick();

        void ondelClick();

        void oncutClick();

        void onqpasteClick();
    }

}
