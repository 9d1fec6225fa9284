/*
 * Record on PdfSegment holding a destination and a source area as four ints each, a raster
 * operation, a ClipPath named transform, a background color, a color usage value, a pixel
 * DataBlock and a bounds rectangle. Besides the plain accessors it offers Rectangle2 views of the
 * source and destination areas, built on each get and unpacked on each set. The header constructor
 * leaves transform null; the no-argument one creates it and uses record type 77.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class StretchBltRecord extends PdfSegment {

    /**
     * Final; the getter returns the live instance and setBounds copies through CloneTo, so a null
     * argument throws NullPointerException.
     */
    private final Rectangle2 bounds;

    private int destLeft;
    private int destTop;
    private int destWidth;
    private int destHeight;
    private int rop;
    private int srcLeft;
    private int srcTop;
    private ClipPath transform;
    private int bkColor;
    private int colorUsage;
    private int srcWidth;
    private int srcHeight;
    private DataBlock region;

    public StretchBltRecord(BlockHeader info) {
        super(info);
        bounds = new Rectangle2();
    }

    public StretchBltRecord() {
        // Unlike the header constructor, this one leaves transform non-null.
        super(77);
        bounds = new Rectangle2();
        transform = new ClipPath();
    }

    public Rectangle2 getBounds() {
        return bounds;
    }

    public void setBounds(Rectangle2 value) {
        value.CloneTo(bounds);
    }

    public int getDestLeft() {
        return destLeft;
    }

    public void setDestLeft(int value) {
        destLeft = value;
    }

    public int getDestTop() {
        return destTop;
    }

    public void setDestTop(int value) {
        destTop = value;
    }

    public int getDestWidth() {
        return destWidth;
    }

    public void setDestWidth(int value) {
        destWidth = value;
    }

    public int getDestHeight() {
        return destHeight;
    }

    public void setDestHeight(int value) {
        destHeight = value;
    }

    public int getRop() {
        return rop;
    }

    public void setRop(int value) {
        rop = value;
    }

    public int getSrcLeft() {
        return srcLeft;
    }

    public void setSrcLeft(int value) {
        srcLeft = value;
    }

    public int getSrcTop() {
        return srcTop;
    }

    public void setSrcTop(int value) {
        srcTop = value;
    }

    public ClipPath getTransform() {
        return transform;
    }

    public void setTransform(ClipPath value) {
        transform = value;
    }

    public int getBkColor() {
        return bkColor;
    }

    public void setBkColor(int value) {
        bkColor = value;
    }

    public int getColorUsage() {
        return colorUsage;
    }

    public void setColorUsage(int value) {
        colorUsage = value;
    }

    public int getSrcWidth() {
        return srcWidth;
    }

    public void setSrcWidth(int value) {
        srcWidth = value;
    }

    public int getSrcHeight() {
        return srcHeight;
    }

    public void setSrcHeight(int value) {
        srcHeight = value;
    }

    public DataBlock getRegion() {
        return region;
    }

    public void setRegion(DataBlock value) {
        region = value;
    }

    public Rectangle2 getSourceRect() {
        // Builds a new Rectangle2 on each call from srcLeft, srcTop, srcWidth and srcHeight in
        // that order, so editing the result does not change the record; with 10, 20, 100, 50 the
        // constructor gets exactly those four values.
        Rectangle2 rectangle = new Rectangle2(srcLeft, srcTop, srcWidth, srcHeight);
        return rectangle;
    }

    public void setSourceRect(Rectangle2 value) {
        // Copies X, Y, width and height into the four source fields; no value is checked, and a
        // null argument throws NullPointerException.
        srcLeft = value.getX();
        srcTop = value.getY();
        srcWidth = value.getWidth();
        srcHeight = value.getHeight();
    }

    public Rectangle2 getDestRect() {
        // Same as getSourceRect, using the destination fields.
        Rectangle2 rectangle = new Rectangle2(destLeft, destTop, destWidth, destHeight);
        return rectangle;
    }

    public void setDestRect(Rectangle2 value) {
        destLeft = value.getX();
        destTop = value.getY();
        destWidth = value.getWidth();
        destHeight = value.getHeight();
    }
}
