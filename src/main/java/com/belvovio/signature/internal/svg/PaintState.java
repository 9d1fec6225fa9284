/*
 * Mutable holder for how a shape is painted: whether it is clipped, stroked or filled, and the
 * SvgPaint to use.
 */
package com.belvovio.signature.internal.svg;

public class PaintState {
    private boolean clipped;
    private boolean stroked;
    private boolean filled;
    private SvgPaint paint;

    public boolean isClipped() {
        return clipped;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public boolean isStroked() {
        return stroked;
    }

    public void setStroked(boolean stroked) {
        this.stroked = stroked;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public SvgPaint getPaint() {
        return paint;
    }

    public void setPaint(SvgPaint paint) {
        this.paint = paint;
    }

    /**
     * All three flags start false and paint is left null.
     */
    public PaintState() {
        clipped = false;
        stroked = false;
        filled = false;
    }

    /**
     * The filled flag is not a parameter and stays false; call setFilled to change it.
     */
    public PaintState(boolean clipped, boolean stroked, SvgPaint paint) {
        this.clipped = clipped;
        this.stroked = stroked;
        this.paint = paint;
    }
}
