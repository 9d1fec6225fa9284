/*
 * Holds an integer x and y, a float scale and a Properties2 style reference; all are stored as
 * given, with no range checks or copying.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class Position2 extends PropertyMember {
    private int x;
    private int y;
    private float scale;
    private Properties2 style;

    public final int getX() {
        return x;
    }

    public final void setX(int value) {
        x = value;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int value) {
        y = value;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
    }

    public final Properties2 getStyle() {
        return style;
    }

    /**
     * Keeps the Properties2 reference, so later changes to that object show here.
     */
    public final void setStyle(Properties2 value) {
        style = value;
    }
}
