/*
 * Shapes derived from this base implement only the typed copy method, because cloneT forwards to
 * it.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public abstract class CloneableShapeBase implements IGenericCloneable
{
	public abstract CloneableShapeBase copy();
	
	@Override
	public Object cloneT()
	{
		return copy();
	}
}
