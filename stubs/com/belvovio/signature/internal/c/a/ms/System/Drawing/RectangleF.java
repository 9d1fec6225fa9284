// Stand-in for the embedded .NET-style runtime's System.Drawing.RectangleF (a float rectangle value struct), on java.awt.geom.Rectangle2D.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import java.awt.geom.Rectangle2D;

/** A rectangle with float location and size; right and bottom are x + width and y + height. */
public class RectangleF {
    private float x;
    private float y;
    private float width;
    private float height;

    public RectangleF() {
    }

    public RectangleF(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public RectangleF(PointF location, SizeF size) {
        this(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    public float getX() {
        return x;
    }

    public void setX(float value) {
        x = value;
    }

    public float getY() {
        return y;
    }

    public void setY(float value) {
        y = value;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float value) {
        width = value;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float value) {
        height = value;
    }

    public float getLeft() {
        return x;
    }

    public float getTop() {
        return y;
    }

    public RectangleF Clone() {
        return new RectangleF(x, y, width, height);
    }

    /** The implicit widening of an integer rectangle. */
    public static RectangleF to_RectangleF(Rectangle rect) {
        return new RectangleF(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    /** The rectangle of a {@code java.awt} rectangle (e.g. a {@code Rectangle2D.Float}), or null for null. */
    public static RectangleF fromJava(Rectangle2D rect) {
        return rect == null ? null
                : new RectangleF((float) rect.getX(), (float) rect.getY(), (float) rect.getWidth(), (float) rect.getHeight());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RectangleF)) {
            return false;
        }
        RectangleF r = (RectangleF) obj;
        return Float.compare(r.x, x) == 0 && Float.compare(r.y, y) == 0 && Float.compare(r.width, width) == 0
                && Float.compare(r.height, height) == 0;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(x) ^ (Float.floatToIntBits(y) * 31) ^ (Float.floatToIntBits(width) * 961)
                ^ (Float.floatToIntBits(height) * 29791);
    }

    @Override
    public String toString() {
        return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
    }
}
