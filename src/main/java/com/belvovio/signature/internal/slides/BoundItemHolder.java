/*
 * Adds one settable CopyableElement value to ParentHolder, with a plain getter and setter.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class BoundItemHolder extends ParentHolder
{
	private CopyableElement value;
	
	public CopyableElement getValue()
	{
		return this.value;
	}
	
	public void setValue(CopyableElement value)
	{
		this.value = value;
	}
}
