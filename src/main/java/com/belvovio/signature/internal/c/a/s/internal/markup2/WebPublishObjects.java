/*
 * Holds an optional count attribute and an ordered list of webPublishObject children, reads both
 * from the reader, and writes them back under the "ssml" prefix. The KeywordTable names serve both
 * passes: index 0 is accepted only as an attribute and index 1 only as a child element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class WebPublishObjects extends ElementBase
{
	/**
	 * Unsigned 32-bit value kept in a long. 4294967295 (0xFFFFFFFF) marks it as not set.
	 */
	private long count;
	private List<WebPublishObject> webPublishObjects;
	private final static com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("count", "webPublishObject");

	public WebPublishObjects(final XmlReader reader)
	{
		initDefaults();

		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						count = parseUnsignedInt(value);
						return true;
					default:
						return false;
				}
			}
		});

		readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handleChild(XmlReader element)
			{
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					// Each webPublishObject child is appended in document order, and repeats are
					// kept.
					case 1:
						WebPublishObject publishObject = new WebPublishObject(reader);
						webPublishObjects.addItem(publishObject);
						return true;
					default:
						return false;
				}
			}
		});
	}

	public WebPublishObjects()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		count = 4294967295L;
		webPublishObjects = new List<WebPublishObject>();
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		// Only the low 32 bits are compared with the marker, so a count of -1L, whose low 32 bits
		// are all ones, is also left out.
		if ((count & 0xFFFFFFFFL) != 4294967295L)
		{
			writer.writeAttribute("count", LongFormatter.toXmlString(count));
		}

		Iterator<WebPublishObject> iterator = webPublishObjects.iterator();
		try
		{
			while (iterator.hasNext())
			{
				WebPublishObject publishObject = iterator.next();
				publishObject.writeTo("ssml", writer, "webPublishObject");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		writer.writeEndElement();
	}
}
