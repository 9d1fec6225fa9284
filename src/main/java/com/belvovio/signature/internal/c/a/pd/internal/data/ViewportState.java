/*
 * Plain data holder for a viewport: a fill style, an origin, an extent and a clip mode, each
 * stored and returned unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

public final class ViewportState extends ViewportBase {

    /**
     * Held by reference and null until set; the getter returns the same FillStyle object.
     */
    private FillStyle fill;

    private int originX;

    private int originY;

    /**
     * No setter checks its value, so zero or negative extents are accepted and kept as given.
     */
    private int extentX;

    private int extentY;

    private int clipMode;

    public FillStyle getFill() {
        return fill;
    }

    public void setFill(FillStyle value) {
        fill = value;
    }

    public int getOriginX() {
        return originX;
    }

    public void setOriginX(int value) {
        originX = value;
    }

    public int getOriginY() {
        return originY;
    }

    public void setOriginY(int value) {
        originY = value;
    }

    public int getExtentX() {
        return extentX;
    }

    public void setExtentX(int value) {
        extentX = value;
    }

    public int getExtentY() {
        return extentY;
    }

    public void setExtentY(int value) {
        extentY = value;
    }

    public int getClipMode() {
        return clipMode;
    }

    public void setClipMode(int value) {
        clipMode = value;
    }
}
