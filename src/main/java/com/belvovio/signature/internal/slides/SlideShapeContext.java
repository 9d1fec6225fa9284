/*
 * Holds a slide, a copyable markup element and a name as plain settable properties with no checks;
 * all three start null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class SlideShapeContext extends AbstractFormatBase
{
	private ISlide slide = null;
	private CopyableElement context;
	
	public final ISlide getSlide()
	{
		return slide;
	}
	
	public final void setSlide(ISlide value)
	{
		slide = value;
	}
	
	public final CopyableElement getContext()
	{
		return context;
	}
	
	public final void setContext(CopyableElement value)
	{
		context = value;
	}
	
	private String name;
	public final String getName()
	{
		return name;
	}
	
	public final void setName(String value)
	{
		name = value;
	}
}
