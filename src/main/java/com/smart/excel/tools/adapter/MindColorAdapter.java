/*
 * Swatch list for hex colour strings. Each row is sized to a square of itemSize pixels, filled
 * with the parsed colour, and marked when its index equals selectedColor. Setting selectedColor
 * does not redraw anything by itself.
 */
package com.smart.excel.tools.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.excel.tools.R;

import java.util.List;

public class MindColorAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {
    private int selectedColor;
    private int itemSize;

    public MindColorAdapter(List<String> data, int size) {
        super(R.layout.item_layout_mind_color, data);
        this.itemSize = size;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String color) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) baseViewHolder.getView(R.id.color_container).getLayoutParams();
        layoutParams.width = layoutParams.height = itemSize;
        baseViewHolder.getView(R.id.color_container).setLayoutParams(layoutParams);
        // selectedColor is compared with the row index, so it holds a position; it starts at 0,
        // which marks the first swatch.
        if (selectedColor == getItemPosition(color)) {
            baseViewHolder.getView(R.id.v_selected).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.v_selected).setVisibility(View.GONE);
        }
        // Color.parseColor takes strings such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else.
        baseViewHolder.setBackgroundColor(R.id.mind_color, Color.parseColor(color));
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }
}
