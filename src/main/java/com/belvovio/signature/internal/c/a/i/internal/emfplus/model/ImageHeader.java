/*
 * Holds a BasePathRenderer source plus integer x, y, width, height and flags, each with a plain
 * getter and setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public final class ImageHeader extends OneBppIndexedSource {

    /**
     * Starts null until setSource is called.
     */
    private BasePathRenderer source;

    /**
     * All five start at zero; no setter checks a range or ties width and height to the source.
     */
    private int x, y, width, height, flags;

    public final BasePathRenderer getSource() {
        return source;
    }

    public final void setSource(BasePathRenderer value) {
        source = value;
    }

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

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        width = value;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int value) {
        height = value;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }
}
