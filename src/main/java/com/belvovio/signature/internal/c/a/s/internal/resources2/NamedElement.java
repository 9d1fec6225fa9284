/*
 * Resource kind whose order is always 0 and whose kind string is read from the wrapped Named on
 * each call.
 */
package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.names.Named;

public class NamedElement implements ResourceKind
{
    // Fields
    private Named name;
    
    // Constructors
    public NamedElement(Named name)
    {
	this.name = name;
    }

    // Methods / property accessors
    @Override
    public final int getOrder()
    {
	return 0;
    }
    
    @Override
    public final String getKind()
    {
	return name.getName();
    }
}
