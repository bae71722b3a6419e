/*
 * A pie chart legend's text color, text size and name/number/percent visibility flags, persisted
 * by LitePal and also Serializable. The getters treat a stored 0 as "unset" and substitute
 * defaults.
 */
package com.smart.excel.tools.entity;

import android.graphics.Color;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class PieLegendConfig extends LitePalSupport implements Serializable {

    private int textColor;
    private int textSize;
    private boolean showName;
    private boolean showNum;
    private boolean showPercent;


    /**
     * A stored 0 means unset and reads back as Color.BLACK, so a fully transparent color (int 0)
     * cannot be kept.
     */
    public int getTextColor() {
        return textColor == 0 ? Color.BLACK : textColor;
    }

    /**
     * Returns 8 when the size was never set or was set to 0; any other value, including a negative
     * one, passes through.
     */
    public int getTextSize() {
        return textSize == 0 ? 8 : textSize;
    }

    public boolean isShowName() {
        return showName;
    }

    public boolean isShowNum() {
        return showNum;
    }

    public boolean isShowPercent() {
        return showPercent;
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public void setShowPercent(boolean showPercent) {
        this.showPercent = showPercent;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

}
