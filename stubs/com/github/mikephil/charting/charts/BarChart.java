// Stand-in for MPAndroidChart (not served): a bar chart: each entry a bar of the data set's colour,
// centred on its x and as wide as BarData's bar width, growing from 0.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected float xSpace() {
        // Half a bar is always added at both ends, whether or not fitBars is set. In
        // MPAndroidChart, only setFitBars(true) widens the X range so that the first and last bars
        // show whole.
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected boolean yFromZero() {
        return true;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = xPx(e.getX() - half), r = xPx(e.getX() + half);
                paint.setStyle(Paint.Style.FILL);
                if (drawBarShadow) {
                    paint.setColor(((BarDataSet) set).getBarShadowColor());
                    canvas.drawRect(l, plot.top, r, plot.bottom, paint);
                }
                float top = yPx(Math.max(0f, e.getY())), bottom = yPx(Math.min(0f, e.getY()));
                paint.setColor(set.getColor(i));
                canvas.drawRect(l, top, r, bottom, paint);
                if (valuesVisible(set)) {
                    drawValue(canvas, set, i, (l + r) / 2f, drawValueAboveBar ? top - px(3) : top + px(set.getValueTextSize()));
                }
            }
        }
    }
}
