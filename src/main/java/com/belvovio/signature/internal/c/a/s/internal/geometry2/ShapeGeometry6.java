/*
 * Abstract cloneable base whose cloneT just returns what the subclass's createCopy builds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public abstract class ShapeGeometry6 implements IGenericCloneable
{
    public abstract ShapeGeometry6 createCopy();

    @Override
    public Object cloneT()
    {
        return createCopy();
    }

}
