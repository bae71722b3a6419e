/*
 * Describes a media pick request: which kind of media to pick, a min..max count, a request code
 * and a list of preselected items. Each fluent setter returns this, so calls can be chained. Only
 * type, min and max go into a Parcel. After a parcel round trip, requestCode is back to
 * DEFAULT_REQUEST_CODE and pickerData is empty.
 */
package com.smart.excel.tools.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {

    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    public static final int RESULT_OK = 1000;
    public static final int DEFAULT_REQUEST_CODE = 1001;

    /**
     * These codes are compared as whole values, not as bit flags: OR-ing picture (1) and video (2)
     * gives 3, which is TYPE_AUDIO.
     */
    public static final int TYPE_PICTURE = 0x0001;
    public static final int TYPE_VIDEO = 0x0002;
    public static final int TYPE_AUDIO = 0x0003;

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    /**
     * Starts as a picture pick of exactly one item (min = max = 1) until the setters change it.
     */
    private int type = TYPE_PICTURE;
    private int min = 1;
    private int max = 1;
    private int requestCode = DEFAULT_REQUEST_CODE;
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order type, min, max must match the read order in the Parcel constructor, or
        // the values arrive in the wrong fields.
        dest.writeInt(this.type);
        dest.writeInt(this.min);
        dest.writeInt(this.max);
    }

    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    /**
     * Returns the live internal list, so changes made by the caller change this request's state.
     */
    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getType() {
        return type;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    /**
     * Clears first so that repeated calls replace the selection instead of appending to it. The
     * elements are copied into the owned list, so later edits to the argument list do not show
     * here.
     */
    public PickerMediaParameter pickerData(List<MediaModel> pickerData) {
        this.pickerData.clear();
        this.pickerData.addAll(pickerData);
        return this;
    }

    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    /**
     * Reads the three ints in the order writeToParcel wrote them; the other fields keep their
     * initializer values.
     */
    protected PickerMediaParameter(Parcel in) {
        this.type = in.readInt();
        this.min = in.readInt();
        this.max = in.readInt();
    }
}
