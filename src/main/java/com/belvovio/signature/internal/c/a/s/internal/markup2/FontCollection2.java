/*
 * Holds an optional count attribute and an ordered list of font children, read from or written to
 * XML. count uses 0xFFFFFFFF as an absent marker, so the attribute is written only when it was
 * read or set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class FontCollection2 extends ElementBase
{
	private long count;
	private List<Font2> fonts;
	
	private static final KeywordTable NAMES = new KeywordTable("count", "font");

	public FontCollection2(XmlReader xr)
	{
		initFields();
		parseAttributes(xr, new AttributeHandler()
		{
			@Override
			public boolean handle(String namespace, String value)
			{
				// One NAMES table serves both passes: only index 0 is accepted as an attribute and
				// only index 1 as a child. A child named count or an attribute named font
				// therefore returns false.
				switch (NAMES.indexOf(namespace))
				{
					case 0: /* count */
						count = ElementBase.parseUnsignedInt(value);
						return true;
				}
				return false;
			}
		});
		parseChildren(xr, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader)
			{
				switch (NAMES.indexOf(reader.getLocalName()))
				{
					case 1: /* font */
						Font2 rFont = new Font2(reader);
						fonts.addItem(rFont);
						return true;
				}
				return false;
			}
		});
	}

	public FontCollection2()
	{
		initFields();
	}
	
	private void initFields()
	{
		// Sentinel meaning no count attribute was read.
		count = 0xffffffffL;
		fonts = new List<Font2>();
	}

	@Override
	public void writeElement(String ns, XmlWriter w, String name)
	{
		// Only the low 32 bits are compared. For example, count 3 writes count="3", while the
		// default 0xFFFFFFFF writes no attribute.
		w.writeStartElement(ns, name, null);
		// <count> attribute:
		if ((count & 0xFFFFFFFFL) != 0xFFFFFFFFL)
			w.writeAttributeString("count", LongFormatter.format(count));
		// Fonts are written in stored order with the ssml prefix; the iterator is disposed in
		// finally if it implements IDisposable.
		Iterator<Font2> iterator = fonts.iterator();
		try
		{
			while (iterator.hasNext())
				iterator.next().writeElement("ssml", w, "font");
		}
		finally
		{
			if (TypeHelper.isInstance(iterator, IDisposable.class))
				((IDisposable) iterator).dispose();
		}
		w.writeEndElement();
	}
}
