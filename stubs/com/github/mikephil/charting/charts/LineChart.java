// Stand-in for MPAndroidChart (not served): a line chart: each data set a polyline (smoothed in
// CUBIC_BEZIER mode), optionally filled below, with dots and value texts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawSeries(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            LineDataSet line = (LineDataSet) set;
            Path path = new Path();
            float px = 0, py = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPx(e.getX()), y = yPx(e.getY());
                // CUBIC_BEZIER is drawn with control points at the midpoint x, which is the shape
                // MPAndroidChart gives HORIZONTAL_BEZIER, and its cubic intensity is not applied;
                // every other mode, HORIZONTAL_BEZIER and STEPPED included, gets straight
                // segments, unlike the library.
                if (i == 0) path.moveTo(x, y);
                else if (line.getMode() == LineDataSet.Mode.CUBIC_BEZIER) path.cubicTo((px + x) / 2f, py, (px + x) / 2f, y, x, y);
                else path.lineTo(x, y);
                px = x;
                py = y;
            }
            if (line.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px, plot.bottom);
                fill.lineTo(xPx(set.getEntryForIndex(0).getX()), plot.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                int c = line.getFillColor();
                paint.setColor(Color.argb(85, Color.red(c), Color.green(c), Color.blue(c)));
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(px(line.getLineWidth()));
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(1f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (line.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(i));
                    canvas.drawCircle(xPx(e.getX()), yPx(e.getY()), px(line.getCircleRadius()), paint);
                }
                if (valuesVisible(set)) drawValue(canvas, set, i, xPx(e.getX()), yPx(e.getY()) - px(5));
            }
        }
    }
}
