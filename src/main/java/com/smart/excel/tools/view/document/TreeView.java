/*
 * Keeps a map from each tree node to its NodeView, built recursively when a tree or subtree is
 * added and taken down recursively on removal. Focus, layout and line drawing all find views
 * through this map. Edits change the TreeModel first and then bring the views in line. Measuring
 * gives each node view its natural size, and onLayout hands the positions to the layout manager.
 * Touch handling takes the gesture from the node views once a move passes the touch slop and turns
 * it into scrolling.
 */
package com.smart.excel.tools.view.document;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.smart.excel.tools.view.document.model.NodeModel;
import com.smart.excel.tools.view.document.model.TreeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A mind map on screen: a NodeView for each node of its TreeModel, placed by its layout manager,
 * with a line from each node to each child in the line colour. The focused node is the root at
 * first; a tap focuses a node, a long press goes to the long-click listener, a drag pans the map.
 */
public class TreeView extends ViewGroup {
    private TreeModel<String> treeModel;
    private NodeModel<String> currentFocusNode;
    private RightTreeLayoutManager treeLayoutManager;
    private TreeViewItemLongClick treeViewItemLongClick;
    /**
     * NodeModel does not override equals or hashCode, so nodes are looked up by identity.
     */
    private final Map<NodeModel<String>, NodeView> nodeViews = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path linePath = new Path();
    private final int touchSlop;
    /**
     * Set when centring is asked for before sizes exist; onLayout clears it and centres once.
     */
    private boolean centreOnLayout;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public interface TreeViewItemLongClick {
        void onLongClick(View view);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.BLACK);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TreeModel<String> getTreeModel() {
        return treeModel;
    }

    /** Shows this tree in place of any other; the root gets the focus. */
    public void setTreeModel(TreeModel<String> treeModel) {
        // Old views and map entries are dropped first, so nodes of the previous tree are neither
        // drawn nor found.
        removeAllViews();
        nodeViews.clear();
        this.treeModel = treeModel;
        currentFocusNode = treeModel.getRootNode();
        addNodeViews(currentFocusNode);
    }

    public NodeModel<String> getCurrentFocusNode() {
        return currentFocusNode;
    }

    /** Adds the node, with any subtree it carries, under its own parent node. */
    public void addNode(NodeModel<String> node) {
        // The node's parent must already be set; addNode(String) and addSubNode set it before
        // calling here.
        treeModel.addNode(node.getParentNode(), node);
        addNodeViews(node);
    }

    /** Adds a sibling of the focused node and returns it. */
    public NodeModel<String> addNode(String value) {
        NodeModel<String> node = new NodeModel<>(value);
        node.setParentNode(currentFocusNode.getParentNode());
        addNode(node);
        return node;
    }

    /** Adds a child of the focused node and returns it. */
    public NodeModel<String> addSubNode(String value) {
        NodeModel<String> node = new NodeModel<>(value);
        node.setParentNode(currentFocusNode);
        addNode(node);
        return node;
    }

    /** Removes the node and its subtree; the node keeps its parent. A focus inside it moves to that parent. */
    public void deleteNode(NodeModel<String> node) {
        treeModel.removeNode(node.getParentNode(), node);
        // Walks up from the focused node: if the removed node is the focus or one of its
        // ancestors, the focus moves to the removed node's parent.
        for (NodeModel<String> n = currentFocusNode; n != null; n = n.getParentNode()) {
            if (n == node) {
                focusNode(node.getParentNode());
                break;
            }
        }
        // Views are removed only after the focus has moved, because focusNode still needs the old
        // focused node's view to clear its selection.
        removeNodeViews(node);
    }

    /** Sets the node's value in place and returns the node. */
    public NodeModel<String> changeNodeValue(NodeModel<String> node, String value) {
        node.setValue(value);
        // The view copies the text only when its node is set, so it is set again to show the new
        // value.
        findNodeView(node).setTreeNode(node);
        return node;
    }

