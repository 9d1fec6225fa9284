/*
 * Collects the string value of each item in a list node, in list order, into a list exposed by
 * getNames.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Css list of string values.
 */
public class CssNameListValue extends CssValue
{
	private IGenericList<String> names = new List<String>();

	public CssNameListValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		// The node must be a CssValueList and each item a StringNode, or a cast throws partway
		// through.
		Iterator iterator = ((CssValueList) value).iterator();
		try
		{
			while (iterator.hasNext())
			{
				com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode item = (com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode) iterator.next();
				names.addItem(((StringNode) item).getStringValue());
			}
		}
		finally
		{
			// Runs even when a cast fails, so a disposable iterator is disposed in every case.
			if (TypeHelper.isOfType(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show in this value.
	 */
	public final IGenericList<String> getNames()
	{
		return names;
	}
}
