/*
 * Holds a transition's name and an optional fill element. isEquivalentTo compares two instances by
 * name and by the children of their fills.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class TransitionSettings extends AbstractFormatBase
{
	/**
	 * Set only by the constructor and not used in isEquivalentTo.
	 */
	private final SlideShowTransition transition;
	
	private String name;
	
	public final String getName()
	{
		return name;
	}
	public final void setName(String value)
	{
		name = value;
	}
	private CopyableElement fill;
	
	public final CopyableElement getFill()
	{
		return fill;
	}
	public final void setFill(CopyableElement value)
	{
		fill = value;
	}
	
	public final void clearFill()
	{
		fill = null;
	}
	
	public TransitionSettings(SlideShowTransition transition)
	{
		this.transition = transition;
	}
	
	final boolean isEquivalentTo(TransitionSettings o)
	{
		if (o == null)
		{
			return false;
		}
		// Returns false when exactly one side has a fill. When both lack a fill, only the names
		// decide.
		if ((fill == null) ^ (o.fill == null))
		{
			return false;
		}
		
		// Names are compared with StringHelper.equals, and fill children are compared as arrays
		// wrapped by SystemArray.
		return StringHelper.equals(name, o.name) && (fill == null || SystemArray.wrap((Object)fill.getChildren()).equals(SystemArray.wrap((Object)o.fill.getChildren())));
	}
}
