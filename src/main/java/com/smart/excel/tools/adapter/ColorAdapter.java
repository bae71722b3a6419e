/*
 * Grid of jxl spreadsheet colours, each shown as a cell icon tinted with the colour's default RGB,
 * with a check mark on the selected entry. Mode 0 tints every row; any other mode shows row 0 as a
 * transparent choice instead.
 */
package com.smart.excel.tools.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.excel.tools.R;

import java.util.List;

import jxl.format.Colour;
import jxl.format.RGB;

public class ColorAdapter extends BaseCheckPositionAdapter<Colour, BaseViewHolder> {

    private final int mode;

    public ColorAdapter(List<Colour> data, int mode) {
        super(R.layout.item_layout_color, data);
        // The base class starts at -1; starting at 0 puts the check on the first colour before any
        // tap.
        selectedPosition = 0;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Colour item) {
        RGB color = item.getDefaultRGB();
        // Builds an opaque Android colour int from the three channels, so (255, 0, 0) becomes
        // 0xFFFF0000.
        int argb = Color.rgb(color.getRed(), color.getGreen(), color.getBlue());
        ImageView checkImage = baseViewHolder.getView(R.id.iv_check);
        ImageView colorImage = baseViewHolder.getView(R.id.iv_color);
        int position = getItemPosition(item);
        if (mode == 0) {
            colorImage.setImageResource(R.drawable.icon_cell_background);
            colorImage.setColorFilter(argb);
            checkImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        } else {
            // 第一项为透明色
            if (position == 0) {
                colorImage.setImageResource(R.drawable.icon_transparent);
                // A transparent filter clears the tint so the transparent icon shows as it is.
                colorImage.setColorFilter(Color.TRANSPARENT);
            } else {
                colorImage.setImageResource(R.drawable.icon_cell_background);
                colorImage.setColorFilter(argb);
            }
            checkImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
