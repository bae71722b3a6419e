/*
 * Holds the pie chart display settings: rotation, distance, inside-text offset, centre-circle
 * flag, text colour and two nested config objects. It is persisted through LitePal and implements
 * Serializable rather than Parcelable. Java serialization also writes the nested PieTextConfigBean
 * and PieLegendConfig when they are non-null, so those types must be serializable or writing
 * throws NotSerializableException.
 */
package com.smart.excel.tools.entity;

import static android.graphics.Color.BLACK;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class ChartPieAppearanceConfigData extends LitePalSupport implements Serializable {
    private int rotateDegree;
    private int distance;
    private int insideTextDeviation;
    private boolean showCenterCircle;
    private PieTextConfigBean pieTextConfigBean;
    private PieLegendConfig legendConfig;
    private int textColor;

    public int getDistance() {
        return distance;
    }

    public int getInsideTextDeviation() {
        return insideTextDeviation;
    }

    public PieLegendConfig getLegendConfig() {
        // Returned as stored and may be null, because there is no fallback like the one
        // getPieTextConfigBean has.
        return legendConfig;
    }

    public PieTextConfigBean getPieTextConfigBean() {
        // When the field is null, a new PieTextConfigBean is built on every call and is not
        // stored. Changes to that returned object are lost unless it is passed to
        // setPieTextConfigBean.
        return pieTextConfigBean==null?new PieTextConfigBean():pieTextConfigBean;
    }

    public int getRotateDegree() {
        return rotateDegree;
    }

    public int getTextColor() {
        // A stored 0 reads back as BLACK.
        return textColor==0?BLACK:textColor;
    }

    public boolean isShowCenterCircle() {
        return showCenterCircle;
    }


    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setInsideTextDeviation(int insideTextDeviation) {
        this.insideTextDeviation = insideTextDeviation;
    }

    public void setLegendConfig(PieLegendConfig legendConfig) {
        this.legendConfig = legendConfig;
    }

    public void setPieTextConfigBean(PieTextConfigBean pieTextConfigBean) {
        this.pieTextConfigBean = pieTextConfigBean;
    }

    public void setRotateDegree(int rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public void setShowCenterCircle(boolean showCenterCircle) {
        this.showCenterCircle = showCenterCircle;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    /**
     * This constructor does not set textColor, so it stays 0 and getTextColor reports black.
     */
    public ChartPieAppearanceConfigData(int rotateDegree, int distance, int insideTextDeviation, boolean showCenterCircle, PieTextConfigBean pieTextConfigBean, PieLegendConfig legendConfig) {
        this.rotateDegree = rotateDegree;
        this.distance = distance;
        this.insideTextDeviation = insideTextDeviation;
        this.showCenterCircle = showCenterCircle;
        this.pieTextConfigBean = pieTextConfigBean;
        this.legendConfig = legendConfig;
    }

    public ChartPieAppearanceConfigData() {
    }
}
