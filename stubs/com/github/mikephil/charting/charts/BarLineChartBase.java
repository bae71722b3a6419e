// Stand-in for MPAndroidChart (not served): a chart with an X axis and left/right Y axes (lines and
// bars). It draws the grid lines, the axis lines and the formatted axis labels, and maps values
// into the plot area for the subclass.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * The right axis keeps only its settings and is never drawn here. MPAndroidChart draws the
     * right Y axis, with its labels, while that axis is enabled, which it is by default.
     */
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean drawBorders;
    private int maxVisibleValueCount = 100;
    protected float xMin, xMax, yMin, yMax;
    protected RectF plot;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Values are written on the entries only while a data set has at most this many. */
    protected boolean valuesVisible(IDataSet<? extends Entry> set) {
        return set.isDrawValuesEnabled() && set.getEntryCount() <= maxVisibleValueCount;
    }

    /** How far the X range reaches beyond the first and last entry (half a bar for bar charts). */
    protected float xSpace() {
        return 0f;
    }

    /** Whether the Y range always takes in 0 (bars grow from it). */
    protected boolean yFromZero() {
        return false;
    }

    protected float xPx(float x) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    protected float yPx(float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        float dataYMin = mData.getYMin(), dataYMax = mData.getYMax();
        if (yFromZero()) {
            dataYMin = Math.min(0f, dataYMin);
            dataYMax = Math.max(0f, dataYMax);
        }
        xMin = xAxis.getAxisMinimum(mData.getXMin() - xSpace());
        xMax = xAxis.getAxisMaximum(mData.getXMax() + xSpace());
        // Every data set is fitted to the left axis's range only. MPAndroidChart gives each Y axis
        // its own range, taken from the data sets bound to it.
        yMin = axisLeft.getAxisMinimum(dataYMin);
        yMax = axisLeft.getAxisMaximum(dataYMax);
        if (xMax <= xMin) xMax = xMin + 1f;
        if (yMax <= yMin) yMax = yMin + 1f;

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(px(axisLeft.getTextSize()));
        float left = area.left;
        int yLabels = axisLeft.getLabelCount();
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            float width = 0;
            for (int i = 0; i < yLabels; i++) width = Math.max(width, paint.measureText(yLabel(i, yLabels)));
            left += width + px(4);
        }
        paint.setTextSize(px(xAxis.getTextSize()));
        float bottom = area.bottom;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) bottom -= paint.getTextSize() * 1.5f;
        plot = new RectF(left, area.top + px(8), area.right - px(8), bottom);

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, paint);
        }
        paint.setStrokeWidth(1f);
        // Y axis: grid lines and labels at evenly spaced values
        for (int i = 0; i < yLabels; i++) {
            // The labels sit at values split evenly from yMin to yMax. MPAndroidChart instead
            // picks rounded intervals.
            float value = yMin + (yMax - yMin) * i / (yLabels - 1);
            float y = yPx(value);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
                paint.setColor(axisLeft.getTextColor());
                paint.setTextSize(px(axisLeft.getTextSize()));
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabel(i, yLabels), plot.left - px(4), y + paint.getTextSize() / 3f, paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
        // X axis: grid lines and labels at every step of its granularity
        float step = Math.max(xAxis.getGranularity(), (xMax - xMin) / 50f);
        paint.setTextSize(px(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(xMin / step) * step; x <= xMax + 1e-4f; x += step) {
            float xp = xPx(x);
            if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(xp, plot.top, xp, plot.bottom, paint);
            }
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(x, xAxis), xp, area.bottom - paint.getTextSize() / 3f, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(Color.DKGRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(plot, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        drawSeries(canvas);
    }

    private String yLabel(int i, int count) {
        return axisLeft.getValueFormatter().getAxisLabel(yMin + (yMax - yMin) * i / (count - 1), axisLeft);
    }

    /** Draws the data sets into {@link #plot}, using {@link #xPx} and {@link #yPx}. */
    protected abstract void drawSeries(Canvas canvas);

    protected void drawValue(Canvas canvas, IDataSet<? extends Entry> set, int index, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor(index));
        paint.setTextSize(px(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getFormattedValue(set.getEntryForIndex(index).getY()), x, y, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
