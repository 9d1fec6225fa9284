/*
 * Stores four int edges, left, top, right and bottom, on top of PdfBlock; the no-argument
 * constructor passes the fixed value 31.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

public final class PointInfo extends PdfBlock {
    /**
     * No order is enforced, so left may exceed right and top may exceed bottom.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public PointInfo(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public PointInfo() {
        super(31);
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int value) {
        this.left = value;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int value) {
        this.top = value;
    }

    public int getRight() {
        return this.right;
    }

    public void setRight(int value) {
        this.right = value;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setBottom(int value) {
        this.bottom = value;
    }
}
