/*
 * Base type whose cloneT delegates to the abstract copy, so a subclass supports generic cloning by
 * implementing copy alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public abstract class ShapeGeometry4 implements IGenericCloneable {
    public abstract ShapeGeometry4 copy();

    @Override
    public Object cloneT() {
        return copy();
    }
}
