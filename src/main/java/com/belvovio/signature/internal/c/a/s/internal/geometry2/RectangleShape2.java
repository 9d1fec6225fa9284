/*
 * Shape holding a non-null rectangle and an integer index, built on ShapeBase with 1. The
 * no-argument form starts with Rect2(50, 50, 50, 50) and index 3. copy builds a new instance from
 * a copy of the rectangle and the same index, then calls copyPropertiesTo on it.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public final class RectangleShape2 extends ShapeBase {
    private Rect2 bounds;
    private int index;

    public RectangleShape2() {
        super(1);
        setBounds(new Rect2(50.0, 50.0, 50.0, 50.0));
        setIndex(3);
    }

    public RectangleShape2(Rect2 bounds, int index) {
        super(1);
        setBounds(bounds);
        setIndex(index);
    }

    public final Rect2 getBounds() {
        return bounds;
    }

    public final void setBounds(Rect2 value) {
        if (null == value) {
            throw new ArgumentNullException("value");
        }
        // The rectangle is stored as given; only copy makes a copy of it.
        bounds = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    @Override
    public ShapeGeometry copy() {
        RectangleShape2 copy = new RectangleShape2(getBounds().copy(), getIndex());
        copyPropertiesTo(copy);
        return copy;
    }
    
    @Override
    public Object cloneT() {
        return this.copy();
    }
}
