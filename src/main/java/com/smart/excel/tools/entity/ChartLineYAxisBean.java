/*
 * One y-axis entry, pairing a numeric value with its display text and data type, plus a selection
 * flag. The flag is excluded from the database, but unlike in the other beans it is written to the
 * Parcel. A selection therefore survives being passed between components, but not a save and
 * reload.
 */
package com.smart.excel.tools.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ChartLineYAxisBean extends LitePalSupport implements Parcelable {
    private int num;
    private String showNum;
    private int dataType;
    /**
     * Not a column, so every entry loaded from the database starts unchecked.
     */
    @Column(ignore = true)
    private boolean isChecked;

    public int getDataType() {
        return dataType;
    }

    public int getNum() {
        return num;
    }

    public String getShowNum() {
        return showNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.num);
        dest.writeString(this.showNum);
        dest.writeInt(this.dataType);
        // The checked flag is written last as a single byte, so the in-memory selection travels
        // with the parcel.
        dest.writeByte((byte) (this.isChecked ? 1 : 0));
    }

    public ChartLineYAxisBean() {
    }

    /**
     * Reads int, string, int, byte, matching the write order one for one.
     */
    protected ChartLineYAxisBean(Parcel in) {
        this.num = in.readInt();
        this.showNum = in.readString();
        this.dataType = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChartLineYAxisBean> CREATOR = new Parcelable.Creator<ChartLineYAxisBean>() {
        @Override
        public ChartLineYAxisBean createFromParcel(Parcel source) {
            return new ChartLineYAxisBean(source);
        }

        @Override
        public ChartLineYAxisBean[] newArray(int size) {
            return new ChartLineYAxisBean[size];
        }
    };
}
