/*
 * Holds a fixed root and makes edits only by changing the nodes' own links; it keeps no index, so
 * any node reachable from the root is part of the tree.
 */
package com.smart.excel.tools.view.document.model;

/**
 * A mind map's tree: its root node, and adding or removing a node under a parent.
 */
public class TreeModel<T> {
    private final NodeModel<T> rootNode;

    public TreeModel(NodeModel<T> rootNode) {
        this.rootNode = rootNode;
    }

    public NodeModel<T> getRootNode() {
        return rootNode;
    }

    /** Appends the node (with whatever subtree it carries) to the parent's children. */
    public void addNode(NodeModel<T> parent, NodeModel<T> node) {
        node.setParentNode(parent);
        parent.getChildNodes().add(node);
    }

    /** Takes the node out of its parent's children; the node keeps its parent, so it can be added back. */
    public void removeNode(NodeModel<T> parent, NodeModel<T> node) {
        // The removal uses equals, which for NodeModel is identity.
        parent.getChildNodes().remove(node);
    }
}
