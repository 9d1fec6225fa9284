package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

/**
 * Base class for cloneable shape geometry objects.
 */
public abstract class ShapeGeometry3 implements IGenericCloneable{
    /**
     * Return copy of shape geometry.
     * 
     * @return copy of shape geometry.
     */
    public abstract ShapeGeometry3 copy();

    /**
     * Delegates to copy so that both cloning routes return the same result for every subclass.
     */
    @Override
    public Object cloneT() {
        return copy();
    }
}
