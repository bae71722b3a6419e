/*
 * One coordinate-axis entry, pairing an integer with the text shown for it, persisted through
 * LitePal.
 */
package com.smart.excel.tools.entity;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CoordinateBean extends LitePalSupport {
    private int num;
    private String showText;
    /**
     * Excluded from the table, so this selection state lives only in memory and is false after
     * loading.
     */
    @Column(ignore = true)
    private boolean isChecked;

    public int getNum() {
        return num;
    }

    public String getShowText() {
        return showText;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }
}
