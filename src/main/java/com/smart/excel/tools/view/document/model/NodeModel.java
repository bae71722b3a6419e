/*
 * A generic tree node that holds a mutable value and links both ways: a parent reference and a
 * live child list that callers edit directly.
 */
package com.smart.excel.tools.view.document.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * One node of a mind map: its value, its parent (null for the root) and its children in display
 * order.
 */
public class NodeModel<T> implements Serializable {
    private T value;
    private NodeModel<T> parentNode;
    /**
     * getChildNodes returns this very list, so TreeModel's add and remove change the node itself;
     * serialising a node also serialises its whole subtree and parent chain.
     */
    private final LinkedList<NodeModel<T>> childNodes = new LinkedList<>();

    public NodeModel(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public NodeModel<T> getParentNode() {
        return parentNode;
    }

    public void setParentNode(NodeModel<T> parentNode) {
        this.parentNode = parentNode;
    }

    public LinkedList<NodeModel<T>> getChildNodes() {
        return childNodes;
    }
}
