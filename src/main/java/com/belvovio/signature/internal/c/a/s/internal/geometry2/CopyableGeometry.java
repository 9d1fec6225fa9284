package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

/**
 * Base for duplicable geometry; cloneT forwards to copy, so subclasses implement only copy.
 */
public abstract class CopyableGeometry implements IGenericCloneable
{
	
	public abstract CopyableGeometry copy();


    @Override
    public Object cloneT() {
        return copy();
    }
}
