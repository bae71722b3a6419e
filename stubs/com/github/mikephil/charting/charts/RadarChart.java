// Stand-in for MPAndroidChart (not served): a radar chart: a web of spokes (one per entry) and rings,
// each data set a polygon (filled when asked), the spoke labels from the X axis formatter and the
// ring labels from the Y axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends PieRadarChartBase<RadarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public int getWebColor() {
        return webColor;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    public int getWebColorInner() {
        return webColorInner;
    }

    public void setWebLineWidth(float width) {
        webLineWidth = width;
    }

    public float getWebLineWidth() {
        return webLineWidth;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public float getWebLineWidthInner() {
        return webLineWidthInner;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        int spokes = 0;
        for (IRadarDataSet set : mData.getDataSets()) spokes = Math.max(spokes, set.getEntryCount());
        float min = yAxis.getAxisMinimum(Math.min(0f, mData.getYMin()));
        float max = yAxis.getAxisMaximum(mData.getYMax());
        if (max <= min) max = min + 1f;
        float cx = area.centerX(), cy = area.centerY();
        float radius = Math.min(area.width(), area.height()) / 2f * 0.8f;
        float step = 360f / spokes;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(webColor);
        paint.setStrokeWidth(px(webLineWidth) / 2f);
        for (int i = 0; i < spokes; i++) canvas.drawLine(cx, cy, x(cx, radius, i * step), y(cy, radius, i * step), paint);
        // Rings are labelCount - 1 equal steps from min to max, so the default count of 6 gives 5
        // rings. MPAndroidChart places them at the rounded Y axis entries it computes instead.
        int rings = yAxis.getLabelCount() - 1;
        paint.setColor(webColorInner);
        paint.setStrokeWidth(px(webLineWidthInner) / 2f);
        for (int r = 1; r <= rings; r++) {
            float rr = radius * r / rings;
            for (int i = 0; i < spokes; i++) {
                canvas.drawLine(x(cx, rr, i * step), y(cy, rr, i * step), x(cx, rr, (i + 1) * step), y(cy, rr, (i + 1) * step), paint);
            }
        }

        for (IRadarDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            RadarDataSet radar = (RadarDataSet) set;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float r = radius * (set.getEntryForIndex(i).getValue() - min) / (max - min);
                if (i == 0) path.moveTo(x(cx, r, 0), y(cy, r, 0));
                else path.lineTo(x(cx, r, i * step), y(cy, r, i * step));
            }
            path.close();
            if (radar.isDrawFilledEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                int c = radar.getFillColor();
                paint.setColor(Color.argb(85, Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(px(radar.getLineWidth()));
            canvas.drawPath(path, paint);
            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1f);
                paint.setTextSize(px(set.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float r = radius * (set.getEntryForIndex(i).getValue() - min) / (max - min);
                    paint.setColor(set.getValueTextColor(i));
                    canvas.drawText(set.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getValue()),
                            x(cx, r, i * step), y(cy, r, i * step) - px(4), paint);
                }
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1f);
        paint.setTextAlign(Paint.Align.CENTER);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(px(xAxis.getTextSize()));
            for (int i = 0; i < spokes; i++) {
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(i, xAxis),
                        x(cx, radius + paint.getTextSize(), i * step), y(cy, radius + paint.getTextSize(), i * step), paint);
            }
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            paint.setColor(yAxis.getTextColor());
            paint.setTextSize(px(yAxis.getTextSize()));
            for (int r = 0; r <= rings; r++) {
                float value = min + (max - min) * r / rings;
                canvas.drawText(yAxis.getValueFormatter().getAxisLabel(value, yAxis), x(cx, radius * r / rings, 0) + px(10), y(cy, radius * r / rings, 0), paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private float x(float cx, float r, float degrees) {
        return cx + r * (float) Math.cos(Math.toRadians(getRotationAngle() + degrees));
    }

    private float y(float cy, float r, float degrees) {
        return cy + r * (float) Math.sin(Math.toRadians(getRotationAngle() + degrees));
    }
}
