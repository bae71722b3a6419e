// Stand-in for the media picker library (not served): the picked images' paths (a file path, or
// the content uri when the image is not a plain file), and whether a pick was made at all.
package com.doris.media.picker.result;

import java.util.ArrayList;

public class MediaPickerResult {
    private final boolean picker;
    private final ArrayList<String> pathData;

    public MediaPickerResult(boolean picker, ArrayList<String> pathData) {
        this.picker = picker;
        this.pathData = pathData;
    }

    public boolean isPicker() {
        return picker;
    }

    public ArrayList<String> getPathData() {
        return pathData;
    }
}
