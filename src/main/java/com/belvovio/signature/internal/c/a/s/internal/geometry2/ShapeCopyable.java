/*
 * Abstract base that answers cloneT by delegating to the subclass's copy, so each subclass
 * implements only copy.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public abstract class ShapeCopyable implements IGenericCloneable
{
    public abstract ShapeCopyable copy();

    @Override
    public Object cloneT()
    {
        return this.copy();
    }
}
