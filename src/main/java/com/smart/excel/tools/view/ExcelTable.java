/*
 * Shows and edits a fixed 26-column by 100-row spreadsheet grid on a SmartTable, keeping each
 * cell's text and style in an ExcelModel inside mData. loadDefaultData or loadFileData fills the
 * grid. loadFileData reads sheet 0 of a file through jxl. showData then wraps the grid in table
 * data that the two nested formats draw, taking text size, colours and font flags from each model.
 * save writes the same grid back out through jxl, and a click on a cell passes its model to the
 * registered listener. After any load, showData must run again before the view shows the new
 * contents.
 */
package com.smart.excel.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.bg.ICellBackgroundFormat;
import com.bin.david.form.data.format.draw.LeftTopDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.ArrayTableData;
import com.bin.david.form.utils.DensityUtils;
import com.bin.david.form.utils.DrawUtils;
import com.smart.excel.tools.App;
import com.smart.excel.tools.R;
import com.smart.excel.tools.entity.ExcelModel;
import com.smart.excel.tools.entity.TypefaceModel;
import com.smart.excel.tools.util.FileUtils;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.CellFormat;
import jxl.format.Colour;
import jxl.format.Font;
import jxl.format.RGB;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class ExcelTable extends SmartTable<ExcelModel> {

    /**
     * Fills each content cell with its model's background Colour, converted through that Colour's
     * default RGB to an Android colour int; cells whose data is not an ExcelModel get no fill.
     */
    private static class MyCellBackgroundFormat implements ICellBackgroundFormat<CellInfo> {

        @Override
        public void drawBackground(Canvas canvas, Rect rect, CellInfo cellInfo, Paint paint) {
            if (cellInfo.data instanceof ExcelModel) {
                RGB rgb = ((ExcelModel) cellInfo.data).getBgColor().getDefaultRGB();
                paint.setColor(Color.rgb(rgb.getRed(), rgb.getGreen(), rgb.getBlue()));
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect, paint);
            }
        }

        @Override
        public int getTextColor(CellInfo cellInfo) {
            if (cellInfo.data instanceof ExcelModel) {
                RGB rgb = ((ExcelModel) cellInfo.data).getBgColor().getDefaultRGB();
                return Color.rgb(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
            }
            return Color.BLACK;
        }
    }

    /**
     * Draws and measures cell text using each model's own point size, so the sizes the table
     * measures follow each cell's font size, and multi-line content spans several lines.
     */
    private static class MyTextDrawFormat extends TextDrawFormat<ExcelModel> {
        private final Map<String, Typeface> mTypefaceMap;

        public MyTextDrawFormat() {
            mTypefaceMap = new HashMap<>();
        }

        @Override
        protected void drawText(Canvas c, String content, Rect rect, Paint paint) {
            // Draws each piece returned by getSplitString as its own line inside the cell rect.
            DrawUtils.drawMultiText(c, paint, rect, getSplitString(content));
        }

        @Override
        public int measureHeight(Column<ExcelModel> column, int position, TableConfig config) {
            // Sets the shared config paint to the model's size before measuring, because the paint
            // keeps whatever size the previous cell left; a 12 pt model measures with sp2px of 12,
            // not with the last cell's size. A null slot falls back to the base measurement.
            ExcelModel cellDataModel = column.getDatas().get(position);
            if (cellDataModel != null) {
                config.getPaint().setTextSize(DensityUtils.sp2px(
                        App.getInstance(),
                        cellDataModel.getTextSize()));
                return DrawUtils.getMultiTextHeight(config.getPaint(), getSplitString(column.format(position)));
            }
            return super.measureHeight(column, position, config);
        }

        @Override
        public int measureWidth(Column<ExcelModel> column, int position, TableConfig config) {
            // A null slot measures 0 wide, unlike measureHeight, which falls back to the base
            // class.
            int width = 0;
            ExcelModel cellDataModel = column.getDatas().get(position);
            if (cellDataModel != null) {
                config.getPaint().setTextSize(DensityUtils.sp2px(
                        App.getInstance(),
                        cellDataModel.getTextSize()));
                width = DrawUtils.getMultiTextWidth(
                        config.getPaint(),
                        getSplitString(column.format(position)));
            }
            return width;
        }

        @Override
        public void setTextPaint(TableConfig config, CellInfo<ExcelModel> cellInfo, Paint paint) {
            // Base paint setup runs first, so the model's colour and font flags below replace its
            // values; a null slot keeps only the base setup.
            super.setTextPaint(config, cellInfo, paint);
            ExcelModel cellDataModel = cellInfo.data;
            if (cellDataModel != null) {
                // Unlike the measure methods, this size is multiplied by config.getZoom(). Drawn text
                // can therefore differ from the measured size whenever that factor is not 1.
                config.getPaint().setTextSize(
                        DensityUtils.sp2px(
                                App.getInstance(),
                                cellDataModel.getTextSize()) * config.getZoom()
                );
                RGB rgb = cellDataModel.getTextColor().getDefaultRGB();
                paint.setColor(Color.rgb(rgb.getRed(), rgb.getGreen(), rgb.getBlue()));
                // Bold is drawn as fake bold on the paint, not through a bold typeface.
                paint.setFakeBoldText(cellDataModel.isBold());
                paint.setUnderlineText(cellDataModel.isUnderlineText());
                paint.setStrikeThruText(cellDataModel.isStrikeThruText());
            }
        }
    }

    /**
     * Indexed [column][row], 26 columns by 100 rows, as loadFileData and save index it. Slots stay
     * null until loadDefaultData or loadFileData fills them.
     */
    private final ExcelModel[][] mData;
    private final Context mContext;

    /**
     * Read when a cell is clicked, so setOnItemClickListener has to run before the first click
     * reaches handleItemClick.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Every constructor allocates the empty grid and then runs init, so the table is configured
     * the same way whichever constructor creates it.
     */
    public ExcelTable(Context context) {
        super(context);
        this.mData = new ExcelModel[26][100];
        this.mContext = context;
        init();
    }

    public ExcelTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mData = new ExcelModel[26][100];
        this.mContext = context;
        init();
    }

    public ExcelTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mData = new ExcelModel[26][100];
        this.mContext = context;
        init();
    }

    /**
     * Casts the row object to ExcelModel and hands it on; the column, value, position and key from
     * the table are not passed.
     */
    private void handleItemClick(Column column, String value, Object o, int position, int key) {
        mOnItemClickListener.onItemClick((ExcelModel) o);
    }

    private void init() {
        // Keeps both sequence bars fixed while the content scrolls, and hides the table title,
        // which showData leaves empty anyway.
        getConfig().setFixedYSequence(true);
        getConfig().setFixedXSequence(true);
        getConfig().setShowTableTitle(false);
        int sequenceBackgroundColor = Color.parseColor("#F0F0F0");
        int sequenceGridColor = Color.parseColor("#DADADA");

        TableConfig config = getConfig();
        // Paddings are given in dp and converted to pixels for this context: 10 dp on each side of
        // cell text and 30 dp above and below the column title.
        config.setHorizontalPadding(
                DensityUtils.dp2px(mContext, 10));
        config.setColumnTitleVerticalPadding(
                DensityUtils.dp2px(mContext, 30));
        // Both sequence bars and the top-left corner share one light grey background, and their
        // grid lines use a darker grey.
        config.setXSequenceBackground(new BaseBackgroundFormat(sequenceBackgroundColor));
        config.setYSequenceBackground(new BaseBackgroundFormat(sequenceBackgroundColor));
        config.setLeftAndTopBackgroundColor(sequenceBackgroundColor);
        LineStyle gridStyle = new LineStyle();
        gridStyle.setColor(sequenceGridColor);
        config.setSequenceGridStyle(gridStyle);
        // The top-left corner cell shows the app's excel_cell_image, loaded through this view's
        // context.
        config.setLeftTopDrawFormat(
                new LeftTopDrawFormat() {
                    @Override
                    protected Context getContext() {
                        return ExcelTable.this.mContext;
                    }

                    @Override
                    protected int getResourceID() {
                        return R.mipmap.excel_cell_image;
                    }
                }
        );
        // Content cells are filled per model by MyCellBackgroundFormat instead of with one shared
        // colour.
        getConfig().setContentCellBackgroundFormat(new MyCellBackgroundFormat());
        // Turns on pinch zoom, allowing scales from 1 up to 3.
        setZoom(true, 3f, 1f);
        // Marks the selected cell with a 3-pixel outline and two filled 20-pixel squares centred
        // on its top-left and bottom-right corners; for a rect with left 100 and top 50, the first
        // square spans 90 to 110 across and 40 to 60 down. The style goes back to FILL for the
        // squares because the outline left it on STROKE.
        setSelectFormat((c, rect, position, config1) -> {
            Paint paint = config1.getPaint();
            paint.setColor(Color.parseColor("#227345"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            c.drawRect(rect, paint);

            paint.setStyle(Paint.Style.FILL);
            c.drawRect(rect.left - 10, rect.top - 10, rect.left + 10, rect.top + 10, paint);
            c.drawRect(rect.right - 10, rect.bottom - 10, rect.right + 10, rect.bottom + 10, paint);
        });
    }

    /**
     * Replaces all 2600 slots with fresh default models and discards anything loaded; call
     * showData afterwards to display them.
     */
    public void loadDefaultData() {
        for (int i = 0; i < mData.length; i++) {
            for (int j = 0; j < mData[i].length; j++) {
                mData[i][j] = new ExcelModel();
            }
        }
    }

    /**
     * i is the column and j the row. A slot is copied only when i < getColumns() and j < getRows();
     * every other slot gets a default model. For example, 3 columns and 5 rows fill [0..2][0..4]
     * and leave the rest default. Anything beyond 26
     * by 100 is ignored. On any exception the grid stays partly updated: slots visited before the
     * failure are replaced, and the others keep their earlier values, which are null if nothing
     * was loaded before.
     */
    public void loadFileData(String path) {
        // Try-with-resources closes the stream even when parsing fails, while book.close below
        // runs only on success.
        try (FileInputStream in = new FileInputStream(path)) {
            Workbook book = Workbook.getWorkbook(in);
            Sheet sheet = book.getSheet(0);
            int rows = sheet.getRows();
            int cols = sheet.getColumns();
            for (int i = 0; i < mData.length; i++) {
                for (int j = 0; j < mData[i].length; j++) {
                    if (i < cols && j < rows) {
                        // jxl takes the column first and the row second, matching the grid's
                        // [column][row] order.
                        Cell cell = sheet.getCell(i, j);
                        CellFormat cf = cell.getCellFormat();
                        Font fontRecord = cf.getFont();
                        // The typeface model starts from the default one and takes the cell font's
                        // name, plus the path TypefaceModel finds for that name.
                        TypefaceModel typeface = TypefaceModel.getDefaultTypeface();
                        typeface.setName(cf.getFont().getName());
                        typeface.setTypefacePath(TypefaceModel.getTypefacePath(typeface.getName()));

                        ExcelModel cellModel = new ExcelModel();
                        cellModel.setContent(cell.getContents());
                        cellModel.setTextColor(fontRecord.getColour());
                        cellModel.setTextSize(fontRecord.getPointSize());
                        cellModel.setTextTypeface(typeface);
                        cellModel.setBgColor(cf.getBackgroundColour());
                        // Only a bold weight of exactly 700 counts as bold; 400 or any other
                        // weight is read as normal.
                        cellModel.setBold(fontRecord.getBoldWeight() == 700);
                        cellModel.setItalic(fontRecord.isItalic());
                        // Underline is set only when the underline style's value equals 1. Every
                        // other value reads as no underline.
                        cellModel.setUnderlineText(fontRecord.getUnderlineStyle().getValue() == 1);
                        cellModel.setStrikeThruText(fontRecord.isStruckout());
                        mData[i][j] = cellModel;
                    } else {
                        mData[i][j] = new ExcelModel();
                    }
                }
            }
            book.close();
        } catch (Exception e) {
            // Failures are only logged, so a caller cannot tell a failed load from a good one
            // except by the grid's contents.
            e.printStackTrace();
        }
    }

    /**
     * Writes all 2600 slots to the app's Excel path as name + ".xls", so pass the name without an
     * extension. Returns false if anything before or during write() throws, or if close(), which
     * flushes the file, fails.
     */
    public boolean save(String name) {
        WritableWorkbook book = null;
        try {
            book = Workbook.createWorkbook(FileUtils.createFile(App.getInstance().getExcelPath() + "/" + name + ".xls"));
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            for (int i = 0; i < mData.length; i++) {
                for (int j = 0; j < mData[i].length; j++) {
                    // Every slot must hold a model here; a null slot throws inside the try, and
                    // save returns false.
                    ExcelModel model = mData[i][j];

                    // The font is rebuilt from the model's typeface name and point size. Bold and
                    // underline are set only when they are on, so otherwise jxl's defaults stay.
                    WritableFont fontFormat = new WritableFont(
                            WritableFont.createFont(model.getTextTypeface().getName()),
                            model.getTextSize()
                    );
                    fontFormat.setColour(model.getTextColor());
                    fontFormat.setItalic(model.isItalic());
                    fontFormat.setStruckout(model.isStrikeThruText());
                    if (model.isBold()) {
                        fontFormat.setBoldStyle(WritableFont.BOLD);
                    }
                    if (model.isUnderlineText()) {
                        fontFormat.setUnderlineStyle(UnderlineStyle.SINGLE);
                    }
                    WritableCellFormat cellFormat = new WritableCellFormat(fontFormat);
                    cellFormat.setAlignment(Alignment.CENTRE);
                    cellFormat.setBackground(model.getBgColor());
                    // Every written cell is centred and gets a thin grey border on all sides,
                    // whatever the loaded file had.
                    cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.GREY_40_PERCENT);

                    // Label writes each cell as text, so numeric content is saved as a string.
                    sheet.addCell(new Label(i, j, model.getContent(), cellFormat));
                }
            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // A close failure returns false even after a successful write, because a return in
            // finally overrides the return true below.
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Builds new table data from the current grid on each call, so it must run again after any
     * load for the view to show the change.
     */
    public void showData() {
        ArrayTableData<ExcelModel> tableData = ArrayTableData.create(
                this,
                "",
                mData,
                new MyTextDrawFormat()
        );
        // Null slots show as empty text, so a grid that was never filled still displays.
        tableData.setFormat(model -> model != null ? model.getContent() : "");

        // Rows are at least 30 dp tall, even when their text measures shorter.
        tableData.setMinHeight(
                DensityUtils.dp2px(
                        getContext(),
                        30)
        );
        // Resets the matrix helper's zoom and offset state before the new data goes in.
        getMatrixHelper().reset();
        setTableData(tableData);

        // Attached to the new table data after it is set, since every showData call creates a
        // fresh data object.
        tableData.setOnItemClickListener((column, value, o, position, key) ->
                handleItemClick(column, value, o, position, key)
        );
    }

    /**
     * Receives the ExcelModel of the clicked cell.
     */
    public interface OnItemClickListener {
        void onItemClick(ExcelModel item);
    }
}
