/*
 * Holds one byte attribute named "val" and reads it from, or writes it back to, an XML element
 * that has no body of its own. Both constructors first load the default of 30. The reading
 * constructor then overwrites that default only when a "val" attribute is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ByteValueElement2 extends ElementBase
{
	private byte value;

	public ByteValueElement2(XmlReader reader)
	{	
		resetDefaults();
		
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String attrValue)
			{
				switch (attrKeys.indexOf(name))
				{
					case 0:
						value = LongFormatter.parseByte(attrValue);
						return true;
				}
				return false;
			}
		});

		readElements(reader);
	}

	public ByteValueElement2()
	{
		
		resetDefaults();
	}
	
	private void resetDefaults()
	{
		value = 30;
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		// Only the low eight bits are compared, so a stored 30 is left out, and reading "val=30"
		// writes back the same as reading no attribute.
		if ((this.value & 255) != 30)
			writer.writeAttribute("val", LongFormatter.formatUnsigned(this.value));

		writer.writeEndElement();
	}

	private static final KeywordTable attrKeys = new KeywordTable(
		"val");

	/**
	 Gets the value.
	*/
	public final byte getValue()
	{
		return value;
	}

	/**
	 Sets the value.
	*/
	public final void setValue(byte setValue)
	{
		value = setValue;
	}
}
