/*
 * Drives one LineChart through a helper that caches its left and X axes, the current appearance
 * config and a cubic-or-linear flag. The constructor hides the right axis and applies the grid
 * flags and base style. setChartData turns beans and items into one Y list per bean and sets axis
 * ranges and formatters, then hands off to setLineData, which builds one styled data set per list.
 * styleDataSet reads the config field on each call, so updateConfig affects both existing data
 * sets and any built later.
 */
package com.smart.excel.tools.util;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.smart.excel.tools.entity.ChartLineAppearanceConfig;
import com.smart.excel.tools.entity.ChartLineDataBean;
import com.smart.excel.tools.entity.ChartLineDataItemBean;
import com.smart.excel.tools.entity.ChartLineXAxisBean;
import com.smart.excel.tools.entity.ChartLineYAxisBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineChartHelper {
    private LineChart chart;
    private YAxis leftAxis;
    private XAxis xAxis;
    /**
     * Fixed at construction; decides between curved and straight segments for every styled data
     * set.
     */
    private boolean cubicCurve;
    private ChartLineAppearanceConfig config;

    public LineChartHelper(LineChart chart, ChartLineAppearanceConfig config, boolean isCubicCurve) {
        this.chart = chart;
        leftAxis = chart.getAxisLeft();
        this.chart.getAxisRight().setDrawAxisLine(false);
        this.chart.getAxisRight().setDrawLabels(false);
        this.chart.getAxisRight().setDrawGridLines(false);
        xAxis = this.chart.getXAxis();
        this.config = config;
        this.cubicCurve = isCubicCurve;
        // As in the bar styler, the X grid-line flag draws horizontal lines from the left axis and
        // the Y flag draws vertical lines from the X axis.
        leftAxis.setDrawGridLines(config.isShowXGridLine());
        xAxis.setDrawGridLines(config.isShowYGridLine());
        applyBaseStyle();
    }

    /**
     * Runs from the constructor and again from updateConfig, so axis text sizes follow the latest
     * config. The legend sits bottom-left, outside the plot, and a description with no text
     * replaces the default one.
     */
    private void applyBaseStyle() {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(3f);
        legend.setTextSize(10f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X starts at 0 to match the positions 0, 1, 2 and so on that setChartData assigns.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(config.getCoordinateTextSize());
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(config.getCoordinateTextSize());

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
    }

    // a null color leaves the data set's current color unchanged
    private void styleDataSet(LineDataSet dataSet, Integer color, Integer fillColor) {
        if (color != null) dataSet.setColor(color);
        dataSet.setLineWidth(config.getDataLineWidth());
        dataSet.setCircleRadius(3f);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        int textSize = config.getDataTextSize();
        // A data text size of 0 falls back to 8.
        dataSet.setValueTextSize(textSize == 0 ? 8 : textSize);
        int textColor = config.getTextColor();
        // A text color of 0 is treated as unset and replaced by black.
        if (textColor != 0) {
            dataSet.setValueTextColors(Arrays.asList(textColor));
        } else {
            dataSet.setValueTextColor(Color.BLACK);
        }
        dataSet.setDrawValues(config.isShowData());
        dataSet.setDrawFilled(config.isShowFillColor());
        if (fillColor != null) dataSet.setFillColor(fillColor);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormSize(8f);
        // CUBIC_BEZIER smooths the line through the points, while LINEAR joins them with straight
        // segments.
        if (cubicCurve) dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        else
            dataSet.setMode(LineDataSet.Mode.LINEAR);
    }

    /**
     * Unlike the constructor, this also applies the coordinate label flags.
     */
    public void updateConfig(ChartLineAppearanceConfig config) {
        this.config = config;

        boolean showHorizontalGrid = config.isShowXGridLine();
        leftAxis.setDrawGridLines(showHorizontalGrid);
        xAxis.setDrawGridLines(config.isShowYGridLine());
        leftAxis.setDrawLabels(config.isShowYCoordinate());
        xAxis.setDrawLabels(config.isShowXCoordinate());
        applyBaseStyle();

        // Existing data sets are restyled with null colors, so their line and fill colors survive a
        // config change. Every data set must be a LineDataSet for this cast.
        LineData lineData = chart.getLineData();
        if (lineData != null) {
            List<ILineDataSet> dataSets = lineData.getDataSets();
            if (dataSets != null) {
                for (int i = 0; i < dataSets.size(); i++) {
                    styleDataSet((LineDataSet) dataSets.get(i), null, null);
                }
            }
        }
        chart.invalidate();
    }

    /**
     * 设置折线的数据（X轴只能相同）
     *
     * @param xValues    X轴的刻度（只能相同），可以任意多个
     * @param yValues    每个Y轴的数据
     * @param lineLabels 折线的标签
     * @param lineColor  折线的颜色
     */
    public void setLineData(List<Float> xValues, List<List<Float>> yValues, List<String> lineLabels,
                            final List<Integer> lineColor, final List<ChartLineXAxisBean> xAxisBeans,
                            final List<ChartLineYAxisBean> coordinateBeans, List<Integer> fillColor) {
        // lineLabels, lineColor and fillColor are read at the same index as yValues, so each needs
        // at least as many elements. The chart's data is replaced but not redrawn; setChartData
        // invalidates afterwards.
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();

        for (int i = 0; i < yValues.size(); i++) {
            ArrayList<Entry> entries = new ArrayList<>();
            for (int j = 0; j < yValues.get(i).size(); j++) {
                int xIndex = j;
                // Points beyond the X values reuse the last X value. For example, 5 X values and 7
                // Y values put points 5 and 6 both at xValues[4]. With no X values no point is drawn.
                if (xIndex >= xValues.size()) {
                    if (xValues.isEmpty()) break;
                    xIndex = xValues.size() - 1;
                }
                Entry entry = new Entry(xValues.get(xIndex), yValues.get(i).get(j));
                entries.add(entry);
            }
            LineDataSet dataSet = new LineDataSet(entries, lineLabels.get(i));
            styleDataSet(dataSet, lineColor.get(i), fillColor.get(i));
            lineDataSets.add(dataSet);
        }
        LineData lineData = new LineData(lineDataSets);
        xAxis.setValueFormatter(new LineXAxisFormatter(xAxisBeans));
        leftAxis.setValueFormatter(new LineYAxisFormatter(coordinateBeans));
        chart.setData(lineData);
    }

    /**
     * X positions are just 0 to n-1 for n X axis beans. Each bean's Y list holds its matching item
     * values in dataItems order, padded with zeros up to n.
     */
    public void setChartData(List<ChartLineDataBean> dataBeans, List<ChartLineXAxisBean> xAxisBeans,
                             List<ChartLineYAxisBean> yAxisBeans, List<ChartLineDataItemBean> dataItems) {
        if (dataBeans.size() == 0) {
            chart.clear();
            return;
        }
        if (dataBeans.size() == 0) {
            chart.clear();
            return;
        }
        ArrayList<Float> xList = new ArrayList<>();
        List<List<Float>> yList = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<Integer> fillColor = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // The Y range starts at 0 to 100 and only widens: values 30 and 250 give 0 to 250, and a
        // value of -20 lowers the minimum to -20.
        int dataMax = 100;
        int dataMin = 0;
        for (int i = 0; i < xAxisBeans.size(); i++) {
            xList.add((float) i);
        }
        for (int i = 0; i < dataBeans.size(); i++) {
            ChartLineDataBean dataBean = dataBeans.get(i);
            titles.add(dataBean.getUserName());
            // A color of 0 is taken as unset and drawn black, for both the line and the fill.
            colors.add(dataBean.getLineColor() == 0 ? Color.BLACK : dataBean.getLineColor());
            fillColor.add(dataBean.getFillColor() == 0 ? Color.BLACK : dataBean.getFillColor());
            List<Float> yValue = new ArrayList<>();
            // count tracks how many X slots are still unfilled: 5 X beans and 3 matches leave 2,
            // so two zeros are appended. More matches than X beans drive it negative and add no
            // padding, and setLineData then puts the extra points on the last X value.
            int count = xAxisBeans.size();
            for (int j = 0; j < dataItems.size(); j++) {
                ChartLineDataItemBean item = dataItems.get(j);
                if (item.getChartLineDataId() == dataBean.getId()) {
                    int value = item.getValue();
                    if (value > dataMax)
                        dataMax = value;
                    if (value < dataMin)
                        dataMin = value;
                    yValue.add((float) value);
                    count--;
                }
            }
            for (int k = count; k > 0; k--) {
                yValue.add(0f);
            }
            yList.add(yValue);
        }
        xAxis.setLabelCount(xAxisBeans.size() + 1, true);
        leftAxis.setAxisMaximum(dataMax);
        leftAxis.setAxisMinimum(dataMin);
        // Ten labels are requested without forcing, so the library may choose a count that lands
        // on round values.
        leftAxis.setLabelCount(10, false);
        leftAxis.setValueFormatter(new LineYAxisFormatter(yAxisBeans));
        xAxis.setValueFormatter(new LineXAxisFormatter(xAxisBeans));
        // This later call replaces the forced count set above, leaving one label per X bean, not
        // forced.
        xAxis.setLabelCount(xAxisBeans.size(), false);
        setLineData(xList, yList, titles, colors, xAxisBeans, yAxisBeans, fillColor);
        chart.invalidate();
    }
}
