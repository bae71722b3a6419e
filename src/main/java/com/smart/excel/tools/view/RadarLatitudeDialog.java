/*
 * A deprecated DialogFragment that inflates the color picker layout and writes a title into it.
 */
package com.smart.excel.tools.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.smart.excel.tools.R;

@Deprecated
public class RadarLatitudeDialog extends DialogFragment {
    /**
     * Fixed at construction and written into tv_title during onCreateView; the no-argument and
     * boolean constructors use the default title.
     */
    private final String title;
    private TextView tvTitle;
    private QMUIAlphaImageButton ibSure;

    public RadarLatitudeDialog() {
        this("颜色选择");
    }

    public RadarLatitudeDialog(boolean cancelable) {
        this("颜色选择", cancelable);
    }

    public RadarLatitudeDialog(String title) {
        this(title, true);
    }

    /**
     * Every other constructor ends here. Cancelability is set on the fragment before it is shown.
     */
    public RadarLatitudeDialog(String title, boolean cancelable) {
        this.title = title;
        setCancelable(cancelable);
    }

    private void initData() {
        tvTitle.setText(title);
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        ibSure = view.findViewById(R.id.ib_sure);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // initView must come before initData, which writes to tvTitle.
        View view = inflater.inflate(R.layout.dialog_color_picker, container, false);
        initView(view);
        initData();
        return view;
    }
}
