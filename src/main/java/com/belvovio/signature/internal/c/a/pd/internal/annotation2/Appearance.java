/*
 * Builds an Appearance from an XML element: read first turns recognised child elements into
 * content objects and stores them as the items inherited from PageContent, then takes the Boundary
 * attribute as a string. Items keep document order, and children with other names are dropped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation2;

import com.belvovio.signature.internal.c.a.pd.internal.content4.CompositeObject;
import com.belvovio.signature.internal.c.a.pd.internal.content4.ImageObject;
import com.belvovio.signature.internal.c.a.pd.internal.content4.PageBlock;
import com.belvovio.signature.internal.c.a.pd.internal.content4.PathObject;
import com.belvovio.signature.internal.c.a.pd.internal.content4.TextObject;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;

import java.util.Iterator;

/**
 Object that represents a content of the appearance of an Annotation.
*/
public class Appearance extends com.belvovio.signature.internal.c.a.pd.internal.page.PageContent
{
	/**
	 Gets a boundary of the Annotation.
	*/
	private String boundary;
	/**
	 * Holds the raw attribute text without parsing; null when no Boundary attribute is present,
	 * and the last one wins if it repeats.
	 */
	public final String getBoundary()
	{
		return boundary;
	}
	
	final void setBoundary(String value)
	{
		boundary = value;
	}
	
	static Appearance read(XmlNode node)
	{
		Appearance appearance = new Appearance();
		readObjects(node, appearance);
		readBoundary(node, appearance);
		
		return appearance;
	}
	
	private static void readObjects(XmlNode node, Appearance appearance)
	{
		l0t<Object> items = new l0t<Object>();
		Iterator enumerator = node.getChildNodes().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				XmlNode obj = (XmlNode) enumerator.next();
				// The five checks are separate ifs rather than an else-if chain, so every child is
				// tested against all five names; each name leads to its own reader, and PageBlock
				// uses parse instead of read.
				if (l10l.lt(obj.getName(), "TextObject", (short) 5))
				{
					items.addItem(TextObject.read(obj));
				}
	
				if (l10l.lt(obj.getName(), "PathObject", (short) 5))
				{
					items.addItem(PathObject.read(obj));
				}
	
				if (l10l.lt(obj.getName(), "ImageObject", (short) 5))
				{
					items.addItem(ImageObject.read(obj));
				}
	
				if (l10l.lt(obj.getName(), "CompositeObject", (short) 5))
				{
					items.addItem(CompositeObject.read(obj));
				}
	
				if (l10l.lt(obj.getName(), "PageBlock", (short) 5))
				{
					items.addItem(PageBlock.parse(obj));
				}
			}
		}
		finally
		{
			if (TypeConverter.isInstance(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	
		// Items are set even when no child matched, so an appearance with no recognised children
		// still gets its items replaced.
		appearance.setItems(items.toArray(new Object[0]));
	}
	
	private static void readBoundary(XmlNode node, Appearance appearance)
	{
		Iterator enumerator = node.getAttributes().iterator();
		try
		{
			while (enumerator.hasNext())
			{
				XmlAttribute2 attr = (XmlAttribute2) enumerator.next();
				if (l10l.lt(attr.getName(), "Boundary", (short) 5))
				{
					appearance.setBoundary(attr.getValue());
				}
			}
		}
		finally
		{
			// Disposal in finally releases the attribute iterator even when reading a value
			// throws.
			if (TypeConverter.isInstance(enumerator, IDisposable.class))
			{
				((IDisposable) enumerator).dispose();
			}
		}
	}
}
