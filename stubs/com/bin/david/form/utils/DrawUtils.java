// Stand-in for SmartTable (not served): measures and draws text of several lines.
package com.bin.david.form.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class DrawUtils {
    private static int lineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    public static int getMultiTextHeight(Paint paint, String[] lines) {
        return lineHeight(paint) * lines.length;
    }

    public static int getMultiTextWidth(Paint paint, String[] lines) {
        int width = 0;
        for (String line : lines) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        return width;
    }

    /** The lines centred in the rect, one under the other. */
    public static void drawMultiText(Canvas canvas, Paint paint, Rect rect, String[] lines) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int lineHeight = lineHeight(paint);
        float top = rect.centerY() - lineHeight * lines.length / 2f;
        // The stub centres every line and leaves the paint set to CENTER, whereas SmartTable
        // places the lines by the alignment already set on the paint.
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], rect.centerX(), top + lineHeight * i - fm.ascent, paint);
        }
    }
}
