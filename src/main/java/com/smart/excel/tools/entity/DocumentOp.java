/*
 * A plain holder, not persisted, that describes one operation on a mind-map node. It carries the
 * NodeModel, an optional replacement text and two int flags whose meaning is set by the caller.
 */
package com.smart.excel.tools.entity;

import com.smart.excel.tools.view.document.model.NodeModel;

public class DocumentOp {
    private NodeModel<String> models;
    private String updateValue;
    private int flag1;
    private int flag2;

    /**
     * This form leaves updateValue null, so callers that read getUpdateValue must handle null for
     * operations built this way.
     */
    public DocumentOp(NodeModel<String> models, int f1, int f2) {
        this.models = models;
        this.flag1 = f1;
        this.flag2 = f2;
    }

    /**
     * This form also carries the new text, which getUpdateValue returns unchanged.
     */
    public DocumentOp(NodeModel<String> models, String updateValue, int f1, int f2) {
        this.models = models;
        this.updateValue = updateValue;
        this.flag1 = f1;
        this.flag2 = f2;
    }

    public int getFlag1() {
        return flag1;
    }

    public int getFlag2() {
        return flag2;
    }

    public NodeModel<String> getModels() {
        return models;
    }

    public String getUpdateValue() {
        return updateValue;
    }

    public void setFlag1(int flag1) {
        this.flag1 = flag1;
    }

    public void setFlag2(int flag2) {
        this.flag2 = flag2;
    }

    public void setModels(NodeModel<String> models) {
        this.models = models;
    }

    public void setUpdateValue(String updateValue) {
        this.updateValue = updateValue;
    }
}
