// Stand-in for MPAndroidChart (not served): the base of every chart view. It keeps the data and
// settings the app gives it and draws them plainly: the chart itself (in the subclass), the legend
// and the description; with no data it says so.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private final float[] extraOffsets = new float[4];
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean highlightPerTap = true;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    /** Drops the data; the chart then shows its no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** A null description is not drawn. */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        // The listener is only stored: this stub handles no touches, so it is never called, unlike
        // MPAndroidChart, which calls it when a tap selects or clears a value.
        selectionListener = listener;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        // Only stored; nothing is ever highlighted here, whereas MPAndroidChart highlights the
        // tapped value while this is on.
        highlightPerTap = enabled;
    }

    /** No animation here: the chart is redrawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    protected boolean hasEntries() {
        if (mData == null) return false;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) if (set.getEntryCount() > 0) return true;
        return false;
    }

    /** The legend's lines: one per data set (label, colour). PieChart lists its slices instead. */
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) items.add(new Object[]{set.getLabel(), set.getColor(0)});
        return items;
    }

    protected abstract void drawChart(Canvas canvas, RectF area);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (!hasEntries()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(px(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        RectF area = new RectF(getPaddingLeft() + px(extraOffsets[0]), getPaddingTop() + px(extraOffsets[1]),
                getWidth() - getPaddingRight() - px(extraOffsets[2]), getHeight() - getPaddingBottom() - px(extraOffsets[3]));
        if (legend.isEnabled()) area = drawLegend(canvas, area);
        drawChart(canvas, area);
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(px(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), area.right, area.bottom, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** Draws the legend in a row at the bottom or a column at the side, and returns the area left. */
    private RectF drawLegend(Canvas canvas, RectF area) {
        List<Object[]> items = legendItems();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(px(legend.getTextSize()));
        float form = px(legend.getFormSize());
        float line = paint.getTextSize() * 1.5f;
        if (legend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            float width = 0;
            for (Object[] item : items) width = Math.max(width, form * 1.5f + paint.measureText(String.valueOf(item[0])));
            boolean right = legend.getHorizontalAlignment() != Legend.LegendHorizontalAlignment.LEFT;
            float x = right ? area.right - width : area.left;
            float y = area.centerY() - line * items.size() / 2f + line;
            for (Object[] item : items) {
                drawLegendItem(canvas, item, x, y, form);
                y += line;
            }
            return right ? new RectF(area.left, area.top, area.right - width, area.bottom)
                    : new RectF(area.left + width, area.top, area.right, area.bottom);
        }
        float x = area.left;
        float y = area.bottom - line / 3f;
        for (Object[] item : items) {
            x = drawLegendItem(canvas, item, x, y, form) + form;
        }
        return new RectF(area.left, area.top, area.right, area.bottom - line);
    }

    private float drawLegendItem(Canvas canvas, Object[] item, float x, float baseline, float form) {
        paint.setColor((Integer) item[1]);
        float cy = baseline - paint.getTextSize() / 3f;
        if (legend.getForm() == Legend.LegendForm.CIRCLE) canvas.drawCircle(x + form / 2f, cy, form / 2f, paint);
        else if (legend.getForm() != Legend.LegendForm.NONE && legend.getForm() != Legend.LegendForm.EMPTY)
            canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, paint);
        paint.setColor(legend.getTextColor());
        String text = String.valueOf(item[0]);
        canvas.drawText(text, x + form * 1.5f, baseline, paint);
        return x + form * 1.5f + paint.measureText(text);
    }
}
