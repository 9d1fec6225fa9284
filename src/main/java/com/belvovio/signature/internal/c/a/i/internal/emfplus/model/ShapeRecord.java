/*
 * Holds a shape's integer start coordinates, a ShapeData reference, a RectangleF2 bounds value and
 * four integer flag words. Bounds is a fixed instance created with the record: the setter copies
 * into it and the getter returns it directly, while shape is kept by reference.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.imaging.cache.RectangleF2;

public final class ShapeRecord extends ShapePathRenderer {
    private int startX;
    private int startY;
    private ShapeData shape;
    private RectangleF2 bounds = new RectangleF2();
    private int flagsA;
    private int flagsB;
    private int flagsC;
    private int flagsD;

    public final int getStartX() {
        return startX;
    }

    public final void setStartX(int value) {
        startX = value;
    }

    public final int getStartY() {
        return startY;
    }

    public final void setStartY(int value) {
        startY = value;
    }

    public final ShapeData getShape() {
        return shape;
    }

    public final void setShape(ShapeData value) {
        shape = value;
    }

    public final RectangleF2 getBounds() {
        // Returns the live instance, so writing to it changes this record's bounds.
        return bounds;
    }

    // copies the given value into the held instance
    public final void setBounds(RectangleF2 value) {
        // A null argument throws NullPointerException because copyTo is called on it.
        value.copyTo(bounds);
    }

    public final int getFlagsA() {
        return flagsA;
    }

    /**
     * The four flag words are stored as given and not interpreted here.
     */
    public final void setFlagsA(int value) {
        flagsA = value;
    }

    public final int getFlagsB() {
        return flagsB;
    }

    public final void setFlagsB(int value) {
        flagsB = value;
    }

    public final int getFlagsC() {
        return flagsC;
    }

    public final void setFlagsC(int value) {
        flagsC = value;
    }

    public final int getFlagsD() {
        return flagsD;
    }

    public final void setFlagsD(int value) {
        flagsD = value;
    }
}
