/*
 * Holds display settings for a line chart as a LitePal-backed record. The first group covers axis
 * text, colour, spacing and grid visibility; the second covers the plotted line's style, label
 * size and fill. Because the class extends LitePalSupport, an instance can be saved and queried
 * through LitePal, which maps its fields to table columns. The class itself only stores and
 * returns values, with no ranges or validation.
 */
package com.smart.excel.tools.entity;

import org.litepal.crud.LitePalSupport;

public class LineChartConfig extends LitePalSupport {
    /**
     * Fields start at 0 or false until a setter runs or LitePal loads a stored row, so an unset
     * instance reports both axis labels and both grids as hidden.
     */
    private int textColor;
    private int xyTextSize;
    private int xDistance;
    private boolean showXText;
    private boolean showYText;
    private boolean showXGrid;
    private boolean showYGrid;

    /**
     * lineType and lineSize are stored exactly as given, and nothing here limits them to a range.
     */
    private int lineType;
    private int lineTextSize;
    private boolean showLineText;
    private boolean showFillColor;
    private int lineSize;

    public int getLineSize() {
        return lineSize;
    }

    public int getLineTextSize() {
        return lineTextSize;
    }

    public int getLineType() {
        return lineType;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getXyTextSize() {
        return xyTextSize;
    }

    public int getxDistance() {
        return xDistance;
    }

    public boolean isShowLineText() {
        return showLineText;
    }

    public boolean isShowXGrid() {
        return showXGrid;
    }

    public boolean isShowXText() {
        return showXText;
    }

    public boolean isShowYGrid() {
        return showYGrid;
    }

    public boolean isShowYText() {
        return showYText;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public void setLineTextSize(int lineTextSize) {
        this.lineTextSize = lineTextSize;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setShowLineText(boolean showLineText) {
        this.showLineText = showLineText;
    }

    public void setShowXGrid(boolean showXGrid) {
        this.showXGrid = showXGrid;
    }

    public void setShowXText(boolean showXText) {
        this.showXText = showXText;
    }

    public void setShowYGrid(boolean showYGrid) {
        this.showYGrid = showYGrid;
    }

    public void setShowYText(boolean showYText) {
        this.showYText = showYText;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setXyTextSize(int xyTextSize) {
        this.xyTextSize = xyTextSize;
    }

    public void setxDistance(int xDistance) {
        this.xDistance = xDistance;
    }
}
