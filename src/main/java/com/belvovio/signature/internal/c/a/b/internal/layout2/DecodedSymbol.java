/*
 * Stores an integer width and height on a Geometry subtype, with no range checks.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class DecodedSymbol extends Geometry {
    private int width;
    private int height;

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
}
