package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

/**
 * Holds offset, scale and flip values; all four numbers start at -1 and flipped starts false.
 */
public abstract class Spacing {
    public Spacing() {
    }


    float offsetX = -1.0F;
    float offsetY = -1.0F;
    float scaleX = -1.0F;
    float scaleY = -1.0F;
    boolean flipped = false;


    /**
     * Gets offset for X coord.
     */
    public float getOffsetX() {

        return offsetX;
    }


    /**
     * Sets offset for X coord.
     */
    public void setOffsetX(float value) {

        offsetX = value;
    }


    /**
     * Gets offset for Y coord.
     */
    public float getOffsetY() {

        return offsetY;
    }


    /**
     * Sets offset for Y coord.
     */
    public void setOffsetY(float value) {

        offsetY = value;
    }


    /**
     * Also copies scale and flip, which have no public accessors in this class.
     */
    public void copyTo(Spacing _spacing) {
        _spacing.offsetX = offsetX;
        _spacing.offsetY = offsetY;
        _spacing.scaleX = scaleX;
        _spacing.scaleY = scaleY;
        _spacing.flipped = flipped;
    }
}
