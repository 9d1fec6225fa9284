/*
 * Builds a destination from an XML node by scanning its child elements. A "Bookmark" child is read
 * by NamedAction.parse and a "Dest" child by Destination2.parse, and the result is kept as an
 * untyped destination.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.annotation3.Destination2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.util.Iterator;

/**
 * Go to a destination in the document.
 */
public class DestinationAction
{
	/**
	 * Holds either a NamedAction or a Destination2, so callers must check its type before use; it
	 * stays null when no matching child exists.
	 */
	private Object destination;

	final Object getDestination()
	{
		return this.destination;
	}

	final void setDestination(Object value)
	{
		this.destination = value;
	}

	public static DestinationAction parse(XmlNode node)
	{
		DestinationAction dest = new DestinationAction();
		readEntries(node, dest);

		return dest;
	}

	private static void readEntries(XmlNode xn, DestinationAction dest)
	{
		Iterator x1 = xn.getChildNodes().iterator();
		try
		{
			// Each match overwrites the earlier one, so among several Bookmark or Dest children
			// the last in document order wins.
			while (x1.hasNext())
			{
				XmlNode xa = (XmlNode)x1.next();
				if (StringExtensions.equals(xa.getName(), "Bookmark", (short)5))
				{
					dest.setDestination(NamedAction.parse(xa));
				}

				if (StringExtensions.equals(xa.getName(), "Dest", (short)5))
				{
					dest.setDestination(Destination2.parse(xa));
				}
			}
		}
		finally
		{
			// Runs even when a child parse throws, and disposes the iterator only when it
			// implements Disposable.
			if (TypeConverter.is(x1, Disposable.class))
			{
				((Disposable)x1).dispose();
			}
		}
	}
}
