/*
 * One radar chart series, persisted by LitePal: a name, fill and line colors, and a list of
 * RadarLatitudeBean values. The class is marked @Deprecated. A checked flag is kept only in memory
 * for selection.
 */
package com.smart.excel.tools.entity;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

@Deprecated
public class RadarDataBean extends LitePalSupport {

    /**
     * With ignore = true, LitePal does not map this field to a column, so the flag is not stored
     * and is false in any newly created instance.
     */
    @Column(ignore = true)
    private boolean isChecked;
    private int fillColor;
    private int lineColor;
    private String typeName;
    private List<RadarLatitudeBean> listData;


    public int getFillColor() {
        return fillColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    /**
     * Returns the stored reference, which is null until setListData is called; callers that
     * iterate it need a null check.
     */
    public List<RadarLatitudeBean> getListData() {
        return listData;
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

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Keeps the caller's list object itself rather than a copy.
     */
    public void setListData(List<RadarLatitudeBean> listData) {
        this.listData = listData;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

}
