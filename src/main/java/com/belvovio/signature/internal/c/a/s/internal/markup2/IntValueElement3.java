/*
 * Stores one int read from a "val" attribute through AxisMapper and writes it back as the only
 * attribute of an empty element. The reading constructor and setValue are the two ways to set it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IntValueElement3 extends ElementBase
{

	public IntValueElement3(XmlReader reader)
	{
		this.initDefaults();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String key, String s)
			{
				switch (VALUE_KEY.indexOf(key))
				{
					case 0:
						value = AxisMapper.parse(s);
						return true;
					default:
						return false;
				}
			}
		});
		this.readToEndElement(reader);
	}

	public IntValueElement3()
	{
		this.initDefaults();
	}

	private void initDefaults()
	{
		// 0 is the value kept when the attribute is missing. writeXml still emits it, because it
		// writes "val" unconditionally.
		value = 0;
	}

	@Override
	public void writeXml(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		writer.writeAttribute("val", AxisMapper.format(value));
		writer.writeEndElement();
	}

	private static final KeywordTable VALUE_KEY = new KeywordTable("val");

	public final int getValue()
	{
		return value;
	}

	public final void setValue(int value)
	{
		this.value = value;
	}

	private int value;
}
