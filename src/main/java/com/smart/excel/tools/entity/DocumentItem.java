/*
 * One node of a document outline, persisted through LitePal. It holds a secondary theme, its
 * owning Document and documentItemId, which is the id of its parent item. Children are not stored
 * on the node. getDocumentItems queries them from the database on each call.
 */
package com.smart.excel.tools.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class DocumentItem extends LitePalSupport implements Serializable {
    private long id;
    private String secondaryTheme;
    private long documentItemId;
    @Column(ignore = true)
    private ArrayList<DocumentItem> documentItems;
    private Document document;

    public DocumentItem() {
        this.documentItems=new ArrayList<>();
    }

    public Document getDocument() {
        return document;
    }

    public long getDocumentItemId() {
        return documentItemId;
    }

    /**
     * The id parameter is the parent's id as a string. For example, "5" returns every row whose
     * documentItemId is 5, and no match returns an empty list. The same list object is refilled on
     * each call, so a list returned earlier changes too.
     */
    public ArrayList<DocumentItem> getDocumentItems(String id) {
        documentItems.clear();
        documentItems.addAll(LitePal.where("documentItemId=?",id).find(DocumentItem.class));
        Log.d("MindMap_TAG", "getDocumentItems: "+documentItems.size());
        return documentItems;
    }

    public long getId() {
        return id;
    }

    public String getSecondaryTheme() {
        return secondaryTheme;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setDocumentItemId(long documentItemId) {
        this.documentItemId = documentItemId;
    }

    public void setDocumentItems(ArrayList<DocumentItem> documentItems) {
        this.documentItems = documentItems;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSecondaryTheme(String secondaryTheme) {
        this.secondaryTheme = secondaryTheme;
    }
}
