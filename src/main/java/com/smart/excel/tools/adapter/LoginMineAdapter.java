/*
 * Renders a list of drawable ids as icons; only the row whose icon is ic_chat shows the
 * unread-count badge.
 */
package com.smart.excel.tools.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.excel.tools.R;

import java.util.List;

public class LoginMineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int unreadCount = 0;

    public LoginMineAdapter(List<Integer> data) {
        super(R.layout.item_mine, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder holder, Integer iconRes) {
        holder.setImageResource(R.id.iv_icon, iconRes);
        //消息
        TextView tv_unread = holder.getView(R.id.tv_redpoint);
        if (iconRes == R.drawable.ic_chat) {
            if (unreadCount > 0) {
                tv_unread.setVisibility(View.VISIBLE);
                // Counts above 99 are capped in the text, so 150 shows as 99+ while 7 shows as 7.
                tv_unread.setText(unreadCount > 99 ? "99+" : (unreadCount + ""));
            } else {
                tv_unread.setVisibility(View.GONE);
            }
        } else {
            tv_unread.setVisibility(View.GONE);
        }
    }

    public void setUnreadCount(int unreadCount) {
        // An unchanged count skips the redraw; otherwise only the row holding ic_chat is rebound.
        if (this.unreadCount == unreadCount) return;
        this.unreadCount = unreadCount;
        notifyItemChanged(getItemPosition(R.drawable.ic_chat));
    }
}
