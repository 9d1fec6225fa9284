/*
 * Holds one lock-type code that SdtLockType parses from the attribute matched by VALUE_KEY.
 * writeXml writes the code back as "w:val" on an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WValueElement extends ElementBase
{

	public WValueElement(final XmlReader reader)
	{
		this.resetValue();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String key, String s)
			{
				switch (VALUE_KEY.indexOf(key))
				{
					case 0:
						value = SdtLockType.parseLockType(s);
						return true;
					default:
						return false;
				}
			}
		});
		this.readToEndElement(reader);
	}

	public WValueElement()
	{
		this.resetValue();
	}

	private void resetValue()
	{
		// 0 is the unset state: it is what remains when the attribute is missing, and writeXml
		// leaves the attribute out for it.
		value = 0;
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		// When the code is 0, the element is written with no attributes at all.
		if (value != 0)
		{
			writer.writeAttribute("w:val", SdtLockType.formatLockType(value));
		}
		writer.writeEndElement();
	}

	private static final KeywordTable VALUE_KEY = new KeywordTable("w_Val");
	private int value;
}
