/*
 * Builds a padded, centred text box whose frame follows the view's selected state: a 2 dp green
 * stroke when selected, a 1 dp grey one otherwise. It keeps the node it shows so that getTreeNode
 * returns it.
 */
package com.smart.excel.tools.view.document;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.smart.excel.tools.view.document.model.NodeModel;

/**
 * One node of a mind map: a box showing the node's value. The focused node (selected) has a green
 * frame.
 */
public class NodeView extends TextView {
    private NodeModel<String> treeNode;

    public NodeView(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by display density; at density 2 the padding is 24 px left and
        // right and 16 px top and bottom.
        setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#333333"));
        setMaxWidth((int) (200 * dp));
        // StateListDrawable uses the first entry that matches, and the empty state set matches
        // everything, so the selected entry must be added first.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, frame(Color.parseColor("#227345"), (int) (2 * dp), 6 * dp));
        background.addState(new int[0], frame(Color.parseColor("#BBBBBB"), (int) dp, 6 * dp));
        setBackground(background);
    }

    private static GradientDrawable frame(int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public NodeModel<String> getTreeNode() {
        return treeNode;
    }

    /** Shows the node's current value. */
    public void setTreeNode(NodeModel<String> treeNode) {
        this.treeNode = treeNode;
        // The text is a snapshot: after the model's value changes, the view shows the old text
        // until this is called again.
        setText(treeNode.getValue());
    }
}
