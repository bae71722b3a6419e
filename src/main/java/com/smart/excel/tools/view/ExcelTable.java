package com.smart.excel.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.bin.david.form.b.f.b;
import com.bin.david.form.b.g.d.e_2;
import com.bin.david.form.b.g.d.g_2;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.e.a;
import com.smart.excel.tools.App;
import com.smart.excel.tools.entity.ExcelModel;
import com.smart.excel.tools.entity.TypefaceModel;
import com.smart.excel.tools.util.FileUtils;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import jxl.h_2;
import jxl.j;
import jxl.l.c;
import jxl.l.d_2;
import jxl.l.f_2;
import jxl.l.n;
import jxl.write.i_2;
import jxl.write.l;
import jxl.write.m;

/**
 * Table view over a fixed grid of 26 by 100 ExcelModel cells. The grid can be filled with defaults
 * or from a workbook file, and it can be written back out to a new .xls file.
 */
public class ExcelTable extends SmartTable<ExcelModel> {

    /**
     * Fills each cell with its model's background colour. Cells whose payload is not an ExcelModel
     * get no fill at all.
     */
    private static class MyCellBackgroundFormat implements com.bin.david.form.b.g.b.c<com.bin.david.form.b.c> {

        @Override
        public void drawBackground(Canvas canvas, Rect rect, com.bin.david.form.b.c cellInfo, Paint paint) {
            if (cellInfo.a instanceof ExcelModel) {
                jxl.l.l rgb = ((ExcelModel) cellInfo.a).getBgColor().a();
                // The components go to Color.rgb(red, green, blue) as c(), b(), a(). Keep this
                // same order wherever a jxl colour is converted in this file.
                int color = Color.rgb(rgb.c(), rgb.b(), rgb.a());
                paint.setColor(color);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(rect, paint);
            }
        }

        @Override
        public int getTextColor(com.bin.david.form.b.c cellInfo) {
            // Returns the same colour the background is filled with. Cells that are not ExcelModel
            // fall back to black.
            if (cellInfo.a instanceof ExcelModel) {
                jxl.l.l rgb = ((ExcelModel) cellInfo.a).getBgColor().a();
                return Color.rgb(rgb.c(), rgb.b(), rgb.a());
            }
            return Color.BLACK;
        }
    }

    /**
     * Sizes and styles every cell from its own ExcelModel instead of from the table-wide font
     * settings.
     */
    private static class MyTextDrawFormat extends g_2<ExcelModel> {
        private final Map<String, Typeface> mTypefaceMap;

        public MyTextDrawFormat() {
            mTypefaceMap = new HashMap<>();
        }

        @Override
        protected void drawText(Canvas c, String content, Rect rect, Paint paint) {
            // Content is split with getSplitString here and in both measure methods, so the
            // measured lines match the drawn ones.
            com.bin.david.form.e.b.a(c, paint, rect, getSplitString(content));
        }

        @Override
        public int measureHeight(b<ExcelModel> column, int position, com.bin.david.form.core.b config) {
            // The shared config paint is resized to this cell's text size before measuring.
            // Measurement must come after that call, or it uses whatever size the previous cell
            // left on the paint.
            ExcelModel cellDataModel = column.o().get(position);
            if (cellDataModel != null) {
                config.r().setTextSize(a.b(
                        App.getInstance(),
                        cellDataModel.getTextSize()));
                return com.bin.david.form.e.b.c(config.r(), getSplitString(column.g(position)));
            }
            return super.measureHeight(column, position, config);
        }

        @Override
        public int measureWidth(b<ExcelModel> column, int position, com.bin.david.form.core.b config) {
            // A null cell measures 0 wide, so the other cells in its column decide the column
            // width.
            int width = 0;
            ExcelModel cellDataModel = column.o().get(position);
            if (cellDataModel != null) {
                config.r().setTextSize(a.b(
                        App.getInstance(),
                        cellDataModel.getTextSize()));
                width = com.bin.david.form.e.b.d(
                        config.r(),
                        getSplitString(column.g(position)));
            }
            return width;
        }

