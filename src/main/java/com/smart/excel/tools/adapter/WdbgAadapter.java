/*
 * Lists Main1Model files in the item_document row with the fixed name_word icon and the model's
 * name. The last-modified time is read from the file at its path each time the row is bound.
 */
package com.smart.excel.tools.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.excel.tools.R;
import com.smart.excel.tools.entity.Main1Model;
import com.smart.excel.tools.util.FileUtils;

import java.util.List;

public class WdbgAadapter extends BaseQuickAdapter<Main1Model, BaseViewHolder> {

    public WdbgAadapter(List<Main1Model> data) {
        super(R.layout.item_document, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Main1Model document) {
        holder.setImageResource(R.id.iv_document_type, R.drawable.name_word);
        holder.setText(R.id.tv_name, document.getName());
        holder.setText(R.id.tv_time, FileUtils.getLastModifiedTime(document.getPath()));

    }
}
