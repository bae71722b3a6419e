// Stand-in for the media picker library (not served): what to pick; here how many images at most.
package com.doris.media.picker.model;

public class MediaPickerParameter {
    private int max = 1;
    private int requestCode;

    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getMax() {
        return max;
    }
}
