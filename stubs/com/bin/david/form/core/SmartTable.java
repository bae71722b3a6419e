// Stand-in for SmartTable (not served): a plain table view. It lays the columns out as cells under
// a row of column letters and beside a column of row numbers, calls the app's formats to draw each
// cell, scrolls and zooms, and reports a tapped cell to the data's click listener.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.draw.LeftTopDrawFormat;
import com.bin.david.form.data.format.selected.ISelectFormat;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.matrix.MatrixHelper;
import com.bin.david.form.utils.DensityUtils;
import com.bin.david.form.utils.DrawUtils;

import java.util.List;

public class SmartTable<T> extends View {
    private final TableConfig config;
    private final MatrixHelper matrixHelper;
    private final Paint backgroundPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint sequencePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final int sequenceTextSize;
    private final CellInfo<T> cellInfo = new CellInfo<>();
    private ArrayTableData<T> tableData;
    private ISelectFormat selectFormat;
    private boolean zoom;
    private float maxZoom = 1f;
    private float minZoom = 1f;
    // sizes at zoom 1, in pixels
    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];
    private int sequenceWidth;
    private int sequenceHeight;
    private int selectedColumn = -1;
    private int selectedRow = -1;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        config = new TableConfig(context);
        matrixHelper = new MatrixHelper(this);
        gridPaint.setStyle(Paint.Style.STROKE);
        sequenceTextSize = DensityUtils.sp2px(context, 12);
        sequencePaint.setColor(Color.DKGRAY);
    }

    public TableConfig getConfig() {
        return config;
    }

    public MatrixHelper getMatrixHelper() {
        return matrixHelper;
    }

    public boolean isZoom() {
        return zoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        this.zoom = zoom;
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
    }

    public void setSelectFormat(ISelectFormat selectFormat) {
        this.selectFormat = selectFormat;
    }

    /**
     * Takes only ArrayTableData, while the library's SmartTable.setTableData accepts any
     * TableData.
     */
    public void setTableData(ArrayTableData<T> tableData) {
        this.tableData = tableData;
        selectedColumn = -1;
        selectedRow = -1;
        notifyDataChanged();
    }

    /** Measures every cell again with the draw format, then redraws. */
    public void notifyDataChanged() {
        if (tableData == null) {
            return;
        }
        List<Column<T>> columns = tableData.getColumns();
        int rows = columns.isEmpty() ? 0 : columns.get(0).getDatas().size();
        int hPadding = config.getHorizontalPadding();
        int vPadding = config.getVerticalPadding();
        String[] widest = {String.valueOf(rows)};
        sequencePaint.setTextSize(sequenceTextSize);
        sequenceWidth = DrawUtils.getMultiTextWidth(sequencePaint, widest) + 2 * hPadding;
        sequenceHeight = Math.max(tableData.getMinHeight(), DrawUtils.getMultiTextHeight(sequencePaint, widest) + 2 * vPadding);
        columnWidths = new int[columns.size()];
        rowHeights = new int[rows];
        for (int r = 0; r < rows; r++) {
            rowHeights[r] = tableData.getMinHeight();
        }
        for (int c = 0; c < columns.size(); c++) {
            Column<T> column = columns.get(c);
            int width = DrawUtils.getMultiTextWidth(sequencePaint, new String[]{columnName(c)});
            for (int r = 0; r < rows; r++) {
                width = Math.max(width, tableData.getDrawFormat().measureWidth(column, r, config));
                rowHeights[r] = Math.max(rowHeights[r], tableData.getDrawFormat().measureHeight(column, r, config) + 2 * vPadding);
            }
            columnWidths[c] = width + 2 * hPadding;
        }
        scrollTo(getScrollX(), getScrollY());
        invalidate();
    }

    /** A, B, ... Z, AA, AB, ... */
    private static String columnName(int column) {
        StringBuilder name = new StringBuilder();
        for (int n = column + 1; n > 0; n = (n - 1) / 26) {
            name.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return name.toString();
    }

    private static int sum(int[] sizes) {
        int total = 0;
        for (int size : sizes) {
            total += size;
        }
        return total;
    }

    /** Scrolling stops at the table's edges. */
    @Override
    public void scrollTo(int x, int y) {
        float z = config.getZoom();
        int maxX = Math.max(0, Math.round((sequenceWidth + sum(columnWidths)) * z) - getWidth());
        int maxY = Math.max(0, Math.round((sequenceHeight + sum(rowHeights)) * z) - getHeight());
        super.scrollTo(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return matrixHelper.handleTouchEvent(event);
    }

    /** A tap at a point of the view: selects the cell under it and tells the listener. */
    public void clickAt(float x, float y) {
        if (tableData == null) {
            return;
        }
        float z = config.getZoom();
        float left = config.isFixedYSequence() ? sequenceWidth * z : sequenceWidth * z - getScrollX();
        float top = config.isFixedXSequence() ? sequenceHeight * z : sequenceHeight * z - getScrollY();
        if (x < left || y < top) {
            return;
        }
        int column = indexAt((x + getScrollX()) / z - sequenceWidth, columnWidths);
        int row = indexAt((y + getScrollY()) / z - sequenceHeight, rowHeights);
        if (column < 0 || row < 0) {
            return;
        }
        selectedColumn = column;
        selectedRow = row;
        invalidate();
        ArrayTableData.OnItemClickListener<T> listener = tableData.getOnItemClickListener();
        if (listener != null) {
            Column<T> col = tableData.getColumns().get(column);
            listener.onClick(col, col.format(row), col.getDatas().get(row), column, row);
        }
    }

    private static int indexAt(float offset, int[] sizes) {
        float start = 0;
        for (int i = 0; i < sizes.length; i++) {
            if (offset >= start && offset < start + sizes[i]) {
                return i;
            }
            start += sizes[i];
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        float z = config.getZoom();
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        Rect showRect = new Rect(scrollX, scrollY, scrollX + getWidth(), scrollY + getHeight());
        List<Column<T>> columns = tableData.getColumns();
        gridPaint.setColor(config.getSequenceGridStyle().getColor());

        // the cells
        float x = sequenceWidth * z;
        for (int c = 0; c < columns.size() && x < showRect.right; c++) {
            float w = columnWidths[c] * z;
            float y = sequenceHeight * z;
            for (int r = 0; r < rowHeights.length && y < showRect.bottom; r++) {
                float h = rowHeights[r] * z;
                if (x + w >= showRect.left && y + h >= showRect.top) {
                    rect.set(Math.round(x), Math.round(y), Math.round(x + w), Math.round(y + h));
                    cellInfo.data = columns.get(c).getDatas().get(r);
                    cellInfo.value = columns.get(c).format(r);
                    if (config.getContentCellBackgroundFormat() != null) {
                        config.getContentCellBackgroundFormat().drawBackground(canvas, rect, cellInfo, backgroundPaint);
                    }
                    tableData.getDrawFormat().draw(canvas, rect, cellInfo, config);
                    canvas.drawRect(rect, gridPaint);
                    if (c == selectedColumn && r == selectedRow && selectFormat != null) {
                        selectFormat.draw(canvas, new Rect(rect), showRect, config);
                    }
                }
                y += h;
            }
            x += w;
        }

        // the column letters and row numbers, then the corner over both
        float top = config.isFixedXSequence() ? scrollY : 0;
        float left = config.isFixedYSequence() ? scrollX : 0;
        sequencePaint.setTextSize(sequenceTextSize * z);
        x = sequenceWidth * z;
        for (int c = 0; c < columns.size(); c++) {
            float w = columnWidths[c] * z;
            rect.set(Math.round(x), Math.round(top), Math.round(x + w), Math.round(top + sequenceHeight * z));
            drawSequenceCell(canvas, config.getXSequenceBackground(), columnName(c));
            x += w;
        }
        float y = sequenceHeight * z;
        for (int r = 0; r < rowHeights.length; r++) {
            float h = rowHeights[r] * z;
            rect.set(Math.round(left), Math.round(y), Math.round(left + sequenceWidth * z), Math.round(y + h));
            drawSequenceCell(canvas, config.getYSequenceBackground(), String.valueOf(r + 1));
            y += h;
        }
        rect.set(Math.round(left), Math.round(top), Math.round(left + sequenceWidth * z), Math.round(top + sequenceHeight * z));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(config.getLeftAndTopBackgroundColor());
        canvas.drawRect(rect, backgroundPaint);
        LeftTopDrawFormat leftTop = config.getLeftTopDrawFormat();
        if (leftTop != null) {
            leftTop.draw(canvas, new Rect(rect), config);
        }
        canvas.drawRect(rect, gridPaint);
    }

    private void drawSequenceCell(Canvas canvas, BaseBackgroundFormat background, String text) {
        if (background != null) {
            background.drawBackground(canvas, rect, backgroundPaint);
        }
        DrawUtils.drawMultiText(canvas, sequencePaint, rect, new String[]{text});
        canvas.drawRect(rect, gridPaint);
    }
}
