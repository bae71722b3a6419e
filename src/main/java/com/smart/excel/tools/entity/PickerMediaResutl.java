/*
 * Holds the outcome of a pick, tied to the request code given at construction. isPicker stays
 * false until addData runs, so "nothing delivered" can be told apart from "delivered an empty
 * list".
 */
package com.smart.excel.tools.entity;

import java.util.ArrayList;

public class PickerMediaResutl {
    private final int requestCode;
    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;

    public PickerMediaResutl(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Sets isPicker even when the list is empty, and replaces any earlier data rather than adding
     * to it.
     */
    public void addData(ArrayList<MediaModel> list) {
        isPicker = true;
        resultData.clear();
        resultData.addAll(list);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public boolean isPicker() {
        return isPicker;
    }
}
