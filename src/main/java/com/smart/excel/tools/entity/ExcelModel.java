/*
 * Holds the content and formatting of one spreadsheet cell, using jxl Colour values for the text
 * and background. Field initializers give an empty string, black text at size 14, the default
 * TypefaceModel, a white background and all style flags off. The copy constructor lets a caller
 * copy a cell's style and change the copy's size and flags without touching the source. It is not
 * persisted.
 */
package com.smart.excel.tools.entity;

import jxl.format.Colour;

public class ExcelModel {
    private String content="";
    private Colour textColor = Colour.BLACK;
    private int textSize=14;
    /**
     * The initializer calls TypefaceModel.getDefaultTypeface once per new instance. Field
     * initializers run in every constructor, so the copy constructor also calls it before
     * replacing the value.
     */
    private TypefaceModel textTypeface = TypefaceModel.getDefaultTypeface();
    private Colour bgColor = Colour.WHITE;
    private boolean bold=false;
    private boolean italic=false;
    private boolean underlineText=false;
    private boolean strikeThruText=false;

    public Colour getBgColor() {
        return bgColor;
    }

    public String getContent() {
        return content;
    }

    public Colour getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public TypefaceModel getTextTypeface() {
        return textTypeface;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isStrikeThruText() {
        return strikeThruText;
    }

    public boolean isUnderlineText() {
        return underlineText;
    }

    public void setBgColor(Colour bgColor) {
        this.bgColor = bgColor;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public void setStrikeThruText(boolean strikeThruText) {
        this.strikeThruText = strikeThruText;
    }

    public void setTextColor(Colour textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextTypeface(TypefaceModel textTypeface) {
        this.textTypeface = textTypeface;
    }

    public void setUnderlineText(boolean underlineText) {
        this.underlineText = underlineText;
    }

    /**
     * Copy constructor. The string, both Colour values and the TypefaceModel are shared by reference
     * with the source, while the size and flags are independent copies. A null model throws
     * NullPointerException.
     */
    public ExcelModel(ExcelModel model) {
        this.content=model.content;
        this.textColor = model.textColor;
        this.textSize=model.textSize;
        this.textTypeface = model.textTypeface;
        this.bgColor = model.bgColor;
        this.bold=model.bold;
        this.italic=model.italic;
        this.underlineText=model.underlineText;
        this.strikeThruText=model.strikeThruText;
    }

    /**
     * Relies entirely on the field initializers for its defaults.
     */
    public ExcelModel() {
    }


}
