/*
 * Abstract base that binds a subclass to one IShape, fixed at construction. A null shape throws
 * ArgumentNullException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

abstract class ShapeBase {

    public final IShape shape;

    protected ShapeBase(IShape shape) {
        if (shape == null) {
            throw new ArgumentNullException("shape");
        }
        this.shape = shape;
    }
}
