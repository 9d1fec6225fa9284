// Stand-in for the embedded .NET-style runtime's System.Drawing.Size (an integer width/height value struct), on java.awt.Dimension.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import java.awt.Dimension;

/** A size with integer width and height. */
public class Size {
    private int width;
    private int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        height = value;
    }

    public Size Clone() {
        return new Size(width, height);
    }

    /** The {@code java.awt.Dimension} of {@code size}, or null for null. */
    public static Dimension toJava(Size size) {
        return size == null ? null : new Dimension(size.width, size.height);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Size && ((Size) obj).width == width && ((Size) obj).height == height;
    }

    @Override
    public int hashCode() {
        return width ^ (height * 31);
    }

    @Override
    public String toString() {
        return "{Width=" + width + ", Height=" + height + "}";
    }
}
