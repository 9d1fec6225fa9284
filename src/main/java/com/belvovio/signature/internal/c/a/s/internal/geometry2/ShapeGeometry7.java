package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

/**
 * Base class for cloneable geometry objects.
 */
public abstract class ShapeGeometry7 implements IGenericCloneable {
    /**
     * Makes a copy.
     * 
     * @return Returns copy of this object.
     */
    public abstract ShapeGeometry7 copy();

    /**
     * Cloning goes through copy(), so a subclass only has to implement copy().
     */
    @Override
    public Object cloneT() {
        return this.copy();
    }
}
