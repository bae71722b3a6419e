// Stand-in for SmartTable (not served): draws the mark on the selected cell.
package com.bin.david.form.data.format.selected;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.bin.david.form.core.TableConfig;

public interface ISelectFormat {
    /** rect is the selected cell, showRect the part of the table on screen. */
    void draw(Canvas c, Rect rect, Rect showRect, TableConfig config);
}
