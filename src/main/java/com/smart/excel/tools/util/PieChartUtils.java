/*
 * Builds and restyles MPAndroidChart pie data from a bean list and an optional appearance config,
 * and offers two helpers that turn a value into a SeekBar's zero-based progress. createPieData
 * makes one slice per bean, with the bean's count, label and colour, then applies either the
 * config or fixed defaults. applyPieAppearance reapplies the config's selection shift and value
 * text style to the data already on a chart. That means the chart must hold pie data before it is
 * called.
 */
package com.smart.excel.tools.util;

import android.graphics.Color;
import android.widget.SeekBar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.smart.excel.tools.entity.ChartPieAppearanceConfigData;
import com.smart.excel.tools.entity.ChartPieDataBean;

import java.util.ArrayList;
import java.util.List;

public class PieChartUtils {
    public static PieData createPieData(List<ChartPieDataBean> list, ChartPieAppearanceConfigData pieAppearanceConfigData) {
        int pieTextPosition = 0;
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> sliceColors = new ArrayList();
        for (ChartPieDataBean chartPieDataBean : list) {
            entries.add(new PieEntry(chartPieDataBean.getCount(), chartPieDataBean.getTypeName()));
            sliceColors.add(chartPieDataBean.getColor());
            // This is overwritten on each pass, so the last bean's position decides for the whole
            // data set. An empty list keeps 0.
            pieTextPosition = chartPieDataBean.getTextPosition();
        }
        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(5.0f);
        pieDataSet.setColors(sliceColors);
        pieDataSet.setValueLinePart1OffsetPercentage(80.0f);
        pieDataSet.setValueLinePart1Length(0.5f);
        pieDataSet.setValueLinePart2Length(0.8f);
        pieDataSet.setValueLineColor(Color.BLACK);
        // 0 puts values inside the slices and 1 puts them outside, on the leader lines sized
        // above. Any other value keeps the library default.
        if (pieTextPosition == 0) {
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        } else if (pieTextPosition == 1) {
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        }
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        if (pieAppearanceConfigData != null) {
            pieDataSet.setSelectionShift(pieAppearanceConfigData.getDistance());
            // A config without text settings leaves the value text size and colour at the library
            // defaults, not at the 10 and black of the else branch.
            if (pieAppearanceConfigData.getPieTextConfigBean() != null) {
                int pieFontSize = pieAppearanceConfigData.getPieTextConfigBean().getTextSize();
                int pieFontColor = pieAppearanceConfigData.getPieTextConfigBean().getTextColor();
                pieData.setValueTextSize(pieFontSize);
                pieData.setValueTextColor(pieFontColor);
            }
        } else {
            // With no config, a tapped slice moves out by 3 and values are drawn at size 10 in
            // black.
            pieDataSet.setSelectionShift(3.0f);
            pieData.setValueTextSize(10.0f);
            pieData.setValueTextColor(Color.BLACK);
        }
        return pieData;
    }

    public static void applyPieAppearance(PieChart pieChart, ChartPieAppearanceConfigData chartPieAppearanceConfigData) {
        // The chart must already hold data, and its single data set is cast to PieDataSet, which
        // is what createPieData builds.
        PieData pieData = pieChart.getData();
        ((PieDataSet) pieData.getDataSet()).setSelectionShift(chartPieAppearanceConfigData.getDistance());
        if (chartPieAppearanceConfigData.getPieTextConfigBean() != null) {
            int pieFontSize = chartPieAppearanceConfigData.getPieTextConfigBean().getTextSize();
            int pieFontColor = chartPieAppearanceConfigData.getPieTextConfigBean().getTextColor();
            pieData.setValueTextSize(pieFontSize);
            pieData.setValueTextColor(pieFontColor);
        }
    }

    /**
     * Maps a value of 1..10 onto progress 0..9. For example, 4 gives progress 3.
     */
    public static void initSeekBarRange9(SeekBar seekBar, int i) {
        seekBar.setMax(9);
        seekBar.setProgress(i - 1);
    }

    /**
     * Maps a value of 8..30 onto progress 0..22. For example, 12 gives progress 4.
     */
    public static void initSeekBarRange22(SeekBar seekBar, int i) {
        seekBar.setMax(22);
        seekBar.setProgress(i - 8);
    }
}
