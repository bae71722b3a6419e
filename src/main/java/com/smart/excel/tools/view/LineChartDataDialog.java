/*
 * Collects one named chart series in a bottom sheet: a name, a line colour, a fill colour and one
 * integer value per x-axis point, each entered in a RecyclerView row. setData prepares the sheet
 * with blank items for every x-axis point, or with an existing series' items from LitePal plus
 * blanks for points it lacks. Watchers in the adapter write typed values straight into the item
 * beans. The confirm button packs name, colours, dataType and that list into a new
 * ChartLineDataBean for the callback. Show it with showDialog, because the colour picker needs the
 * FragmentManager it stores.
 */
package com.smart.excel.tools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.smart.excel.tools.R;
import com.smart.excel.tools.entity.ChartLineDataBean;
import com.smart.excel.tools.entity.ChartLineDataItemBean;
import com.smart.excel.tools.entity.ChartLineXAxisBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class LineChartDataDialog extends BottomSheetDialog implements View.OnClickListener {

    private LineChart mLineChart;
    private EditText nameEditText;
    private FragmentManager myFm;
    private TextView fillColorTitleTv;

    /**
     * Without a callback, the confirm button does nothing and the sheet stays open.
     */
    private LineDataDialogCallBack lineDialogCallBack;

    /**
     * Stored by setData and handed back unchanged with the built bean.
     */
    private int itemPosition;
    /**
     * Colours start at 0 until setData or the picker sets them; add mode sets both to black.
     */
    private int lineColor;
    private int fillColor;
    private View lineColorView;
    private View fillColorView;
    private MyAdapter dataAdapter;
    private TextView titleTv;
    private LinearLayout fillColorll;
    /**
     * Saved on the built bean and used to filter the stored items in edit mode.
     */
    private int dataType;
    /**
     * Used only in setData, where a bar series hides the fill colour row.
     */
    private boolean isBarData;

    public LineChartDataDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this, so each instance binds its views and starts with an empty
     * adapter list that setData later replaces.
     */
    private void init() {
        setContentView(R.layout.layout_dialog_line_chart_data);

        findViewById(R.id.sureTv).setOnClickListener(this);
        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.lineColorll).setOnClickListener(this);
        fillColorll = findViewById(R.id.fillColorll);
        fillColorll.setOnClickListener(this);
        titleTv = findViewById(R.id.title);
        lineColorView = findViewById(R.id.lineColorView);
        fillColorView = findViewById(R.id.fillColorView);
        mLineChart = findViewById(R.id.lineChart);
        nameEditText = findViewById(R.id.nameEditText);

        dataAdapter = new MyAdapter(new ArrayList<>(), getContext());
        RecyclerView recyclerView = findViewById(R.id.dataRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(dataAdapter);
        fillColorTitleTv = findViewById(R.id.fillColorTitleTv);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;
            case R.id.sureTv:
                // A name that is empty after trimming shows a toast and keeps the sheet open.
                // Otherwise a new bean is built on each confirm and carries the adapter's live
                // list, whose values the row watchers have already written.
                if (lineDialogCallBack != null) {
                    String name = nameEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(getContext(), "请填写名称", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    ChartLineDataBean dataBean = new ChartLineDataBean();
                    dataBean.setUserName(name);
                    dataBean.setDataList(dataAdapter.getListData());
                    dataBean.setLineColor(lineColor);
                    dataBean.setFillColor(fillColor);
                    dataBean.setDataType(dataType);
                    lineDialogCallBack.onDataCallBack(itemPosition, dataBean);
                    dismiss();
                }

                break;
            case R.id.lineColorll:
                showColorPicker(lineColorView, false);
                break;
            case R.id.fillColorll:
                showColorPicker(fillColorView, true);
                break;
        }
    }

    /**
     * Must run before the sheet is shown, since it sets the title, colours and list; isAdd chooses
     * between blank items and stored ones.
     */
    public void setData(boolean isAdd, List<ChartLineXAxisBean> xAxisList, int itemPosition,
                        ChartLineDataBean lineDataBean, int dataType, boolean isBarData) {
        this.itemPosition = itemPosition;
        this.dataType = dataType;
        this.isBarData = isBarData;

        // The fill colour row becomes GONE and takes no space, while its title becomes INVISIBLE
        // and keeps its space.
        if (isBarData) {
            fillColorll.setVisibility(View.GONE);
            fillColorTitleTv.setVisibility(View.INVISIBLE);
        }

        // When isAdd is true, lineDataBean is never read and may be null. Each x-axis point gets
        // a fresh item in xAxisList order, with default values.
        if (isAdd) {
            titleTv.setText("新增数据");
            //折线图默认黑色
            fillColor = Color.BLACK;
            lineColor = Color.BLACK;

            List<ChartLineDataItemBean> dataItemBeans = new ArrayList<>();
            for (int i = 0; i < xAxisList.size(); i++) {
                ChartLineDataItemBean dataItemBean = new ChartLineDataItemBean();
                dataItemBean.setDate(xAxisList.get(i).getDate());
                dataItemBean.setxAxisId(xAxisList.get(i).getId());
                dataItemBeans.add(dataItemBean);
            }
            dataAdapter.setListData(dataItemBeans);
            dataAdapter.notifyDataSetChanged();
        } else {
            titleTv.setText("修改数据");
            // Edit mode needs a non-null lineDataBean; its name and both colours are copied into
            // the field and the swatches.
            nameEditText.setText(lineDataBean.getUserName());
            fillColor = lineDataBean.getFillColor();
            lineColor = lineDataBean.getLineColor();
            lineColorView.setBackgroundColor(lineColor);
            fillColorView.setBackgroundColor(fillColor);

            List<ChartLineDataItemBean> missingItems = new ArrayList<>();

            // Stored items for this series and dataType come first, in query order, each showing
            // its x-axis point's current name. Each x-axis point whose id matches no stored item's
            // xAxisId then gets a blank item appended, in x-axis order. For example, x-axis points
            // A, B, C with stored A and C gives the list A, C, B. Stored items pointing at no
            // x-axis point in xAxisList are kept.
            List<ChartLineDataItemBean> dataItemBeans =
                    LitePal.where("dataType=? and chartLineDataId=?", "" + dataType,
                            "" + lineDataBean.getId())
                            .find(ChartLineDataItemBean.class);

            for (int i = 0; i < xAxisList.size(); i++) {
                boolean isExist = false;
                // Stops at the first stored item with a matching xAxisId, so when two stored items
                // share one, only the first gets the fresh date.
                for (int j = 0; j < dataItemBeans.size(); j++) {
                    if (xAxisList.get(i).getId() == dataItemBeans.get(j).getxAxisId()) {
                        dataItemBeans.get(j).setDate(xAxisList.get(i).getDate());
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    ChartLineDataItemBean dataItemBean = new ChartLineDataItemBean();
                    dataItemBean.setDate(xAxisList.get(i).getDate());
                    dataItemBean.setxAxisId(xAxisList.get(i).getId());
                    missingItems.add(dataItemBean);
                }
            }

            dataItemBeans.addAll(missingItems);
            // setListData only swaps the reference, so the notify call is what makes the rows
            // rebind.
            dataAdapter.setListData(dataItemBeans);
            dataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The picker always opens at black, not at the current colour. Confirming stores the colour in
     * the chosen field and paints the tapped swatch. It is shown through myFm, which only
     * showDialog sets.
     */
    private void showColorPicker(View view, boolean isSelectFillColor) {
        new ColorPickerDialog(false)
                .setColor(Color.BLACK)
                .setOnColorListener(new ColorPickerDialog.OnColorListener() {
                    @Override
                    public void onEnsure(int color) {
                        if (isSelectFillColor) {
                            fillColor = color;
                        } else {
                            lineColor = color;
                        }
                        view.setBackgroundColor(color);
                    }
                })
                .show(myFm, "");
    }


    /**
     * Shows one row per item, with its date label and an editable value. It keeps the list it was
     * given rather than a copy, so edits land in the same beans the dialog later passes on.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private List<ChartLineDataItemBean> listData;
        private Context mContext;

        public MyAdapter(List<ChartLineDataItemBean> listData, Context mContext) {
            this.listData = listData;
            this.mContext = mContext;
        }

        @Override
        public int getItemCount() {
            return listData.size();
        }

        public List<ChartLineDataItemBean> getListData() {
            return listData;
        }

        /**
         * Replaces the list without notifying; callers notify afterwards, as setData does.
         */
        public void setListData(List<ChartLineDataItemBean> listData) {
            this.listData = listData;
        }

        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

            ChartLineDataItemBean itemBean = listData.get(position);
            holder.nameTv.setText(itemBean.getDate() + ":");
            EditText et = holder.editText;
            // The previous watcher, kept in the tag, is removed before setText; otherwise setText
            // would fire it and write this item's value into the position the view showed before.
            Object tag = et.getTag();
            if (tag instanceof TextWatcher) {
                et.removeTextChangedListener((TextWatcher) tag);
            }
            et.setText("" + itemBean.getValue());
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // The watcher writes to the position captured at bind time, which stays correct
                // only while the list is not reordered without a rebind. Empty text stores 0, and so
                // does text that is not an int, such as "-" on its own or anything above 2147483647.
                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        listData.get(position).setValue(0);
                    } else {
                        try {
                            listData.get(position).setValue(Integer.parseInt(et.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            listData.get(position).setValue(0);
                        }
                    }
                }
            };
            // The new watcher is stored in the tag so the next bind of this view can remove it.
            et.addTextChangedListener(textWatcher);
            et.setTag(textWatcher);
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_item_chart_line_data, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Holds the label and value field, found once when the row view is created.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            private TextView nameTv;
            private EditText editText;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.nameTv);
                editText = itemView.findViewById(R.id.editText);
            }
        }

    }

    public void setLineDialogCallBack(LineDataDialogCallBack lineDialogCallBack) {
        this.lineDialogCallBack = lineDialogCallBack;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Stores the FragmentManager that showColorPicker needs and then shows the sheet; calling show
     * directly leaves myFm null.
     */
    public void showDialog(FragmentManager fm) {
        myFm = fm;
        show();
    }

    /**
     * Same setup as the single-argument constructor, with a theme.
     */
    public LineChartDataDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public LineChartDataDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Receives the itemPosition given to setData together with the newly built bean.
     */
    public interface LineDataDialogCallBack {

        void onDataCallBack(int itemPosition, ChartLineDataBean dataBean);

    }

}
