// Stand-in for MPAndroidChart (not served): turns a value into the text drawn for it.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    /** A value drawn on the chart: whole numbers without decimals, others with one. */
    public String getFormattedValue(float value) {
        // MPAndroidChart returns String.valueOf(value) here instead.
        return new DecimalFormat("###,###,##0.#").format(value);
    }

    /** A label drawn along an axis. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
