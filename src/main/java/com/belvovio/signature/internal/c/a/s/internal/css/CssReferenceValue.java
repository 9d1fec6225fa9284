/*
 * Wraps a node that is either a keyword, stored as its index in the Display registry looked up by
 * name, or a reference read as a StringListValue.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.css.enums.Display;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Css generic value. Represents a value that is one of the keywords, or a reference.
 */
public class CssReferenceValue extends CssValue
{
	private int resourceId;
	private StringListValue reference;
	private boolean isReference;

	public CssReferenceValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		if (isAutoKeyword())
		{
			resourceId = TypeHandlerRegistry.findIndex(TypeHelper.typeOf(Display.class), getName());
		}
		else
		{
			isReference = true;
			reference = new StringListValue(value);
		}
	}

	/**
	 * Stays 0 when the value is a reference; isReference tells the two cases apart.
	 */
	public final int getResourceId()
	{
		return resourceId;
	}
}
