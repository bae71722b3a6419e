// Stand-in for MPAndroidChart (not served): a pie chart: one wedge per entry, sized by its share of
// the total, optionally with a hole; values (as percentages when asked) inside or outside the
// slices, and the entry labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends PieRadarChartBase<PieData> {
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** The hole's radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadius;
    }

    public void setDrawCenterText(boolean enabled) {
        // Only stored: this stub never draws any centre text, unlike MPAndroidChart, which draws
        // the centre text inside the hole while this is on.
        drawCenterText = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public int getEntryLabelColor() {
        return entryLabelColor;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public float getEntryLabelTextSize() {
        return entryLabelTextSize;
    }

    @Override
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) items.add(new Object[]{set.getEntryForIndex(i).getLabel(), set.getColor(i)});
        return items;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(area.width(), area.height()) / 2f * (outside ? 0.7f : 0.95f);
        float cx = area.centerX(), cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getValue());
        if (total == 0) return;

        float angle = getRotationAngle();
        float gap = set.getEntryCount() > 1 ? (float) Math.toDegrees(px(set.getSliceSpace()) / radius) : 0f;
        paint.setStyle(Paint.Style.FILL);
        float[] mids = new float[set.getEntryCount()];
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), true, paint);
            mids[i] = angle + sweep / 2f;
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        float inner = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.65f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            double a = Math.toRadians(mids[i]);
            float vx, vy;
            if (outside) {
                float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float r2 = radius * (1f + set.getValueLinePart1Length());
                paint.setColor(set.getValueLineColor());
                canvas.drawLine(cx + (float) Math.cos(a) * r1, cy + (float) Math.sin(a) * r1,
                        cx + (float) Math.cos(a) * r2, cy + (float) Math.sin(a) * r2, paint);
                // Only the first, radial part of the value line is drawn; the text is then shifted
                // sideways by half of part 2's length. MPAndroidChart draws that second,
                // horizontal segment as well and places the text at its end.
                vx = cx + (float) Math.cos(a) * r2 + (Math.cos(a) >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length() / 2f;
                vy = cy + (float) Math.sin(a) * r2;
            } else {
                vx = cx + (float) Math.cos(a) * inner;
                vy = cy + (float) Math.sin(a) * inner;
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                paint.setColor(set.getValueTextColor(i));
                paint.setTextSize(px(set.getValueTextSize()));
                canvas.drawText(set.getValueFormatter().getFormattedValue(value), vx, vy, paint);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(px(entryLabelTextSize));
                canvas.drawText(e.getLabel(), vx, vy + paint.getTextSize() * 1.2f, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
