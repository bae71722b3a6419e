// Stand-in for SmartTable (not served): the cell handed to the formats.
package com.bin.david.form.data;

/** One cell being drawn: its data object and the text shown for it. */
public class CellInfo<T> {
    /**
     * Unlike the library's CellInfo, no row, col or column fields.
     */
    public T data;
    public String value;
}
