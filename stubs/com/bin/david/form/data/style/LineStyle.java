// Stand-in for SmartTable (not served): the colour of grid lines.
package com.bin.david.form.data.style;

import android.graphics.Color;

public class LineStyle {
    private int color = Color.parseColor("#DADADA");

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
