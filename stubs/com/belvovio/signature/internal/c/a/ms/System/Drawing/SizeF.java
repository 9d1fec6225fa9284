// Stand-in for the embedded .NET-style runtime's System.Drawing.SizeF (a float width/height value struct), on java.awt.geom.Dimension2D.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import java.awt.geom.Dimension2D;

/** A size with float width and height. */
public class SizeF {
    private float width;
    private float height;

    public SizeF() {
    }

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

    public SizeF Clone() {
        return new SizeF(width, height);
    }

    /** The size of a {@code java.awt} dimension (e.g. a {@code java.awt.Dimension}), or null for null. */
    public static SizeF fromJava(Dimension2D size) {
        return size == null ? null : new SizeF((float) size.getWidth(), (float) size.getHeight());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SizeF && Float.compare(((SizeF) obj).width, width) == 0
                && Float.compare(((SizeF) obj).height, height) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(width) ^ (Float.floatToIntBits(height) * 31);
    }

    @Override
    public String toString() {
        return "{Width=" + width + ", Height=" + height + "}";
    }
}
