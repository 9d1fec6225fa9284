/*
 * Holds one numbered string value that is read from and written back to XML. The constructor takes
 * the numeric "idx" attribute and then the element's text, and writeElement emits them again in
 * the same shape.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IndexedValue extends ElementBase
{
	private long index;
	private String value;
	
	private static final KeywordTable indexKeys = new KeywordTable("idx");
	
	public IndexedValue(XmlReader reader)
	{
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)

			{
				// Only "idx" (keyword index 0) is handled here; returning false for any other
				// attribute leaves it to readAttributes.
				switch (indexKeys.indexOf(name))
				{
					case 0:
					{
						index = parseLong(value);
						return true;
					}
				}
				return false;
			}
		});
		// An empty element has no text, so value stays null.
		if (reader.isEmptyElement())
		{
			return;
		}
		reader.moveToNextElement();
		value = reader.readString();
	}
	
	public IndexedValue()
	{
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter xmlWriter, String elementName)

	{
		xmlWriter.writeStartElement(prefix, elementName, null);
		// idx is written every time, even when it is 0.
		xmlWriter.writeAttribute("idx", LongFormatter.formatLong(index));
		xmlWriter.writeText(value);
		xmlWriter.writeEndElement();
	}
	
	public final long getIndex()
	{
		return index;
	}
	
	public final void setIndex(long value)
	{
		index = value;
	}
	
	public final String getValue()
	{
		return value;
	}
	
	public final void setValue(String changedValue)
	{
		value = changedValue;
	}
}
