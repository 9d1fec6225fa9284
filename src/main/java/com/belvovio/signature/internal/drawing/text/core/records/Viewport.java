/*
 * Record of an integer origin and short extent and scale pairs; it has setters only, so these
 * values cannot be read back through this class, and nothing is checked.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

public final class Viewport extends Record {
    private int originX;
    private int originY;
    private short extentX;
    private short extentY;
    private short scaleX;
    private short scaleY;

    public void setOriginX(int value) {
        originX = value;
    }

    public void setOriginY(int value) {
        originY = value;
    }

    public void setExtentX(short value) {
        extentX = value;
    }

    public void setExtentY(short value) {
        extentY = value;
    }

    public void setScaleX(short value) {
        scaleX = value;
    }

    public void setScaleY(short value) {
        scaleY = value;
    }

}
