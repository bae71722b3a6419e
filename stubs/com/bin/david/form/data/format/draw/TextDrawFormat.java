// Stand-in for SmartTable (not served): measures and draws a content cell's text.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.utils.DrawUtils;

public class TextDrawFormat<T> {

    /** Width of the cell's text at zoom 1, padding left out. */
    public int measureWidth(Column<T> column, int position, TableConfig config) {
        config.getPaint().setTextSize(config.getDefaultTextSize());
        return DrawUtils.getMultiTextWidth(config.getPaint(), getSplitString(column.format(position)));
    }

    /** Height of the cell's text at zoom 1, padding left out. */
    public int measureHeight(Column<T> column, int position, TableConfig config) {
        config.getPaint().setTextSize(config.getDefaultTextSize());
        return DrawUtils.getMultiTextHeight(config.getPaint(), getSplitString(column.format(position)));
    }

    /** Called by the table for each content cell on screen. */
    public void draw(Canvas c, Rect rect, CellInfo<T> cellInfo, TableConfig config) {
        setTextPaint(config, cellInfo, config.getPaint());
        drawText(c, cellInfo.value, rect, config.getPaint());
    }

    /** Plain text style at the current zoom; the colour is the background format's text colour. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setTextPaint(TableConfig config, CellInfo<T> cellInfo, Paint paint) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(false);
        paint.setUnderlineText(false);
        paint.setStrikeThruText(false);
        paint.setTextSize(config.getDefaultTextSize() * config.getZoom());
        ICellBackgroundFormat background = config.getContentCellBackgroundFormat();
        paint.setColor(background != null ? background.getTextColor(cellInfo) : Color.BLACK);
    }

    protected void drawText(Canvas c, String value, Rect rect, Paint paint) {
        DrawUtils.drawMultiText(c, paint, rect, getSplitString(value));
    }

    protected String[] getSplitString(String value) {
        return (value == null ? "" : value).split("\n");
    }
}
