/*
 * Stores a float X and Y offset and an integer angle as plain fields; the setters apply no range
 * checks or normalization, so any value, including negative ones, is kept.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public final class PageSpacing extends Node2 {
    private float _offsetX;
    private float _offsetY;
    private int _angle;

    public final float getOffsetX() {
        return _offsetX;
    }

    public final void setOffsetX(float value) {
        _offsetX = value;
    }

    public final float getOffsetY() {
        return _offsetY;
    }

    public final void setOffsetY(float value) {
        _offsetY = value;
    }

    public final int getAngle() {
        return _angle;
    }

    public final void setAngle(int value) {
        _angle = value;
    }
}
