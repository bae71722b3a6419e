/*
 * Shows a titled dialog with one text field, laid out from dialog_input, and passes the entered
 * text to an optional listener on confirm. The hint string is both the field hint and the toast
 * shown when confirm is pressed with empty text, and optional starting content pre-fills the
 * field.
 */
package com.smart.excel.tools.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smart.excel.tools.R;

public class InputDialog extends Dialog {

    private final String mTitle;
    private final String mHint;
    /**
     * Pre-fills the field only when non-empty; null leaves the field blank.
     */
    @Nullable
    private String mContent;

    @Nullable
    private Listener listener;

    public InputDialog(@NonNull Context context, String title, String hint) {
        super(context, R.style.customDialog);
        this.mTitle = title;
        this.mHint = hint;
    }

    public InputDialog(@NonNull Context context, String title, String hint, @Nullable String content) {
        super(context, R.style.customDialog);
        this.mTitle = title;
        this.mHint = hint;
        this.mContent = content;
    }

    private void onCancelClicked(View view) {
        this.dismiss();
    }

    /**
     * Only a fully empty field is refused, so whitespace-only text passes. The dialog closes
     * before the listener runs, and with no listener the text is dropped.
     */
    private void onSureClicked(EditText editText, View view) {
        String content = editText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), mHint, Toast.LENGTH_SHORT).show();
            return;
        }
        this.dismiss();
        if (this.listener != null) {
            this.listener.onSure(content);
        }
    }

    private void initView() {
        TextView title = findViewById(R.id.title);
        EditText content = findViewById(R.id.et_content);

        title.setText(mTitle);
        content.setHint(mHint);
        if (!TextUtils.isEmpty(mContent)) {
            content.setText(mContent);
        }

        findViewById(R.id.btn_cancel)
                .setOnClickListener(view -> {
                    onCancelClicked(view);
                });

        findViewById(R.id.btn_sure)
                .setOnClickListener(view -> {
                    onSureClicked(content, view);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_input);
        // Views are looked up after setContentView, because findViewById needs the inflated
        // layout.
        initView();
    }

    /**
     * Returns this for chaining. The listener is read at click time, so setting it after show
     * still works.
     */
    public InputDialog setListener(@Nullable Listener listener) {
        this.listener = listener;
        return this;
    }

    public interface Listener {
        void onSure(String content);
    }
}