        @Override
        public void setTextPaint(com.bin.david.form.core.b config, com.bin.david.form.b.c<ExcelModel> cellInfo, Paint paint) {
            super.setTextPaint(config, cellInfo, paint);
            ExcelModel cellDataModel = cellInfo.a;
            if (cellDataModel != null) {
                // Unlike the measure methods, this size is multiplied by config.F(). Drawn text
                // can therefore differ from the measured size whenever that factor is not 1.
                config.r().setTextSize(
                        a.b(
                                App.getInstance(),
                                cellDataModel.getTextSize()) * config.F()
                );
                jxl.l.l rgb = cellDataModel.getTextColor().a();
                paint.setColor(Color.rgb(rgb.c(), rgb.b(), rgb.a()));
                paint.setFakeBoldText(cellDataModel.isBold());
                paint.setUnderlineText(cellDataModel.isUnderlineText());
                paint.setStrikeThruText(cellDataModel.isStrikeThruText());
            }
        }
    }

    /**
     * Every slot is null until loadDefaultData or loadFileData runs. save reads every slot, so a
     * null slot throws inside its try and save returns false.
     */
    private final ExcelModel[][] mData;
    private final Context mContext;

    private OnItemClickListener mOnItemClickListener;

    /**
     * All three constructors allocate the grid before init(). init itself never reads the grid.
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
     * The payload is cast to ExcelModel. The listener is called without a null check, so it must
     * be set before the first click.
     */
    private void handleItemClick(b column, String value, Object o, int position, int key) {
        ExcelModel cellInfoViewModel = (ExcelModel) o;
        mOnItemClickListener.onItemClick(cellInfoViewModel);
    }

