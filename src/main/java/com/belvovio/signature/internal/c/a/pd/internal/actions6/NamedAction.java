/*
 * Reads the "Name" attribute of an XML node into a NamedAction. DestinationAction uses it for its
 * Bookmark children, and every other attribute on the node is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.util.Iterator;

/**
 * This class contains fields with different named action data.
 */
class NamedAction
{
	/**
	 * Remains null when the node carries no Name attribute.
	 */
	private String name;

	/**
	 * Gets the name string.
	 * @return Name string
	 */
	final String getName()
	{
		return this.name;
	}

	/**
	 * Sets the name string.
	 * @param value Name string
	 */
	final void setName(String value)
	{
		this.name = value;
	}

	static NamedAction parse(XmlNode node)
	{
		NamedAction n = new NamedAction();
		readEntries(node, n);

		return n;
	}

	private static void readEntries(XmlNode xn, NamedAction nAction)
	{
		Iterator x0 = xn.getAttributes().iterator();
		try
		{
			while (x0.hasNext())
			{
				XmlAttribute2 xa = (XmlAttribute2)x0.next();
				// If Name somehow appears more than once, each match overwrites the last, so the
				// final one wins.
				if (StringExtensions.equals(xa.getName(), "Name", (short)5))
				{
					nAction.setName(xa.getValue());
					continue;
				}
			}
		}
		finally
		{
			// Executes even when reading throws, and disposes the iterator only if it implements
			// Disposable.
			if (TypeConverter.is(x0, Disposable.class))
			{
				((Disposable)x0).dispose();
			}
		}
	}
}
