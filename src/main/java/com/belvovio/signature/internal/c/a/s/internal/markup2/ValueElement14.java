/*
 * Reads and writes an element carrying a single integer value attribute that defaults to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueElement14 extends ElementBase
{
	private int value;
	
	public ValueElement14(XmlReader reader)
	{
		resetValue();
		readAttributes(reader,
			new AttributeHandler()
			{
				@Override
				public boolean handle(String prefix, String val)
				{
					// The first argument is matched against w_Val, the only name in the table; any
					// other attribute is not claimed.
					switch (names.indexOf(prefix))
					{
						case 0:
							value = LongFormatter.parseInt(val);
							return true;
						default:
							return false;
					}
				}
			}
		);
		
		readContent(reader);
	}
	
	public ValueElement14()
	{
		resetValue();
	}
	
	private void resetValue()
	{
		value = 0;
	}
	
	private static final KeywordTable names =
		new KeywordTable("w_Val");
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// Zero is both the default and the omitted value, so 5 is written as w:val="5", while 0
		// gives a bare element that reads back as 0.
		if (value != 0)
			writer.writeAttributeString("w:val", LongFormatter.format(value));
		writer.writeEndElement();
	}
}
