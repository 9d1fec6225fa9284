/*
 * Record on PdfSegment holding destination and source areas as separate ints, a raster operation,
 * a ClipPath named transform, a background color, a color usage value, a pixel DataBlock and a
 * bounds rectangle. Only a header constructor exists, so transform and region start null and every
 * number at 0 until a setter runs. No setter checks its argument.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

public final class SetDibitsRecord extends PdfSegment {

    /**
     * Final and created in the constructor; the getter returns the live instance and the setter
     * copies through CloneTo instead of replacing it, so a null argument throws
     * NullPointerException.
     */
    private final Rectangle2 bounds;

    private int destLeft;
    private int destTop;
    /**
     * Destination and source sizes are stored separately and may differ; nothing here relates or
     * bounds them.
     */
    private int destWidth;
    private int destHeight;
    private int rop;
    private int srcLeft;
    private int srcTop;
    /**
     * Held by reference; the getter returns the same ClipPath object.
     */
    private ClipPath transform;
    private int bkColor;
    private int colorUsage;
    private int srcWidth;
    private int srcHeight;
    /**
     * Held by reference, so edits to the DataBlock after setRegion show through the getter.
     */
    private DataBlock region;

    public SetDibitsRecord(BlockHeader info) {
        super(info);
        bounds = new Rectangle2();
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
}
