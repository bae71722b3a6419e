/*
 * Pie chart text settings persisted by LitePal: text color and size, which labels to show, line
 * wrapping, a center circle and an inside-text offset. The boolean flags default to false. Color
 * and size fall back to black and 8 when their stored value is 0.
 */
package com.smart.excel.tools.entity;

import android.graphics.Color;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class PieTextConfigBean extends LitePalSupport implements Serializable {

    private int textColor;
    private int textSize;
    private boolean showName;
    private boolean showNum;
    private boolean showPercent;
    private boolean autoLine;
    private boolean hasCenterCircle;
    private int insideTextDeviation;

    /**
     * There is no fallback here: an unset offset is 0, and so is one that was explicitly set to 0.
     */
    public int getInsideTextDeviation() {
        return insideTextDeviation;
    }

    /**
     * Stored value 0 reads as Color.BLACK, so 0 cannot be used to mean a transparent color.
     */
    public int getTextColor() {
        return textColor == 0 ? Color.BLACK : textColor;
    }

    /**
     * A size of 0 becomes 8; for example, setTextSize(0) followed by getTextSize() gives 8.
     */
    public int getTextSize() {
        return textSize == 0 ? 8 : textSize;
    }

    public boolean isAutoLine() {
        return autoLine;
    }

    public boolean isHasCenterCircle() {
        return hasCenterCircle;
    }

    public boolean isShowName() {
        return showName;
    }

    public boolean isShowNum() {
        return showNum;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    public void setAutoLine(boolean autoLine) {
        this.autoLine = autoLine;
    }

    public void setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
    }

    public void setInsideTextDeviation(int insideTextDeviation) {
        this.insideTextDeviation = insideTextDeviation;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
