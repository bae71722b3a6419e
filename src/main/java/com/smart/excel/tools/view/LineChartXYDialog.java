/*
 * A bottom-sheet form for adding or editing one line-chart axis entry: either an X value (a label
 * string) or a Y value (an integer plus display text). The caller first calls setXData or
 * setYData, which records the axis, item position and data type, sets the title and hides the
 * section the other axis uses. setLineDialogCallBack supplies the receiver. On save, onClick
 * checks the fields, builds a new bean, passes it and the stored position to LineDialogCallBack
 * and dismisses. Invalid input only shows a toast and keeps the dialog open.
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

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.smart.excel.tools.R;
import com.smart.excel.tools.entity.ChartLineXAxisBean;
import com.smart.excel.tools.entity.ChartLineYAxisBean;

public class LineChartXYDialog extends BottomSheetDialog implements View.OnClickListener {
    private TextView titleTv;
    private EditText xEditText,yNumEt,yShowNumEt;
    /**
     * Set by the last setXData or setYData call; decides in onClick which fields are read and
     * which callback method fires.
     */
    private  boolean isOpXAxis;
    /**
     * The dialog itself never uses dataType or itemPosition. dataType is copied into the new bean
     * and itemPosition is passed straight back to the callback, so the caller can match the result
     * to its source entry.
     */
    private  int  dataType;
    private  int  itemPosition;
    private LineDialogCallBack lineDialogCallBack;

    /**
     * Two sections of the layout; setXData hides cl_op and setYData hides cl_create.
     */
    private ConstraintLayout layoutAdd, layoutAlter;

    public LineChartXYDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public LineChartXYDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    public LineChartXYDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Shared by all three constructors, so the views exist as soon as the dialog does and the
     * setters can be called before show().
     */
    private void init() {
        setContentView(R.layout.line_chart_xy_dialog);
        findViewById(R.id.tv_exit).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        titleTv = findViewById(R.id.title_tv);
        layoutAlter = findViewById(R.id.cl_op);
        layoutAdd = findViewById(R.id.cl_create);

        xEditText = findViewById(R.id.et_name);
        yNumEt = findViewById(R.id.et_num);
        yShowNumEt = findViewById(R.id.et_show_name);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                dismiss();
                break;
            case R.id.tv_save:
                // With no callback set, Save does nothing and the dialog stays open.
                if(lineDialogCallBack != null){
                    if(isOpXAxis){
                        String name = xEditText.getText().toString().trim();
                        // The text is trimmed, so a label of only spaces counts as empty and is
                        // refused.
                        if (TextUtils.isEmpty(name)) {
                            Toast.makeText(getContext(), "请填写横坐标", Toast.LENGTH_SHORT).show();
                        } else {
                            ChartLineXAxisBean axisBean = new ChartLineXAxisBean();
                            axisBean.setDataType(dataType);
                            axisBean.setDate(name);
                            lineDialogCallBack.onXCallBack(itemPosition,axisBean);
                            dismiss();
                        }
                    }else {
                        String num = yNumEt.getText().toString().trim();
                        String showText = yShowNumEt.getText().toString().trim();

                        // Both Y fields are required. The number is checked first, so a toast
                        // about an empty number is shown even when the display text is also empty.
                        if (TextUtils.isEmpty(num)) {
                            Toast.makeText(getContext(), "请填写数值", Toast.LENGTH_SHORT).show();
                        } else if(TextUtils.isEmpty(showText)){
                            Toast.makeText(getContext(), "请填写显示值", Toast.LENGTH_SHORT).show();
                        } else {
                            ChartLineYAxisBean yAxisBean = new ChartLineYAxisBean();
                            yAxisBean.setDataType(dataType);
                            // The trimmed text must be an optional sign and decimal digits within
                            // int range for Integer.parseInt to accept it; anything else is refused.
                            try {
                                yAxisBean.setNum(Integer.parseInt(num));
                            } catch (NumberFormatException e) {
                                Toast.makeText(getContext(), "请填写整数", Toast.LENGTH_SHORT).show();
                                // Leaves the switch before the callback and dismiss, so a
                                // non-integer number keeps the dialog open with the typed text
                                // intact.
                                break;
                            }
                            yAxisBean.setShowNum(showText);
                            lineDialogCallBack.onYCallBack(itemPosition,yAxisBean);
                            dismiss();
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

    public void setLineDialogCallBack(LineDialogCallBack lineDialogCallBack) {
        this.lineDialogCallBack = lineDialogCallBack;
    }

    /**
     * When editing, data must be non-null because its date fills the label field. When adding,
     * data is ignored and the field keeps whatever text it already held.
     */
    public void setXData(boolean isAdd, ChartLineXAxisBean data,int itemPosition,int dataType){
        this.isOpXAxis = true;
        this.dataType = dataType;
        this.itemPosition = itemPosition;
        layoutAlter.setVisibility(View.GONE);
        if (isAdd) {
            titleTv.setText("新增横坐标");
        } else {
            titleTv.setText("修改横坐标");
            xEditText.setText(data.getDate());
        }
    }

    /**
     * Same contract as setXData, for the Y axis. The number is turned into text with + "" to fill
     * the numeric field, e.g. 42 becomes "42".
     */
    public void setYData(boolean isAdd, ChartLineYAxisBean data,int itemPosition,int dataType){
        this.dataType = dataType;
        this.itemPosition = itemPosition;
        this.isOpXAxis = false;
        layoutAdd.setVisibility(View.GONE);
        if (isAdd) {
            titleTv.setText("新增纵坐标");
        } else {
            titleTv.setText("修改纵坐标");
            yNumEt.setText(data.getNum() + "");
            yShowNumEt.setText(data.getShowNum() + "");
        }
    }

    /**
     * Each successful save calls exactly one of these, chosen by isOpXAxis, with the itemPosition
     * given to the setter.
     */
    public interface  LineDialogCallBack{
        void onXCallBack(int itemPosition,ChartLineXAxisBean data);
        void onYCallBack(int itemPosition,ChartLineYAxisBean data);
    }

}
