// Stand-in for MPAndroidChart (not served): a labelled list of entries with its colours and value text.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    private List<Integer> valueTextColors = new ArrayList<>(Collections.singletonList(Color.BLACK));
    private float valueTextSize = 17f;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;
    private float formLineWidth = Float.NaN;
    private float formSize = Float.NaN;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setColors(List<Integer> colors) {
        // Copied here, where MPAndroidChart keeps the given list itself.
        this.colors = new ArrayList<>(colors);
    }

    /** The colour of entry {@code index}: the colours repeat when there are fewer than entries. */
    @Override
    public int getColor(int index) {
        // An empty list gives black here, where MPAndroidChart's modulo by zero throws.
        return colors.isEmpty() ? Color.BLACK : colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // Lazily makes a plain formatter, where MPAndroidChart returns its shared one-decimal
        // default formatter.
        if (valueFormatter == null) valueFormatter = new ValueFormatter() {
        };
        return valueFormatter;
    }

    @Override
    public void setValueTextSize(float size) {
        // Stored as given, where MPAndroidChart converts the size from dp to pixels.
        valueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    @Override
    public void setValueTextColor(int color) {
        valueTextColors = new ArrayList<>(Collections.singletonList(color));
    }

    @Override
    public void setValueTextColors(List<Integer> colors) {
        valueTextColors = new ArrayList<>(colors);
    }

    @Override
    public int getValueTextColor(int index) {
        return valueTextColors.isEmpty() ? Color.BLACK : valueTextColors.get(index % valueTextColors.size());
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setFormSize(float size) {
        formSize = size;
    }
}
