// Stand-in for the embedded imaging engine's SizeF (a float width and height), on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * A width and a height with float components.
 */
public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
