/*
 * Holds a layout box as int left, top, width and height, with four padding values, a spacing value
 * and a DibImage border, for a record built with a parent RecordBase.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class LayoutRecord extends RecordBase {
    private int left;
    private int top;
    /**
     * No accessor derives one value from another, so changing left or width leaves every other
     * field as it was.
     */
    private int width;
    private int height;
    /**
     * The four padding values are independent ints, and negative values are accepted because no
     * setter checks their sign.
     */
    private int padLeft;
    private int padTop;
    private int padRight;
    private int padBottom;
    private int spacing;
    /**
     * The border is held by reference and stays null until setBorder is called; the getter hands
     * back that same object.
     */
    private com.belvovio.signature.internal.bitmap3.DibImage border;

    /**
     * The parent is forwarded to RecordBase, and every field stays at zero or null until its
     * setter runs.
     */
    public LayoutRecord(RecordBase parent) {
        super(parent);
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int value) {
        left = value;
    }

    public final int getTop() {
        return top;
    }

    public final void setTop(int value) {
        top = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getPadLeft() {
        return padLeft;
    }

    public final void setPadLeft(int value) {
        padLeft = value;
    }

    public final int getPadTop() {
        return padTop;
    }

    public final void setPadTop(int value) {
        padTop = value;
    }

    public final int getPadRight() {
        return padRight;
    }

    public final void setPadRight(int value) {
        padRight = value;
    }

    public final int getPadBottom() {
        return padBottom;
    }

    public final void setPadBottom(int value) {
        padBottom = value;
    }

    public final int getSpacing() {
        return spacing;
    }

    public final void setSpacing(int value) {
        spacing = value;
    }

    public final com.belvovio.signature.internal.bitmap3.DibImage getBorder() {
        return border;
    }

    public final void setBorder(com.belvovio.signature.internal.bitmap3.DibImage value) {
        border = value;
    }
}
