/*
 * Adapts a Rectangle2 to the bounding-box interface. It answers each coordinate query from one
 * rectangle held by this object and exposes that same rectangle as its native object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;

public class RectangleBounds implements Copyable, BoundingBox {
    public RectangleBounds(float x, float y, float width, float height) {
        this.bounds = new Rectangle2();
        this.bounds = new Rectangle2(x, y, width, height);
    }

    public RectangleBounds(Rectangle2 rectangle) {
        // The argument's values go into a new rectangle that this object owns; the argument
        // reference itself is not kept.
        this.bounds = new Rectangle2();
        rectangle.copyTo(this.bounds);
    }

    private Rectangle2 bounds;

    public Rectangle2 getBounds() {
        // Returns the held instance, not a copy, so changes made through it alter what every
        // getter reports.
        return this.bounds;
    }

    @Override
    public float getX() {
        return this.getBounds().getX();
    }

    @Override
    public float getY() {
        return this.getBounds().getY();
    }

    @Override
    public float getWidth() {
        return this.getBounds().getWidth();
    }

    @Override
    public float getHeight() {
        return this.getBounds().getHeight();
    }

    @Override
    public Object getNativeObject() {
        return this.getBounds();
    }
}
