/*
 * Dialog fragment around the HoloColorPicker wheel with saturation/value and opacity bars, which
 * returns the chosen colour through OnColorListener when the confirm button is tapped. Title,
 * starting colour and whether the opacity controls show are set before display. onCreateView then
 * finds the views, links the bars to the wheel, applies the starting colour and wires the
 * listeners, in that order. Each wheel change updates the stored colour, so confirm passes the
 * latest one.
 */
package com.smart.excel.tools.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.smart.excel.tools.R;

public class ColorPickerDialog extends DialogFragment {

    private TextView tvTitle;
    private ColorPicker colorPicker;
    private OpacityBar opacityBar;
    private SVBar svBar;
    private QMUIAlphaImageButton ibSure;

    /**
     * The starting colour if setColor is never called; afterwards it holds the last colour
     * reported by the wheel.
     */
    private int color = Color.BLUE ;
    private final String title;

    public ColorPickerDialog() {
        this("颜色选择");
    }

    public ColorPickerDialog(boolean transparency) {
        this("颜色选择", transparency);
    }

    public ColorPickerDialog(String title) {
        this(title, true);
    }

    public ColorPickerDialog(String title, boolean transparency) {
        this.title = title;
        // Both fields are final. A fragment that the system recreates through the no-argument
        // constructor therefore gets the default title and shows the opacity controls.
        this.showTransparency = transparency;
    }

    private void updateColor(int color) {
        this.color = color;
    }

    private void confirmSelection(View v) {
        // A listener must be set through setOnColorListener before confirm is tapped, because it
        // is called without a null check.
        listener.onEnsure(color);
        dismiss();
    }

    private void initData() {
        tvTitle.setText(title);
        colorPicker.addSVBar(svBar);
        colorPicker.addOpacityBar(opacityBar);
        colorPicker.setColor(this.color);
    }

    private void initEvent() {
        colorPicker.setOnColorChangedListener(color -> updateColor(color));
        ibSure.setOnClickListener(v -> confirmSelection(v));
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        ibSure = view.findViewById(R.id.ib_sure);
        colorPicker = view.findViewById(R.id.picker);
        svBar = view.findViewById(R.id.svbar);
        opacityBar = view.findViewById(R.id.opacitybar);
        // When transparency is off, both the opacity bar and the ll_tt container are hidden.
        if(!showTransparency){
            view.findViewById(R.id.ll_tt).setVisibility(View.GONE);
            opacityBar.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_color_picker, container, false);
        initView(rootView);
        initData();
        initEvent();
        return rootView;
    }

    /**
     * Returns this for chaining. To change the wheel's starting colour it must be called before
     * the view is created; after that it only changes the stored value.
     */
    public ColorPickerDialog setColor(int color) {
        this.color = color;
        return  this;
    }

    private OnColorListener listener;
    private final boolean showTransparency;

    public ColorPickerDialog setOnColorListener(OnColorListener listener) {
        this.listener = listener;
        return  this;
    }

    public interface OnColorListener {
        void onEnsure(int color);
    }
}
