/*
 * Holds layout and image settings on BaseRecordA. These are ints such as width, height, depth,
 * level, threshold and offsetX, plus a Matrix2 style, a ByteSplitter palette, two ByteBuffers
 * borders and a final Rectangle2 buffer. Setters store values as given with no range checks, so a
 * negative width or a zero depth is accepted. Objects are kept by reference, so later changes the
 * caller makes to the style, palette or borders show here.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.lib.imaging.drawing.core.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.records6.ByteBuffers;
import com.belvovio.signature.internal.drawing.text.Rectangle2;

public final class PivotRecord extends BaseRecordA {
    private int flags;
    private Matrix2 style;
    private int extra;
    private int width;
    private int height;
    private ByteSplitter palette;
    private int count;
    private int limit;
    private int depth;
    private int level;
    private int threshold;
    private int offsetX;
    /**
     * Final and created with the record; copyInto fills it through the argument's copyTo instead
     * of replacing it.
     */
    private final Rectangle2 buffer = new Rectangle2();
    private int mode;
    private ByteBuffers leftBorder;
    private ByteBuffers rightBorder;

    public PivotRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public void copyInto(Rectangle2 rectangle2) {
        rectangle2.copyTo(this.buffer);
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public void setOffsetX(int value) {
        this.offsetX = value;
    }

    public void setPalette(ByteSplitter byteSplitter) {
        this.palette = byteSplitter;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setStyle(Matrix2 matrix2) {
        this.style = matrix2;
    }

    public void setLevel(int value) {
        this.level = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setExtra(int value) {
        this.extra = value;
    }

    public void setThreshold(int value) {
        this.threshold = value;
    }

    /**
     * limit has a getter and setter but is not checked against count or any other field.
     */
    public int getLimit() {
        return this.limit;
    }

    public void setLimit(int value) {
        this.limit = value;
    }

    public void setLeftBorder(ByteBuffers value) {
        this.leftBorder = value;
    }

    public void setRightBorder(ByteBuffers value) {
        this.rightBorder = value;
    }
}
