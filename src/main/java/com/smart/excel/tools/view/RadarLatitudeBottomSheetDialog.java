/*
 * A bottom-sheet form for a radar chart that edits either a latitude (a named axis) or a
 * coordinate (an integer with display text). setLatData or setRadarCoordinateData must be called
 * before showing; it records the mode and item position, sets the title and hides the section the
 * other mode uses. On save, onClick checks the fields for the current mode, builds a new bean,
 * passes it with the stored position to OnRadarLatCallBack and dismisses. Empty fields only show a
 * toast.
 */
package com.smart.excel.tools.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.smart.excel.tools.R;
import com.smart.excel.tools.entity.ChartLineXAxisBean;
import com.smart.excel.tools.entity.CoordinateBean;

public class RadarLatitudeBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener {
    private TextView titleTv;
    private EditText latNameTv,numTv,showNumTv;
    private ConstraintLayout layoutAdd,layoutAlter;
    private RadarChart radarChart;
    /**
     * Set true by setLatData and false by setRadarCoordinateData; picks the branch taken on save.
     */
    private boolean isOpLatData;
    private int itemPosition;
    private OnRadarLatCallBack onRadarLatCallBack;

    public RadarLatitudeBottomSheetDialog(@NonNull Context context) {
        super(context);
        init();
    }


    /**
     * Every constructor calls this, so the views and click handlers exist before any setter runs.
     */
    private void init() {
        setContentView(R.layout.radar_latitude_dia_layout);

        findViewById(R.id.tv_exit).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        titleTv = findViewById(R.id.title_tv);
        radarChart = findViewById(R.id.radar_chart);
        layoutAlter = findViewById(R.id.cl_op);
        layoutAdd = findViewById(R.id.cl_create);

        latNameTv = findViewById(R.id.et_name);
        numTv = findViewById(R.id.et_num);
        showNumTv = findViewById(R.id.et_show_name);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                dismiss();
                break;
            case R.id.tv_save:
                // When no callback is set, Save neither checks the fields nor dismisses.
                if(isOpLatData){
                    if(onRadarLatCallBack != null){
                        String latName = latNameTv.getText().toString().trim();
                        if(TextUtils.isEmpty(latName)){
                            Toast.makeText(getContext(), "请输入纬度名称", Toast.LENGTH_SHORT).show();
                        }else {
                            ChartLineXAxisBean axisBean = new ChartLineXAxisBean();
                            axisBean.setDate(latName);
                            // The data type is fixed at 5 here rather than passed in by the
                            // caller.
                            axisBean.setDataType(5);
                            onRadarLatCallBack.onLatBack(axisBean,itemPosition);
                            dismiss();
                        }
                    }
                }else {
                    if(onRadarLatCallBack != null) {
                        String numStr = numTv.getText().toString().trim();
                        String showTextStr = showNumTv.getText().toString().trim();
                        // Both fields are trimmed and required, and the number is checked first.
                        if (TextUtils.isEmpty(numStr)) {
                            Toast.makeText(getContext(), "请输入数值", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(showTextStr)) {
                            Toast.makeText(getContext(), "请输入显示值", Toast.LENGTH_SHORT).show();
                        } else {
                            CoordinateBean coordinateBean = new CoordinateBean();
                            // Requires numStr to be an optional sign followed by decimal digits
                            // within int range, the only form Integer.parseInt accepts.
                            coordinateBean.setNum(Integer.parseInt(numStr));
                            coordinateBean.setShowText(showTextStr);
                            onRadarLatCallBack.onCoordinateBack(coordinateBean, itemPosition);
                            dismiss();
                        }
                    }
                }
                break;
        }
    }

    /**
     * cl_op is hidden in both branches. In the edit branch, data must be non-null because its date
     * fills the name field.
     */
    public void setLatData(boolean isAdd, ChartLineXAxisBean data, int itemPosition){
        this.isOpLatData = true;
        this.itemPosition = itemPosition;
        if (isAdd) {
            titleTv.setText("新增纬度");
            layoutAlter.setVisibility(View.GONE);
        } else {
            layoutAlter.setVisibility(View.GONE);
            titleTv.setText("修改纬度名称");
            latNameTv.setText(data.getDate());
        }
    }

    public void setOnRadarLatCallBack(OnRadarLatCallBack onRadarLatCallBack) {
        this.onRadarLatCallBack = onRadarLatCallBack;
    }

    /**
     * Mirrors setLatData for coordinates and hides cl_create in both branches. When editing,
     * coordinateBean must be non-null, and its number is shown as text, e.g. 7 becomes "7".
     */
    public void setRadarCoordinateData(boolean isAdd, CoordinateBean coordinateBean, int itemPosition){
        this.isOpLatData = false;
        this.itemPosition = itemPosition;
        if (isAdd) {
            titleTv.setText("新增坐标");
            layoutAdd.setVisibility(View.GONE);
        } else {
            layoutAdd.setVisibility(View.GONE);
            titleTv.setText("修改坐标名称");
            numTv.setText(coordinateBean.getNum() + "");
            showNumTv.setText(coordinateBean.getShowText());
        }
    }

    /**
     * A save in latitude mode calls onLatBack and in coordinate mode onCoordinateBack, each with
     * the position given to the matching setter.
     */
    public interface  OnRadarLatCallBack{
        void onLatBack(ChartLineXAxisBean chartLineXAxisBean,int itemPosition);
        void onCoordinateBack(CoordinateBean coordinateBean,int itemPosition);
    }

    /**
     * Same setup as the one-argument constructor, with a custom theme or cancel behaviour.
     */
    public RadarLatitudeBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    public RadarLatitudeBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

}
