// Stand-in for SmartTable (not served): the table's settings, its shared paint and its zoom.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.format.draw.LeftTopDrawFormat;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.utils.DensityUtils;

public class TableConfig {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultTextSize;
    private float zoom = 1f;
    private boolean fixedXSequence;
    private boolean fixedYSequence;
    private boolean showTableTitle = true;
    private int horizontalPadding;
    /**
     * Vertical padding is fixed when the config is built and has no setter here, unlike the
     * library's TableConfig, which offers setVerticalPadding.
     */
    private final int verticalPadding;
    private int columnTitleVerticalPadding;
    private BaseBackgroundFormat xSequenceBackground;
    private BaseBackgroundFormat ySequenceBackground;
    private int leftAndTopBackgroundColor = Color.TRANSPARENT;
    private LineStyle sequenceGridStyle = new LineStyle();
    private LeftTopDrawFormat leftTopDrawFormat;
    private ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat;

    TableConfig(Context context) {
        defaultTextSize = DensityUtils.sp2px(context, 14);
        horizontalPadding = DensityUtils.dp2px(context, 10);
        verticalPadding = DensityUtils.dp2px(context, 5);
    }

    /** The paint every format draws with. */
    public Paint getPaint() {
        return paint;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public int getDefaultTextSize() {
        return defaultTextSize;
    }

    /** The column letters stay at the top while the table scrolls down. */
    public void setFixedXSequence(boolean fixedXSequence) {
        this.fixedXSequence = fixedXSequence;
    }

    public boolean isFixedXSequence() {
        return fixedXSequence;
    }

    /** The row numbers stay at the left while the table scrolls sideways. */
    public void setFixedYSequence(boolean fixedYSequence) {
        this.fixedYSequence = fixedYSequence;
    }

    public boolean isFixedYSequence() {
        return fixedYSequence;
    }

    /** Kept only: the stand-in draws no table title. */
    public void setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
    }

    /**
     * Like the other setters in this stub, it returns void, while the library's TableConfig
     * setters return the config so that calls can be chained.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    /** Kept only: array data has no column titles. */
    public void setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
        this.columnTitleVerticalPadding = columnTitleVerticalPadding;
    }

    public void setXSequenceBackground(BaseBackgroundFormat xSequenceBackground) {
        this.xSequenceBackground = xSequenceBackground;
    }

    public BaseBackgroundFormat getXSequenceBackground() {
        return xSequenceBackground;
    }

    public void setYSequenceBackground(BaseBackgroundFormat ySequenceBackground) {
        this.ySequenceBackground = ySequenceBackground;
    }

    public BaseBackgroundFormat getYSequenceBackground() {
        return ySequenceBackground;
    }

    public void setLeftAndTopBackgroundColor(int leftAndTopBackgroundColor) {
        this.leftAndTopBackgroundColor = leftAndTopBackgroundColor;
    }

    public int getLeftAndTopBackgroundColor() {
        return leftAndTopBackgroundColor;
    }

    public void setSequenceGridStyle(LineStyle sequenceGridStyle) {
        this.sequenceGridStyle = sequenceGridStyle;
    }

    public LineStyle getSequenceGridStyle() {
        return sequenceGridStyle;
    }

    public void setLeftTopDrawFormat(LeftTopDrawFormat leftTopDrawFormat) {
        this.leftTopDrawFormat = leftTopDrawFormat;
    }

    public LeftTopDrawFormat getLeftTopDrawFormat() {
        return leftTopDrawFormat;
    }

    public void setContentCellBackgroundFormat(ICellBackgroundFormat<CellInfo> contentCellBackgroundFormat) {
        this.contentCellBackgroundFormat = contentCellBackgroundFormat;
    }

    public ICellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }
}
