// Stand-in for the embedded .NET-style runtime's System.Drawing.Rectangle (an integer rectangle value struct), on java.awt.Rectangle.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/** A rectangle with integer location and size. */
public class Rectangle {
    private int x;
    private int y;
    private int width;
    private int height;

    public Rectangle() {
    }

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return x;
    }

    public int getTop() {
        return y;
    }

    public Rectangle Clone() {
        return new Rectangle(x, y, width, height);
    }

    public void CloneTo(Rectangle that) {
        that.x = x;
        that.y = y;
        that.width = width;
        that.height = height;
    }

    // ---- java.awt bridge ----

    /** This rectangle as a {@code java.awt.Rectangle}. */
    public java.awt.Rectangle getNativeObject() {
        return new java.awt.Rectangle(x, y, width, height);
    }

    /** The {@code java.awt.Rectangle} of {@code rect}, or null for null. */
    public static java.awt.Rectangle toJava(Rectangle rect) {
        return rect == null ? null : rect.getNativeObject();
    }

    /** The rectangle of a {@code java.awt.Rectangle}, or null for null. */
    public static Rectangle fromJava(java.awt.Rectangle rect) {
        return rect == null ? null : new Rectangle(rect.x, rect.y, rect.width, rect.height);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Rectangle)) {
            return false;
        }
        Rectangle r = (Rectangle) obj;
        return r.x == x && r.y == y && r.width == width && r.height == height;
    }

    @Override
    public int hashCode() {
        return x ^ ((y << 13) | (y >>> 19)) ^ ((width << 26) | (width >>> 6)) ^ ((height << 7) | (height >>> 25));
    }

    @Override
    public String toString() {
        return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
    }
}
