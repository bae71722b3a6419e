// Stand-in for SmartTable (not served): table data from a two-dimensional array, one column per
// first index.
package com.bin.david.form.data.table;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayTableData<T> {

    public interface OnItemClickListener<T> {
        void onClick(Column<T> column, String value, T t, int col, int row);
    }

    private final List<Column<T>> columns = new ArrayList<>();
    private final TextDrawFormat<T> drawFormat;
    private int minHeight;
    private OnItemClickListener<T> onItemClickListener;

    private ArrayTableData(TextDrawFormat<T> drawFormat) {
        this.drawFormat = drawFormat;
    }

    /** data[i] becomes column i; every column is drawn with drawFormat. The stand-in shows no title. */
    public static <T> ArrayTableData<T> create(SmartTable<T> table, String tableName, T[][] data, TextDrawFormat<T> drawFormat) {
        ArrayTableData<T> tableData = new ArrayTableData<>(drawFormat);
        for (T[] columnData : data) {
            tableData.columns.add(new Column<>(Arrays.asList(columnData)));
        }
        return tableData;
    }

    public void setFormat(IFormat<T> format) {
        for (Column<T> column : columns) {
            column.setFormat(format);
        }
    }

    /** The least height of a row, in pixels. */
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<Column<T>> getColumns() {
        return columns;
    }

    public TextDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public OnItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }
}
