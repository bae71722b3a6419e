/*
 * Binds each Document to the item_document row, showing its title and its time string as given,
 * with no formatting done here.
 */
package com.smart.excel.tools.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.excel.tools.R;
import com.smart.excel.tools.entity.Document;

import java.util.List;

public class DocumentAdapter extends BaseQuickAdapter<Document, BaseViewHolder> {

    public DocumentAdapter(List<Document> data) {
        super(R.layout.item_document, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Document document) {
        holder.setText(R.id.tv_name, document.getTitle());
        holder.setText(R.id.tv_time, document.getTime());

    }
}
