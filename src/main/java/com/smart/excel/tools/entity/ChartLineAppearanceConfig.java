/*
 * Holds the display settings for a line chart, which are stored through LitePal and passed between
 * Android components as a Parcelable. Several getters treat a stored 0 as "unset" and return a
 * fallback instead: 8 for text sizes, 1 for line width and opaque black for the text colour.
 * writeToParcel writes the twelve fields in declaration order, with each boolean as one byte. The
 * Parcel constructor reads them back in that same order, and CREATOR connects the two for the
 * framework.
 */
package com.smart.excel.tools.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class ChartLineAppearanceConfig extends LitePalSupport implements Parcelable {
    private int lineType;//线型
    private int dataLineWidth;//数据线宽
    private int xCoordinateDistance;//x坐标间距
    private boolean showData;//显示数据
    private int dataTextSize;//数据字体大小
    private int textColor;//文本颜色
    /**
     * Both axis-visibility flags start true, so a config built with the no-arg constructor shows
     * both axes. The Parcel constructor overwrites them with whatever was written.
     */
    private boolean showXCoordinate=true;//显示x坐标
    private boolean showYCoordinate=true;//显示y坐标
    private int coordinateTextSize;//坐标字体大小
    private boolean showXGridLine;//x网格线
    private boolean showYGridLine;//y网格线
    private boolean showFillColor;//填充内容颜色

    public int getCoordinateTextSize(){
        // A stored 0 reads back as 8, so a size of 0 cannot be expressed through this getter. The
        // setter still stores the raw value.
        return coordinateTextSize==0?8:coordinateTextSize;
    }

    public int getDataLineWidth() {
        // The same rule as the text sizes: a stored 0 comes back as a width of 1.
        return dataLineWidth==0?1:dataLineWidth;
    }

    public int getDataTextSize() {
        return dataTextSize==0?8:dataTextSize;
    }

    public int getLineType() {
        return lineType;
    }

    public int getTextColor() {
        // 0 is also Color.TRANSPARENT, so a stored 0 reads back as opaque Color.BLACK rather than
        // transparent.
        return textColor==0? Color.BLACK:textColor;
    }

    /**
     * Unlike the sizes, there is no fallback here, so an unset distance is returned as 0.
     */
    public int getxCoordinateDistance() {
        return xCoordinateDistance;
    }

    public boolean isShowData() {
        return showData;
    }

    public boolean isShowFillColor() {
        return showFillColor;
    }

    public boolean isShowXCoordinate() {
        return showXCoordinate;
    }

    public boolean isShowXGridLine() {
        return showXGridLine;
    }

    public boolean isShowYCoordinate() {
        return showYCoordinate;
    }

    public boolean isShowYGridLine() {
        return showYGridLine;
    }

    public void setCoordinateTextSize(int coordinateTextSize) {
        this.coordinateTextSize = coordinateTextSize;
    }

    public void setDataLineWidth(int dataLineWidth) {
        this.dataLineWidth = dataLineWidth;
    }

    public void setDataTextSize(int dataTextSize) {
        this.dataTextSize = dataTextSize;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public void setShowData(boolean showData) {
        this.showData = showData;
    }

    public void setShowFillColor(boolean showFillColor) {
        this.showFillColor = showFillColor;
    }

    public void setShowXCoordinate(boolean showXCoordinate) {
        this.showXCoordinate = showXCoordinate;
    }

    public void setShowXGridLine(boolean showXGridLine) {
        this.showXGridLine = showXGridLine;
    }

    public void setShowYCoordinate(boolean showYCoordinate) {
        this.showYCoordinate = showYCoordinate;
    }

    public void setShowYGridLine(boolean showYGridLine) {
        this.showYGridLine = showYGridLine;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setxCoordinateDistance(int xCoordinateDistance) {
        this.xCoordinateDistance = xCoordinateDistance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The raw fields are written, not the getter results. An unset 0 therefore stays 0 across
        // the round trip, and the fallbacks apply again on the receiving side.
        dest.writeInt(this.lineType);
        dest.writeInt(this.dataLineWidth);
        dest.writeInt(this.xCoordinateDistance);
        // Booleans go out as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.showData ? 1 : 0));
        dest.writeInt(this.dataTextSize);
        dest.writeInt(this.textColor);
        dest.writeByte((byte) (this.showXCoordinate ? 1 : 0));
        dest.writeByte((byte) (this.showYCoordinate ? 1 : 0));
        dest.writeInt(this.coordinateTextSize);
        dest.writeByte((byte) (this.showXGridLine ? 1 : 0));
        dest.writeByte((byte) (this.showYGridLine ? 1 : 0));
        dest.writeByte((byte) (this.showFillColor ? 1 : 0));
    }

    public ChartLineAppearanceConfig() {
    }

    /**
     * Ints and bytes are interleaved, so this read order must match writeToParcel exactly.
     * Swapping one pair on either side misaligns every later field.
     */
    protected ChartLineAppearanceConfig(Parcel in) {
        this.lineType = in.readInt();
        this.dataLineWidth = in.readInt();
        this.xCoordinateDistance = in.readInt();
        this.showData = in.readByte() != 0;
        this.dataTextSize = in.readInt();
        this.textColor = in.readInt();
        this.showXCoordinate = in.readByte() != 0;
        this.showYCoordinate = in.readByte() != 0;
        this.coordinateTextSize = in.readInt();
        this.showXGridLine = in.readByte() != 0;
        this.showYGridLine = in.readByte() != 0;
        this.showFillColor = in.readByte() != 0;
    }

    /**
     * The framework uses CREATOR to rebuild instances from a Parcel, and uses newArray for typed
     * arrays of this class.
     */
    public static final Parcelable.Creator<ChartLineAppearanceConfig> CREATOR = new Parcelable.Creator<ChartLineAppearanceConfig>() {
        @Override
        public ChartLineAppearanceConfig createFromParcel(Parcel source) {
            return new ChartLineAppearanceConfig(source);
        }

        @Override
        public ChartLineAppearanceConfig[] newArray(int size) {
            return new ChartLineAppearanceConfig[size];
        }
    };
}
