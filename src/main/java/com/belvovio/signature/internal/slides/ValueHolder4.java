/*
 * A mutable holder for one CopyableElement, null until setValue is called; getValue returns the
 * stored reference itself.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ValueHolder4 extends AbstractFormatBase
{
	private CopyableElement value;
	public CopyableElement getValue()
	{
	    return value;
	}
	public void setValue(CopyableElement value)
	{
	    this.value = value;
	}	
}
