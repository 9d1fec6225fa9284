/*
 * Abstract geometry whose cloning delegates to createPath, so each subclass defines what a copy
 * is.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public abstract class ShapeGeometry2 implements IGenericCloneable
{
    public abstract ShapeGeometry2 createPath();
    
    @Override
    public Object cloneT() {
        return this.createPath();
    }
}
