/*
 * Base for single-selection list adapters. selectedPosition holds the chosen row, with -1 meaning
 * none, and selectItem turns an item into its index before passing it to setSelectedPosition.
 * Subclasses read selectedPosition while binding rows, so each change redraws both the old row and
 * the new one.
 */
package com.smart.excel.tools.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * 当前选中的item
     */
    protected int selectedPosition = -1;

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Only an index from 0 to count-1 is applied; any other index leaves the selection as it was.
     */
    public void selectItem(T item) {
        int index = getItemPosition(item);
        if (index >= 0 && index < getItemCount()) {
            setSelectedPosition(index);
        }
    }

    /**
     * Returns false when the position is already selected or past the last row; otherwise moving
     * from 2 to 5 redraws rows 2 and 5.
     */
    public boolean setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) return false;
        if (selectedPosition > getItemCount() - 1) return false;
        int tempPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(tempPosition);
        notifyItemChanged(this.selectedPosition);
        return true;
    }
}
