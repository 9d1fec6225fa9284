package com.belvovio.signature.domain;

/**
 * The document signature position.
 */
public class SignaturePosition {
    /**
     * Gets or sets the row.
     */
    private int row;

    public final int getRow() {
        return row;
    }

    public final void setRow(int value) {
        row = value;
    }

    /**
     * Gets or sets the column.
     */
    private int column;

    public final int getColumn() {
        return column;
    }

    public final void setColumn(int value) {
        column = value;
    }

    /**
     * Gets or sets the X position in the document.
     */
    private int marginLeft;

    public final int getMarginLeft() {
        return marginLeft;
    }

    public final void setMarginLeft(int value) {
        marginLeft = value;
    }


    /**
     * Gets or sets the Y position in the document.
     */
    private int marginTop;

    public final int getMarginTop() {
        return marginTop;
    }

    public final void setMarginTop(int value) {
        marginTop = value;
    }

    /**
     * Gets or sets the width.
     */
    private int width;

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    /**
     * Gets or sets the height.
     */
    private int height;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }
}
