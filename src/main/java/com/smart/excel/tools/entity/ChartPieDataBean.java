/*
 * One slice of a pie chart, holding its colour, category name, count, text position and digit
 * count, persisted through LitePal. The selection flag is excluded from the table, so it exists
 * only in memory.
 */
package com.smart.excel.tools.entity;

import static android.graphics.Color.BLACK;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ChartPieDataBean extends LitePalSupport {
    private int color;
    private String typeName;
    private int count;
    private int textPosition;
    private int digitNum;
    /**
     * Ignored by LitePal, so every slice loaded from the database starts unchecked.
     */
    @Column(ignore = true)
    private boolean isChecked;

    public int getColor() {
        // A stored 0 reads back as BLACK, so a slice never saved with a colour still draws in
        // black.
        return color==0?BLACK:color;
    }

    public int getCount() {
        return count;
    }

    public int getDigitNum() {
        return digitNum;
    }

    public int getTextPosition() {
        return textPosition;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDigitNum(int digitNum) {
        this.digitNum = digitNum;
    }

    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
