/*
 * Fills and styles MPAndroidChart radar charts from chart data beans. The static setRadarData
 * builds one filled data set per bean from the items matching its id, pads missing axis points
 * with zeros, writes the matched items back into the bean, and installs label formatters for both
 * axes; an empty bean list clears the chart instead. applyStyle, an instance method, sets the web
 * lines, text and legend from a RadarAppearanceConfig.
 */
package com.smart.excel.tools.util;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.smart.excel.tools.entity.ChartLineDataBean;
import com.smart.excel.tools.entity.ChartLineDataItemBean;
import com.smart.excel.tools.entity.ChartLineXAxisBean;
import com.smart.excel.tools.entity.CoordinateBean;
import com.smart.excel.tools.entity.RadarAppearanceConfig;

import java.util.ArrayList;
import java.util.List;

public class RadarChartHelper {

    public static void setRadarData(RadarChart mChart, List<ChartLineDataBean> dataBeans, List<ChartLineDataItemBean> dataItems,
                                    RadarAppearanceConfig config, final List<ChartLineXAxisBean> xAxisBeans,
                                    final List<CoordinateBean> coordinateBeans) {
        if (dataBeans.size() == 0) {
            mChart.clear();
            return;
        }

        List<Integer> colorLists = new ArrayList<>();
        ArrayList<IRadarDataSet> dataSets = new ArrayList<>();

        for (int i = 0; i < dataBeans.size(); i++) {
            ArrayList<RadarEntry> entries = new ArrayList<>();
            ChartLineDataBean dataBean = dataBeans.get(i);
            List<ChartLineDataItemBean> itemBeans = new ArrayList<>();
            for (int j = 0; j < dataItems.size(); j++) {
                ChartLineDataItemBean item = dataItems.get(j);
                if (dataBean.getId() == item.getChartLineDataId()) {
                    itemBeans.add(item);
                    // An entry's list position decides its spoke, so the order of items in
                    // dataItems sets where each value lands; the item's date rides along as entry
                    // data.
                    RadarEntry entry = new RadarEntry(item.getValue(), item.getDate());
                    entries.add(entry);
                }
            }
            // Only beans with fewer items than X axis beans are padded. Each X bean with no
            // matching item id gets a zero entry inserted at its axis position. For example, 3 X
            // beans with items for the second and third give a zero first.
            if (itemBeans.size() < xAxisBeans.size()) {
                for (int k = 0; k < xAxisBeans.size(); k++) {
                    ChartLineXAxisBean xAxisBean = xAxisBeans.get(k);
                    boolean isContain = false;
                    for (int l = 0; l < itemBeans.size(); l++) {
                        // An X bean counts as covered when some matched item's xAxisId equals its
                        // id.
                        if (xAxisBean.getId() == itemBeans.get(l).getxAxisId()) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        RadarEntry entry = new RadarEntry(0, xAxisBean.getDate());
                        // Inserting at k shifts the bean's own entries right, so they fill the
                        // positions that were not padded.
                        entries.add(k, entry);
                    }
                }
            }

            RadarDataSet set = new RadarDataSet(entries, dataBean.getUserName());
            // The caller's bean is changed in place to hold its matched items.
            dataBeans.get(i).setDataList(itemBeans);
            colorLists.add(dataBean.getLineColor());
            set.setLineWidth(config.getDataLineSize());
            set.setColor(dataBean.getLineColor());
            set.setFillColor(dataBean.getFillColor());
            // Filling is always on here, whatever the config says.
            set.setDrawFilled(true);
            dataSets.add(set);
        }
        RadarData data = new RadarData(dataSets);
        // The bean line colors, collected in bean order, become the value text colors.
        data.setValueTextColors(colorLists);
        data.setValueTextSize(config.getDataTextSize());

        //设置数据
        XAxis xAxis = mChart.getXAxis();
        xAxis.setValueFormatter(new LineXAxisFormatter(xAxisBeans));

        // With coordinate beans, a Y value is truncated to an int and shown as the text of the
        // first bean whose num equals it, or else as the plain number: 3.7 becomes 3, then that
        // bean's text or 3.
        if (coordinateBeans.size() != 0) {
            mChart.getYAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase yAxis) {
                    int i = (int) value;
                    for (CoordinateBean item : coordinateBeans) {
                        if (item.getNum() == i) {
                            return item.getShowText();
                        }
                    }
                    return i + "";
                }
            });
        } else {
            // Without coordinate beans, the library's default label text is used.
            mChart.getYAxis().setValueFormatter(new ValueFormatter() {
                @Override
                public String getAxisLabel(float value, AxisBase yAxis) {
                    return super.getAxisLabel(value, yAxis);
                }
            });
        }
        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * X labels follow the isShowData flag and Y labels the isShowCoordinate flag; the chart
     * description is hidden and the legend uses circle forms.
     */
    public void applyStyle(RadarChart chart, RadarAppearanceConfig config) {
        chart.setWebColor(config.getColorCordLine());
        chart.setWebColorInner(config.getColorGridLine());
        chart.setWebLineWidth(config.getCorLineSize());
        chart.setWebLineWidthInner(config.getGridLineSize());

        Description des = chart.getDescription();
        des.setEnabled(false);

        XAxis x = chart.getXAxis();
        x.setTextSize(config.getCoordinateTextSize());
        x.setTextColor(config.getColorText());
        x.setDrawLabels(config.isShowData());

        YAxis y = chart.getYAxis();
        y.setTextColor(config.getColorText());
        y.setDrawLabels(config.isShowCoordinate());

        Legend l = chart.getLegend();
        l.setTextSize(config.getLegendTextSize());
        l.setEnabled(config.isShowLegend());
        l.setForm(Legend.LegendForm.CIRCLE);
    }
}
