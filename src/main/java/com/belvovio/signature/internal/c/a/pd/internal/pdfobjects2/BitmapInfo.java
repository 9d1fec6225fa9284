/*
 * Keeps the width, height, stride and depth of a bitmap as plain ints on top of PdfBlock, with no
 * checks on their values or on how they relate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

public final class BitmapInfo extends PdfBlock {
    private int width;
    private int height;
    private int stride;
    private int depth;

    public BitmapInfo(BlockHeader blockHeader) {
        super(blockHeader);
    }

    /**
     * Passes the fixed value 32 to PdfBlock, while the other constructor takes an existing
     * BlockHeader.
     */
    public BitmapInfo() {
        super(32);
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public int getStride() {
        return this.stride;
    }

    public void setStride(int value) {
        this.stride = value;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }
}