    public void setTreeLayoutManager(RightTreeLayoutManager treeLayoutManager) {
        this.treeLayoutManager = treeLayoutManager;
        requestLayout();
    }

    public void setTreeViewItemLongClick(TreeViewItemLongClick treeViewItemLongClick) {
        this.treeViewItemLongClick = treeViewItemLongClick;
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** Pans so the focused node is in the middle; before the first layout, it happens after it. */
    public void focusMidLocation() {
        NodeView view = findNodeView(currentFocusNode);
        if (getWidth() == 0 || view.getWidth() == 0) {
            centreOnLayout = true;
            return;
        }
        // A node 100 px wide at left 500, in a TreeView 400 px wide, gives scrollX 500 + 50 - 200
        // = 350, which puts the node's centre in the middle.
        scrollTo(view.getLeft() + view.getWidth() / 2 - getWidth() / 2,
                view.getTop() + view.getHeight() / 2 - getHeight() / 2);
    }

    NodeView findNodeView(NodeModel<String> node) {
        return nodeViews.get(node);
    }

    private void addNodeViews(NodeModel<String> node) {
        NodeView view = new NodeView(getContext());
        view.setTreeNode(node);
        view.setSelected(node == currentFocusNode);
        view.setOnClickListener(v -> focusNode(node));
        view.setOnLongClickListener(v -> {
            if (treeViewItemLongClick != null) treeViewItemLongClick.onLongClick(v);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
        nodeViews.put(node, view);
        addView(view);
        for (NodeModel<String> child : node.getChildNodes()) {
            addNodeViews(child);
        }
    }

    private void removeNodeViews(NodeModel<String> node) {
        removeView(nodeViews.remove(node));
        for (NodeModel<String> child : node.getChildNodes()) {
            removeNodeViews(child);
        }
    }

    private void focusNode(NodeModel<String> node) {
        // Both the old and the new focused node must have views in the map.
        findNodeView(currentFocusNode).setSelected(false);
        currentFocusNode = node;
        findNodeView(node).setSelected(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each node take its natural size, limited only by NodeView's maximum
        // width, because the layout manager places nodes regardless of the container's bounds.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(unspecified, unspecified);
        }
        // The container just fills what its parent offers; nodes beyond its edges are reached by
        // scrolling.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (treeModel == null || treeLayoutManager == null) return;
        treeLayoutManager.layout(this);
        if (centreOnLayout) {
            centreOnLayout = false;
            focusMidLocation();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        linePath.reset();
        // All connectors go into one Path and are drawn before the children, so the lines pass
        // under the node boxes.
        for (Map.Entry<NodeModel<String>, NodeView> entry : nodeViews.entrySet()) {
            // The root's parent is null, so the root has no incoming line.
            NodeView parent = findNodeView(entry.getKey().getParentNode());
            if (parent == null) continue;
            NodeView child = entry.getValue();
            float startX = parent.getRight();
            float startY = (parent.getTop() + parent.getBottom()) / 2f;
            float endX = child.getLeft();
            float endY = (child.getTop() + child.getBottom()) / 2f;
            // Both control points share the middle x, giving an S-curve that leaves the parent and
            // enters the child horizontally.
            float midX = (startX + endX) / 2f;
            linePath.moveTo(startX, startY);
            linePath.cubicTo(midX, startY, midX, endY, endX, endY);
        }
        canvas.drawPath(linePath, linePaint);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.hypot(event.getX() - lastX, event.getY() - lastY) > touchSlop) {
            // Past the slop, the gesture is intercepted: the child gets ACTION_CANCEL and later
            // events go to onTouchEvent, so a drag that starts on a node does not click it.
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Scrolls against the finger's movement so the content follows it. After an
            // interception, the first move is measured from the down point kept above, so the slop
            // distance is scrolled at once.
            scrollBy((int) (lastX - event.getX()), (int) (lastY - event.getY()));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
