/*
 * A chart label row stored through LitePal, which maps each field to a column and sets id when the
 * row is saved.
 */
package com.smart.excel.tools.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One x-axis label of a curve/line/bar chart, or one spoke of the radar chart (dataType 5). Data
 * items point to it through xAxisId.
 */
public class ChartLineXAxisBean extends LitePalSupport {
    private long id;
    /**
     * The label text shown on the axis or spoke.
     */
    private String date;
    /**
     * The chart kind this label belongs to, so one table holds the labels for every chart.
     */
    private int dataType;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getDataType() {
        return dataType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
