// Stand-in for SmartTable (not served): paints one content cell's background.
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface ICellBackgroundFormat<T> {
    void drawBackground(Canvas canvas, Rect rect, T t, Paint paint);

    /** The text colour that goes with this background. */
    int getTextColor(T t);
}
