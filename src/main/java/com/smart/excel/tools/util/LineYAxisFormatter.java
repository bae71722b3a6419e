/*
 * Labels y-axis values of a line chart by matching the truncated value against each bean's num. A
 * match shows that bean's showNum; with no match the truncated value itself is shown.
 */
package com.smart.excel.tools.util;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.smart.excel.tools.entity.ChartLineYAxisBean;

import java.util.List;

/**
 * 用作展示Y轴的数据
 */
public class LineYAxisFormatter extends ValueFormatter {
    private List<ChartLineYAxisBean> items;

    public LineYAxisFormatter(List<ChartLineYAxisBean> items) {
        this.items = items;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        if(items.size()==0){
            return super.getAxisLabel(value, axis);
        }
        int index = (int) value;
        // This is a linear search where the first bean with a matching num wins. Example: value
        // 3.7 becomes 3 and matches a bean whose num is 3.
        for (ChartLineYAxisBean item : items) {
            if(index==item.getNum()){
                return item.getShowNum() + "";
            }
        }
        // With no matching bean, 12.6 is labelled "12".
        return index + "";
    }
}
