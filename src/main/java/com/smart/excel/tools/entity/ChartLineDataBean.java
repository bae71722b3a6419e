/*
 * One series of a line chart, holding its name, line and fill colours and data type, persisted
 * through LitePal. The point list and the checked flag are excluded from the table by
 * @Column(ignore = true). They exist only in memory and are empty or false after loading.
 * getDataList creates an empty list on first access, so callers can add points without a null
 * check.
 */
package com.smart.excel.tools.entity;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ChartLineDataBean extends LitePalSupport {
    private long id;
    private String userName;
    private int lineColor;
    private int fillColor;
    private int dataType;

    @Column(ignore = true)
    private List<ChartLineDataItemBean> dataList;
    @Column(ignore = true)
    private boolean isChecked;

    public List<ChartLineDataItemBean> getDataList() {
        if(dataList ==null){
            dataList =new ArrayList<>();
        }
        return dataList;
    }

    public int getDataType() {
        return dataType;
    }

    public int getFillColor() {
        // A stored 0 reads back as black, which is the same rule getLineColor applies.
        return fillColor==0?Color.BLACK:fillColor;
    }

    public long getId() {
        return id;
    }

    public int getLineColor() {
        return lineColor==0?Color.BLACK:lineColor;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Passing null is allowed, because the next getDataList call replaces it with a fresh empty
     * list.
     */
    public void setDataList(List<ChartLineDataItemBean> dataList) {
        this.dataList = dataList;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
