/*
 * Abstract base whose cloneT returns the result of the subclass's typed copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public abstract class ShapeGeometry implements IGenericCloneable {
    public abstract ShapeGeometry copy();

    @Override
    public Object cloneT() {
        return copy();
    }
}
