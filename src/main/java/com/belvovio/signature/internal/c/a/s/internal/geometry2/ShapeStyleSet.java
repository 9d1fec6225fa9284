/*
 * Holds a nine-slot array of TextFormat handles plus a bounds TextFormat; copy and cloneT go
 * through the private copy constructor, which deep-copies each entry.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public final class ShapeStyleSet implements IGenericCloneable {
    private final TextFormat[] handles = new TextFormat[9];
    private TextFormat bounds;

    public ShapeStyleSet() {
    }

    public ShapeStyleSet copy() {
        return new ShapeStyleSet(this);
    }

    private ShapeStyleSet(ShapeStyleSet shape) {
        // Null entries stay null, and each present entry is replaced by its deepCopy result.
        this.bounds = shape.bounds != null ? shape.bounds.deepCopy() : null;
        for (int i = 0; i < this.handles.length; ++i) {
            TextFormat h = shape.handles[i];
            if (null != h) {
                this.handles[i] = h.deepCopy();
            }
        }
    }

    @Override
    public Object cloneT() {
        return this.copy();
    }
}
