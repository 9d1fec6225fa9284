/*
 * Abstract element base that adds width, height, a pixel-space bounding rectangle and a clip id to
 * Element2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;

/**
 * Represents the Drawable Element2.
 */
public abstract class Drawable extends Element2 {
    private double width;
    private double height;
    /**
     * Final, so getBoundsInPixels always hands out this one rectangle object.
     */
    private final RectangleF2 boundsInPixels = new RectangleF2();
    private short clipId;

    public double getWidth() {
        return width;
    }

    public void setWidth(double value) {
        width = value;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double value) {
        height = value;
    }

    public RectangleF2 getBoundsInPixels() {
        return boundsInPixels;
    }

    /**
     * Calls CloneTo on the argument with the owned rectangle as target instead of replacing the
     * field; a null argument throws NullPointerException.
     */
    public void setBoundsInPixels(RectangleF2 value) {
        value.CloneTo(boundsInPixels);
    }

    public final short getClipId() {
        return clipId;
    }

    public final void setClipId(short value) {
        clipId = value;
    }

}
