/*
 * One point of a line series: a date label, an integer value and a data type, plus two long ids
 * that relate it to other records. It is persisted through LitePal and can be sent as a
 * Parcelable. The relations are held as plain long numbers rather than object references, so
 * LitePal stores them as ordinary columns.
 */
package com.smart.excel.tools.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class ChartLineDataItemBean extends LitePalSupport implements Parcelable {
    private String date;
    private int value;
    private int dataType;
    /**
     * A plain long column, not an object field, so saving this item does not save or load any
     * related object.
     */
    private long chartLineDataId;
    private long xAxisId;

    public long getChartLineDataId() {
        return chartLineDataId;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDate() {
        return date;
    }

    public int getValue() {
        return value;
    }

    public long getxAxisId() {
        return xAxisId;
    }

    public void setChartLineDataId(long chartLineDataId) {
        this.chartLineDataId = chartLineDataId;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setxAxisId(long xAxisId) {
        this.xAxisId = xAxisId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is string, int, int, long, long, and the Parcel constructor must read in that
     * same order. Changing one side alone misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts a null date, and readString on the other side gives null back.
        dest.writeString(this.date);
        dest.writeInt(this.value);
        dest.writeInt(this.dataType);
        dest.writeLong(this.chartLineDataId);
        dest.writeLong(this.xAxisId);
    }

    public ChartLineDataItemBean() {
    }

    /**
     * Reads string, int, int, long, long, mirroring writeToParcel.
     */
    protected ChartLineDataItemBean(Parcel in) {
        this.date = in.readString();
        this.value = in.readInt();
        this.dataType = in.readInt();
        this.chartLineDataId = in.readLong();
        this.xAxisId = in.readLong();
    }

    /**
     * The framework uses CREATOR to rebuild an item from a Parcel, for example when a list of
     * points is passed in an Intent.
     */
    public static final Parcelable.Creator<ChartLineDataItemBean> CREATOR = new Parcelable.Creator<ChartLineDataItemBean>() {
        @Override
        public ChartLineDataItemBean createFromParcel(Parcel source) {
            return new ChartLineDataItemBean(source);
        }

        @Override
        public ChartLineDataItemBean[] newArray(int size) {
            return new ChartLineDataItemBean[size];
        }
    };
}
