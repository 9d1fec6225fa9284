/*
 * Resource kind whose order is the protected kind field, which stays 0 unless subclasses change
 * it.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

public abstract class TypedElement implements ResourceKind
{
   
    protected int kind = 0;

    @Override
    public final int getOrder()
    {
	return kind;
    }
}
