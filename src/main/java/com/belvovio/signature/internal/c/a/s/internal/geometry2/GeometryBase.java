/*
 * Abstract geometry base that routes the generic cloneT() call to each subclass's copy().
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

/**
Shape geometry
*/
public abstract class GeometryBase implements IGenericCloneable
{

    public abstract GeometryBase copy();

    @Override
    public Object cloneT()
    {
        return copy();
    }
}
