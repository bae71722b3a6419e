/*
 * Works recursively from the root and uses only measured sizes. Each subtree owns a vertical band
 * as tall as the larger of its node and its children's stacked bands. The node is centred in that
 * band, and so is its children's stack.
 */
package com.smart.excel.tools.view.document;

import android.view.View;

import com.smart.excel.tools.view.document.model.NodeModel;

/**
 * Places a tree from left to right: the root at the left, each node's children stacked in a column
 * hGap to its right, the node centred on the column. Stacked subtrees are vGap apart.
 */
public class RightTreeLayoutManager {
    private final int hGap;
    private final int vGap;

    public RightTreeLayoutManager(int hGap, int vGap) {
        this.hGap = hGap;
        this.vGap = vGap;
    }

    /** Lays out every node view of the tree view (already measured). */
    void layout(TreeView treeView) {
        place(treeView, treeView.getTreeModel().getRootNode(), treeView.getPaddingLeft(), treeView.getPaddingTop());
    }

    /** Height of the band the node's subtree takes. */
    private int bandHeight(TreeView treeView, NodeModel<String> node) {
        int childrenHeight = 0;
        for (NodeModel<String> child : node.getChildNodes()) {
            childrenHeight += bandHeight(treeView, child) + vGap;
        }
        // A leaf gives -vGap here, so a 40 px leaf has a 40 px band; two such leaves with vGap 10
        // give their parent a band of max(its height, 90).
        return Math.max(treeView.findNodeView(node).getMeasuredHeight(), childrenHeight - vGap);
    }

    private void place(TreeView treeView, NodeModel<String> node, int left, int top) {
        View view = treeView.findNodeView(node);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int band = bandHeight(treeView, node);
        // With a 90 px band and a 40 px node, the node sits 25 px below the band top.
        int viewTop = top + (band - height) / 2;
        view.layout(left, viewTop, left + width, viewTop + height);
        int childrenHeight = -vGap;
        for (NodeModel<String> child : node.getChildNodes()) {
            childrenHeight += bandHeight(treeView, child) + vGap;
        }
        // When the node is taller than its children's stack, the stack is moved down to centre it;
        // otherwise this offset is 0.
        int childTop = top + (band - childrenHeight) / 2;
        for (NodeModel<String> child : node.getChildNodes()) {
            place(treeView, child, left + width + hGap, childTop);
            childTop += bandHeight(treeView, child) + vGap;
        }
    }
}
