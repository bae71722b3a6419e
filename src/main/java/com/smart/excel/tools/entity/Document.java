/*
 * A document record with title, time, main theme, colours and a flag, owning a list of top-level
 * DocumentItem nodes, persisted through LitePal. The constructor gives every instance an empty
 * item list, so adding works without a null check. addDefaultDocuments stores one sample document
 * with three top-level items. Only the first of those items gets three sub-items, and they are
 * linked to it through documentItemId rather than through any list.
 */
package com.smart.excel.tools.entity;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

import org.litepal.crud.LitePalSupport;

public class Document extends LitePalSupport implements Serializable {
    private long id;
    private String title;
    private String time;
    private String mainTheme;
    private int bgColor;
    private int lineColor;
    private int flag;
    private ArrayList<DocumentItem> documentItems;

    public Document() {
        this.documentItems=new ArrayList<>();
    }

    public int getBgColor() {
        return bgColor;
    }

    public ArrayList<DocumentItem> getDocumentItems() {
        return documentItems;
    }

    public int getFlag() {
        return flag;
    }

    public long getId() {
        return id;
    }

    public int getLineColor() {
        // Only lineColor falls back to black when it is 0; getBgColor returns 0 unchanged.
        return lineColor==0? Color.BLACK:lineColor;
    }

    public String getMainTheme() {
        return mainTheme;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDocumentItems(ArrayList<DocumentItem> documentItems) {
        this.documentItems = documentItems;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setMainTheme(String mainTheme) {
        this.mainTheme = mainTheme;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Nothing checks for existing rows, so each call inserts another complete sample set.
     */
    public static void addDefaultDocuments(){
        Document document=new Document();
        document.setTitle("示例");
        document.setTime("1月1日 00:00");
        document.setMainTheme("主题内容");
        document.setFlag(0);

        DocumentItem documentItem;
        DocumentItem subItem;
        for(int i=1;i<4;i++){
            documentItem=new DocumentItem();
            documentItem.setSecondaryTheme("副主题内容"+i);
            // Each top-level item is saved before its sub-items are created, so getId returns the
            // id LitePal assigned. An unsaved item would give 0, and the sub-items would point at
            // 0.
            documentItem.save();
            // Only the first item gets children, so the sub-item labels run from 1_1 to 1_3 and
            // items 2 and 3 stay leaves.
            if(i==1){
                for(int ii=1;ii<4;ii++){
                    subItem=new DocumentItem();
                    subItem.setSecondaryTheme("内容"+i+"_"+ii);
                    // Sub-items are tied to their parent only by this id and are never added to a
                    // list. They are found later through the query in
                    // DocumentItem.getDocumentItems.
                    subItem.setDocumentItemId(documentItem.getId());
                    subItem.save();
                }
            }
            document.documentItems.add(documentItem);
        }
        // The document is saved last, after all three top-level items are saved and in its list,
        // so LitePal can record their link to it.
        document.save();
    }
}
