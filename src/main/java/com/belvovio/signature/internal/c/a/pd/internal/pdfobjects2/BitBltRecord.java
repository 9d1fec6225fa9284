/*
 * Record for a block transfer on a PdfSegment: destination edges, a width and height, a raster
 * operation, a source origin, a stride, a pixel DataBlock and a clip rectangle. The only
 * constructor passes its BlockHeader to the superclass; every other field is filled through
 * setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class BitBltRecord extends PdfSegment {

    /**
     * Created once and final; the getter returns this live instance, so a caller that edits it
     * edits the record.
     */
    private final Rectangle2 clipRect = new Rectangle2();

    private int left;
    private int top;
    private int right;
    private int bottom;
    /**
     * Width and height are stored apart from the four edges, and nothing here keeps them
     * consistent.
     */
    private int width;
    private int height;
    private int rop;
    private int srcX;
    private int srcY;
    private int stride;
    private DataBlock region;

    public BitBltRecord(BlockHeader info) {
        super(info);
    }

    public Rectangle2 getClipRect() {
        return clipRect;
    }

    public void setClipRect(Rectangle2 value) {
        // The field is not replaced: CloneTo is called on the argument with the held rectangle,
        // and a null argument throws NullPointerException.
        value.CloneTo(clipRect);
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int value) {
        left = value;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int value) {
        top = value;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int value) {
        right = value;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int value) {
        bottom = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public int getRop() {
        return rop;
    }

    public void setRop(int value) {
        rop = value;
    }

    public int getSrcX() {
        return srcX;
    }

    public void setSrcX(int value) {
        srcX = value;
    }

    public int getSrcY() {
        return srcY;
    }

    public void setSrcY(int value) {
        srcY = value;
    }

    public int getStride() {
        return stride;
    }

    public void setStride(int value) {
        stride = value;
    }

    public DataBlock getRegion() {
        return region;
    }

    public void setRegion(DataBlock value) {
        region = value;
    }
}
