/*
 * Adds a fixed x/y origin to the width and height held by SizeF, and derives new rectangles that
 * keep this rectangle's center.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class RectangleF2 extends SizeF {
    private final float x;
    private final float y;

    public final float getX() {
        return x;
    }

    public final float getY() {
        return y;
    }

    /**
     * Size comes first and origin second, which is the reverse of the usual x, y, width, height
     * order.
     */
    public RectangleF2(float width, float height, float x, float y) {
        super(width, height);
        this.x = x;
        this.y = y;
    }

    // Returns a rectangle of the given size sharing this rectangle's center.
    public final RectangleF2 centerAt(float width, float height) {
        // The offset is half the size difference, e.g. a 10x4 rectangle at (0,0) resized to 4x4
        // gives x = 0 + (10 - 4) / 2 = 3 and y = 0. A larger target gives a negative offset.
        float x = this.getX() + (this.getWidth() - width) / 2;
        float y = this.getY() + (this.getHeight() - height) / 2;
        return new RectangleF2(width, height, x, y);
    }

    public final RectangleF2 toSquare() {
        // Using the shorter side keeps the square inside the original; 10x4 becomes 4x4 at (3,0).
        float size = MathUtil.min(this.getWidth(), this.getHeight());
        return this.centerAt(size, size);
    }
}
