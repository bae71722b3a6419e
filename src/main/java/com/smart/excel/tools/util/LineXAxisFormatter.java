/*
 * Turns x-axis positions of an MPAndroidChart line chart into the date strings of a bean list. The
 * axis value is cut to an int and used as the list index.
 */
package com.smart.excel.tools.util;

import android.util.Log;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.smart.excel.tools.entity.ChartLineXAxisBean;

import java.util.List;

/**
 * 用作展示x轴的时间
 */
public class LineXAxisFormatter extends ValueFormatter {

    private List<ChartLineXAxisBean> dates;

    public LineXAxisFormatter(List<ChartLineXAxisBean> dates) {
        this.dates = dates;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // An empty list falls back to the library's default numeric label.
        if(dates.size()==0){
            return super.getAxisLabel(value, axis);
        }
        // The cast truncates toward zero, so 2.9 maps to index 2 and -0.5 maps to index 0.
        int index = (int) value;
        Log.i("XAxisFormat","x index：" + index + " ; value :" + value);
        // Positions outside the list, such as -1 or size(), get an empty label instead of
        // throwing.
        if (index < dates.size() && index >= 0) {
            return dates.get(index).getDate();
        }
        return "";
    }
}
