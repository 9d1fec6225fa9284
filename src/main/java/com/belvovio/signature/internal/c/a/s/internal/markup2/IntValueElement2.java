/*
 * Holds a single int "val" attribute, and SidePositions converts its text form in both directions.
 * Neither constructor sets a default, so the value starts at 0 and stays 0 when the attribute is
 * absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IntValueElement2 extends ElementBase
{
	private int value;

	public IntValueElement2(XmlReader reader)
	{	
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String attrValue)
			{
				switch (attrKeys.indexOf(name))
				{
					case 0:
						value = SidePositions.parse(attrValue);
						return true;
				}
				return false;
			}
		});

		readElements(reader);
	}

	public IntValueElement2()
	{}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		// Unlike the sentinel-based elements, this attribute is always written, so a value of 0 is
		// emitted through SidePositions.format rather than omitted.
		writer.writeAttribute("val", SidePositions.format(this.value));

		writer.writeEndElement();
	}

	private static final KeywordTable attrKeys = new KeywordTable(
		"val");

	/**
	 Gets the value.
	*/
	public final int getValue()
	{
		return value;
	}

	/**
	 Sets the value.
	*/
	public final void setValue(int setValue)
	{
		value = setValue;
	}
}
