// Stand-in for SmartTable (not served): one column of the table, its cells top to bottom.
package com.bin.david.form.data.column;

import com.bin.david.form.data.format.IFormat;

import java.util.List;

public class Column<T> {
    private final List<T> datas;
    private IFormat<T> format;

    /**
     * The library's Column takes a column name and field name instead.
     */
    public Column(List<T> datas) {
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setFormat(IFormat<T> format) {
        this.format = format;
    }

    /** The text of the cell at this row: the table's format, else the data's toString. */
    public String format(int position) {
        T t = datas.get(position);
        if (format != null) {
            return format.format(t);
        }
        return t == null ? "" : t.toString();
    }
}
