/*
 * Holds fill options for a drawable shape: a visibility flag, a color and an optional brush.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;

class FillSettings2 {

    /**
     * Owning shape, stored but not read in this class.
     */
    private DrawableShape shape;

    private boolean visible = false;
    private Color color = Color.getEmpty();
    private FillBrush brush = null;

    FillSettings2(DrawableShape shape) {
        this.shape = shape;
    }

    public boolean isVisible() {
        if (SystemColors2.isNullOrEmpty(this.color) && this.getBrush() == null) {
            return true;
        }
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public FillBrush getBrush() {
        // When no brush is set, each call returns a fresh FillBrush that is not stored, so changes
        // to it are lost; hasBrush tells whether one was set.
        if (brush == null) {
            return new FillBrush();
        }

        return brush;
    }

    public void setBrush(FillBrush brush) {
        this.brush = brush;
    }

    public boolean hasBrush() {
        if (brush == null) {
            return false;
        }

        return true;
    }
}