    private void init() {
        getConfig().R(true);
        getConfig().Q(true);
        getConfig().Y(false);
        int mColorLine = Color.parseColor("#F0F0F0");
        int mColorFixedBackground = Color.parseColor("#DADADA");

        com.bin.david.form.core.b config = getConfig();
        config.S(
                com.bin.david.form.e.a.a(mContext, 10));
        config.O(
                com.bin.david.form.e.a.a(mContext, 30));
        config.Z(new com.bin.david.form.b.g.b.a(mColorLine));
        config.a0(new com.bin.david.form.b.g.b.a(mColorLine));
        config.T(mColorLine);
        com.bin.david.form.b.h.b gridStyle = new com.bin.david.form.b.h.b();
        gridStyle.d(mColorFixedBackground);
        config.W(gridStyle);
        config.U(
                new e_2() {
                    @Override
                    protected Context getContext() {
                        return ExcelTable.this.mContext;
                    }

                    @Override
                    protected int getResourceID() {
                        return 2131558411;
                    }
                }
        );
        getConfig().P(new MyCellBackgroundFormat());
        setZoom(true, 3f, 1f);
        // The selection gets a 3-pixel outline plus two filled 20x20 squares centred on its
        // top-left and bottom-right corners. For example, left 100 and top 50 gives a corner
        // square from (90,40) to (110,60).
        setSelectFormat((c, rect, position, config1) -> {
            Paint paint = config1.r();
            paint.setColor(Color.parseColor("#227345"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            c.drawRect(rect, paint);

            // This is the shared config paint, and it is left in FILL style with this colour after
            // drawing.
            paint.setStyle(Paint.Style.FILL);
            c.drawRect(rect.left - 10, rect.top - 10, rect.left + 10, rect.top + 10, paint);
            c.drawRect(rect.right - 10, rect.bottom - 10, rect.right + 10, rect.bottom + 10, paint);
        });
    }

    /**
     * Replaces every slot with a fresh default model and discards any loaded content.
     */
    public void loadDefaultData() {
        for (int i = 0; i < mData.length; i++) {
            for (int j = 0; j < mData[i].length; j++) {
                mData[i][j] = new ExcelModel();
            }
        }
    }

    /**
     * A slot is copied only when i < e() and j1 < c(); every other slot gets a default model. For
     * example, e()=3 and c()=5 fills [0..2][0..4] and leaves the rest default. Anything beyond 26
     * by 100 is ignored. On any exception the grid stays partly updated: slots visited before the
     * failure are replaced, and the others keep their earlier values, which are null if nothing
     * was loaded before.
     */
    public void loadFileData(String path) {
        try {
            h_2 sheet = j.j(new FileInputStream(path)).h(0);
            int rows = sheet.e();
            int cols = sheet.c();
            for (int i = 0; i < mData.length; i++) {
                for (int j1 = 0; j1 < mData[i].length; j1++) {
                    if (i < rows && j1 < cols) {
                        jxl.a cell = sheet.a(i, j1);
                        d_2 cf = cell.h();
                        f_2 fontRecord = cf.d();
                        TypefaceModel typeface = TypefaceModel.getDefaultTypeface();
                        typeface.setName(cf.d().getName());
                        typeface.setTypefacePath(TypefaceModel.getTypefacePath(typeface.getName()));

                        ExcelModel cellInfoViewModel = new ExcelModel();
                        cellInfoViewModel.setContent(cell.p());
                        cellInfoViewModel.setTextColor(fontRecord.s());
                        cellInfoViewModel.setTextSize(fontRecord.n());
                        cellInfoViewModel.setTextTypeface(typeface);
                        cellInfoViewModel.setBgColor(cf.t());
                        // Only a weight of exactly 700 counts as bold. Any other weight, heavier
                        // ones included, reads as not bold.
                        cellInfoViewModel.setBold(fontRecord.i() == 700);
                        cellInfoViewModel.setItalic(fontRecord.j());
                        // Underline is set only when q().b() equals 1. Every other value reads as
                        // no underline.
                        cellInfoViewModel.setUnderlineText(fontRecord.q().b() == 1);
                        cellInfoViewModel.setStrikeThruText(fontRecord.c());
                        mData[i][j1] = cellInfoViewModel;
                    } else {
                        mData[i][j1] = new ExcelModel();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes all 2600 slots to the app's Excel path as name + ".xls", so pass the name without an
     * extension. Returns false if anything before or during h() throws. An error from f() is
     * printed only and does not change the result.
     */
    public boolean save(String name) {
        m book = null;
        try {
            book = j.f(FileUtils.createFile2(App.getInstance().getExcelPath() + "/" + name + ".xls"));
            l sheet = book.g("Sheet1", 0);
            for (int i = 0; i < mData.length; i++) {
                for (int j1 = 0; j1 < mData[i].length; j1++) {
                    ExcelModel model = mData[i][j1];

                    // Default slots are written too, so the sheet always holds the full 26 by 100
                    // block of cells.
                    jxl.write.j fontFormat = new jxl.write.j(
                            jxl.write.j.N(model.getTextTypeface().getName()),
                            model.getTextSize()
                    );
                    fontFormat.P(model.getTextColor());
                    fontFormat.K(model.isItalic());
                    fontFormat.L(model.isStrikeThruText());
                    // Bold is only ever switched on here. A non-bold model keeps the font's
                    // starting weight.
                    if (model.isBold()) {
                        fontFormat.O(jxl.write.j.r);
                    }
                    if (model.isUnderlineText()) {
                        fontFormat.Q(n.d);
                    }
                    i_2 cellFormat = new i_2(fontFormat);
                    cellFormat.b0(jxl.l.a.d);
                    cellFormat.e0(model.getBgColor());
                    cellFormat.d0(jxl.l.b.b, c.e, jxl.l.e_2.B);

                    sheet.d(new jxl.write.d_2(i, j1, model.getContent(), cellFormat));
                }
            }
            book.h();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // book stays null when creating the file throws. In that case there is nothing to
            // release.
            if (book != null) {
                try {
                    book.f();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void showData() {
        ExcelModel[][] data = mData;
        com.bin.david.form.b.i.a<ExcelModel> tableData = com.bin.david.form.b.i.a.x(
                this,
                "",
                data,
                new MyTextDrawFormat()
        );
        // Null slots render as empty strings.
        tableData.A(model -> model != null ? model.getContent() : "");

        tableData.B(
                com.bin.david.form.e.a.a(
                        getContext(),
                        30)
        );
        getMatrixHelper().G();
        setTableData(tableData);

        // Each showData call builds a new table data object, so the click handler has to be
        // attached again every time.
        tableData.t((column, value, o, position, key) ->
                handleItemClick(column, value, o, position, key)
        );
    }

    public interface OnItemClickListener {
        void onItemClick(ExcelModel item);
    }
}
