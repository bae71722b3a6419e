/*
 * Styles MPAndroidChart bar charts and fills them from chart data beans. applyBaseStyle sets a
 * fixed look, and applyGridConfig applies an appearance config's grid and label flags. Both data
 * methods match each data item to its bean by id, build one single-colored data set per bean,
 * write the matched items back into the bean with setDataList, and install X and Y formatters
 * built from the axis beans. setBarData starts every bean's bars at x 0, while setGroupedBarData
 * shifts each bean's bars by its index so a group's bars sit side by side.
 */
package com.smart.excel.tools.util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.smart.excel.tools.entity.ChartLineAppearanceConfig;
import com.smart.excel.tools.entity.ChartLineDataBean;
import com.smart.excel.tools.entity.ChartLineDataItemBean;
import com.smart.excel.tools.entity.ChartLineXAxisBean;
import com.smart.excel.tools.entity.ChartLineYAxisBean;

import java.util.ArrayList;
import java.util.List;

public class BarChartStyler {

    public void applyBaseStyle(BarChart chart) {
        chart.setDescription(null);
        // Shadows are enabled here, but every data set built below sets its shadow color to
        // transparent.
        chart.setDrawBarShadow(true);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getAxisRight().setDrawGridLines(false);
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        chart.setDrawValueAboveBar(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        chart.getLegend().setForm(Legend.LegendForm.CIRCLE);
    }

    /**
     * The X grid-line flag drives the left axis, whose grid lines run horizontally, and the Y
     * grid-line flag drives the X axis' vertical lines; the coordinate flags likewise map X to the
     * X axis labels and Y to the left axis labels.
     */
    public void applyGridConfig(BarChart chart, ChartLineAppearanceConfig config) {
        boolean showHorizontalGrid = config.isShowXGridLine();
        chart.getAxisLeft().setDrawGridLines(showHorizontalGrid);
        chart.getXAxis().setDrawGridLines(config.isShowYGridLine());
        chart.getXAxis().setDrawLabels(config.isShowXCoordinate());
        chart.getAxisLeft().setDrawLabels(config.isShowYCoordinate());
    }

    public void setBarData(BarChart chart, List<ChartLineDataBean> dataBeans, List<ChartLineDataItemBean> dataItems,
                           ChartLineAppearanceConfig config, List<ChartLineXAxisBean> xAxisBeans, List<ChartLineYAxisBean> yAxisBeans) {
        List<IBarDataSet> dataSets = new ArrayList<>();
        String[] legendLabels = new String[dataBeans.size()];

        for (int i = 0; i < dataBeans.size(); i++) {
            List<Integer> colors = new ArrayList<>();
            List<BarEntry> entries = new ArrayList<>();
            ChartLineDataBean dataBean = dataBeans.get(i);
            colors.add(dataBean.getLineColor());
            List<ChartLineDataItemBean> itemList = new ArrayList<>();
            int count = 0;
            // For each bean, items are scanned in list order, so the work grows with beans times
            // items and each bean keeps its items' order.
            for (int j = 0; j < dataItems.size(); j++) {
                ChartLineDataItemBean item = dataItems.get(j);
                if (dataBean.getId() == item.getChartLineDataId()) {
                    itemList.add(item);
                    // The x position is the bean's running match count, not the item's index in
                    // dataItems; the item's date rides along as the entry's data object.
                    BarEntry entry = new BarEntry(count, item.getValue(), item.getDate());
                    count++;
                    entries.add(entry);
                }
            }
            BarDataSet dataSet = new BarDataSet(entries, dataBean.getUserName());
            dataSet.setColors(colors);
            dataSet.setDrawValues(config.isShowData());
            dataSet.setValueTextSize(config.getDataTextSize());
            dataSet.setValueTextColor(config.getTextColor());
            dataSet.setBarShadowColor(Color.TRANSPARENT);
            dataSets.add(dataSet);
            legendLabels[i] = dataBean.getUserName();
            // The caller's bean is changed in place: its data list becomes the items matched here.
            dataBeans.get(i).setDataList(itemList);
        }

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(config.isShowXGridLine());
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(config.isShowYGridLine());
        xAxis.setValueFormatter(new LineXAxisFormatter(xAxisBeans));
        leftAxis.setValueFormatter(new LineYAxisFormatter(yAxisBeans));
        xAxis.setDrawLabels(config.isShowXCoordinate());
        leftAxis.setDrawLabels(config.isShowYCoordinate());
        xAxis.setTextSize(config.getCoordinateTextSize());
        leftAxis.setTextSize(config.getCoordinateTextSize());
        // The left axis gets at least 10 labels: 4 Y axis beans still give 10, while 15 give 15.
        if (yAxisBeans.size() < 10) {
            leftAxis.setLabelCount(10);
        } else {
            leftAxis.setLabelCount(yAxisBeans.size());
        }
        // The X range ends at the X bean count: 5 beans give a maximum of 5, while a bean with 5
        // items puts its bars at 0 to 4.
        xAxis.setAxisMaximum(xAxisBeans.size());
        BarData barData = new BarData(dataSets);
        // Bar width is in X units: a data line width of 5 gives bars 0.5 wide.
        barData.setBarWidth(config.getDataLineWidth() / 10f);
        chart.setData(barData);
        // Value labels stop being drawn once the chart holds more entries than this limit allows.
        chart.setMaxVisibleValueCount(10);
        chart.setFitBars(false);
        chart.invalidate();
    }

    /**
     * Matches items to beans just as setBarData does, but leaves the axis grid and label flags
     * untouched; config only styles the data sets and sets the bar width.
     */
    public void setGroupedBarData(BarChart chart, List<ChartLineDataBean> dataBeans, List<ChartLineDataItemBean> dataItems,
                                  ChartLineAppearanceConfig config, List<ChartLineXAxisBean> xAxisBeans, List<ChartLineYAxisBean> yAxisBeans) {

        // An empty bean list leaves the chart cleared, in its no-data state.
        if (dataBeans.size() == 0) {
            chart.clear();
            return;
        }

        List<IBarDataSet> dataSets = new ArrayList<>();
        String[] legendLabels = new String[dataBeans.size()];
        // One width serves as both the bar width and the per-bean offset, so the bars of
        // neighbouring beans in a group touch edge to edge.
        float barWidth = config.getDataLineWidth() / 10f;

        for (int i = 0; i < dataBeans.size(); i++) {
            List<Integer> colors = new ArrayList<>();
            List<BarEntry> entries = new ArrayList<>();
            ChartLineDataBean dataBean = dataBeans.get(i);
            colors.add(dataBean.getLineColor());
            List<ChartLineDataItemBean> itemList = new ArrayList<>();
            int count = 0;
            for (int j = 0; j < dataItems.size(); j++) {
                ChartLineDataItemBean item = dataItems.get(j);
                if (dataBean.getId() == item.getChartLineDataId()) {
                    itemList.add(item);
                    // Within each group the bars sit side by side in bean order: the x position adds
                    // the bean's index times the bar width to the per-bean counter. For example, the
                    // third match (count 2) of the second bean (i = 1) with width 0.1 sits at 2.1.
                    BarEntry entry = new BarEntry(count + i * barWidth, item.getValue(), item.getDate());
                    count++;
                    entries.add(entry);
                }
            }
            BarDataSet dataSet = new BarDataSet(entries, dataBean.getUserName());
            dataSet.setColors(colors);
            dataSet.setDrawValues(config.isShowData());
            dataSet.setValueTextSize(config.getDataTextSize());
            dataSet.setValueTextColor(config.getTextColor());
            dataSet.setBarShadowColor(Color.TRANSPARENT);
            dataSets.add(dataSet);
            legendLabels[i] = dataBean.getUserName();
            dataBeans.get(i).setDataList(itemList);
        }

        BarData data = new BarData(dataSets);
        data.setBarWidth(barWidth);
        AxisBase leftAxis = chart.getAxisLeft();
        AxisBase xAxis = chart.getXAxis();
        // Granularity 1 keeps X labels on whole units, one per group.
        xAxis.setGranularity(1);
        if (yAxisBeans.size() < 10) {
            leftAxis.setLabelCount(10);
        } else {
            leftAxis.setLabelCount(yAxisBeans.size());
        }
        // One unit per X axis bean, as in setBarData; each group's bars fit in its unit.
        xAxis.setAxisMaximum(xAxisBeans.size());
        xAxis.setValueFormatter(new LineXAxisFormatter(xAxisBeans));
        leftAxis.setValueFormatter(new LineYAxisFormatter(yAxisBeans));
        chart.setData(data);
        // A zero-length animation on both axes, followed by a redraw.
        chart.animateXY(0, 0);
        chart.invalidate();
    }
}
