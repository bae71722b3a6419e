/*
 * Radar chart appearance settings persisted by LitePal: colors, line widths, text sizes, a line
 * type and visibility flags. Coordinates, data and legend start visible, and percent starts
 * hidden. Three colors and three of the text sizes have read-time fallbacks for a stored 0, while
 * the line widths, coordinateTextSize and lineType are returned exactly as stored.
 */
package com.smart.excel.tools.entity;

import android.graphics.Color;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class RadarAppearanceConfig extends LitePalSupport implements Serializable {

    private int dataTextSize;
    private int lineType;
    private boolean showPercent;
    /**
     * These three flags start true in every newly constructed instance, unlike showPercent, which
     * starts false.
     */
    private boolean showCoordinate = true;
    private boolean showData = true;
    private boolean showLegend = true;
    private int colorCordLine;
    private int colorGridLine;
    private int colorText;
    private int coordinateTextSize;
    private int corLineSize;
    private int dataLineSize;
    private int gridLineSize;
    private int legendTextSize;
    private int xyTextSize;

    /**
     * Each color getter maps a stored 0 to Color.BLACK, so an unset color draws as black.
     */
    public int getColorCordLine() {
        return colorCordLine == 0 ? Color.BLACK : colorCordLine;
    }

    public int getColorGridLine() {
        return colorGridLine == 0 ? Color.BLACK : colorGridLine;
    }

    public int getColorText() {
        return colorText == 0 ? Color.BLACK : colorText;
    }

    /**
     * Unlike the data, legend and xy text sizes, this size has no fallback to 8 and returns 0 when
     * unset.
     */
    public int getCoordinateTextSize() {
        return coordinateTextSize;
    }

    /**
     * The line widths (coordinate, data and grid) return 0 when unset, so callers must handle a
     * zero width themselves.
     */
    public int getCorLineSize() {
        return corLineSize;
    }

    public int getDataLineSize() {
        return dataLineSize;
    }

    /**
     * 0 is mapped to 8, and the same rule applies to getLegendTextSize and getXyTextSize.
     */
    public int getDataTextSize() {
        return dataTextSize == 0 ? 8 : dataTextSize;
    }

    public int getGridLineSize() {
        return gridLineSize;
    }

    public int getLegendTextSize() {
        return legendTextSize == 0 ? 8 : legendTextSize;
    }

    /**
     * Returned exactly as stored; this class gives no meaning to particular values.
     */
    public int getLineType() {
        return lineType;
    }

    public int getXyTextSize() {
        return xyTextSize == 0 ? 8 : xyTextSize;
    }

    public boolean isShowCoordinate() {
        return showCoordinate;
    }

    public boolean isShowData() {
        return showData;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    public void setColorCordLine(int colorCordLine) {
        this.colorCordLine = colorCordLine;
    }

    public void setColorGridLine(int colorGridLine) {
        this.colorGridLine = colorGridLine;
    }

    public void setColorText(int colorText) {
        this.colorText = colorText;
    }

    public void setCoordinateTextSize(int coordinateTextSize) {
        this.coordinateTextSize = coordinateTextSize;
    }

    public void setCorLineSize(int corLineSize) {
        this.corLineSize = corLineSize;
    }

    public void setDataLineSize(int dataLineSize) {
        this.dataLineSize = dataLineSize;
    }

    public void setDataTextSize(int dataTextSize) {
        this.dataTextSize = dataTextSize;
    }

    public void setGridLineSize(int gridLineSize) {
        this.gridLineSize = gridLineSize;
    }

    public void setLegendTextSize(int legendTextSize) {
        this.legendTextSize = legendTextSize;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setShowCoordinate(boolean showCoordinate) {
        this.showCoordinate = showCoordinate;
    }

    public void setShowData(boolean showData) {
        this.showData = showData;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    public void setXyTextSize(int xyTextSize) {
        this.xyTextSize = xyTextSize;
    }

}
