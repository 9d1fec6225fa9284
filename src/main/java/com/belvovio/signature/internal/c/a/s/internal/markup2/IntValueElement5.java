/*
 * Wraps one int carried in a "val" attribute, converted through CrossBetweenValues when reading
 * and writing. The value is -1 until an attribute is read or setValue is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IntValueElement5 extends ElementBase
{
	private int value;
	private static final KeywordTable valueKey = new KeywordTable("val");

	public IntValueElement5(XmlReader reader)
	{
		this.initValue();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attrValue)
			{
				switch (valueKey.indexOf(attrName))
				{

					case 0:
						// The attribute text is turned into an int code by parseCrossBetween; it
						// is not parsed as a number.
						value = CrossBetweenValues.parseCrossBetween(attrValue);
						return true;
					default:
						return false;

				}
			}
		});
		this.readRemaining(reader);
	}

	public IntValueElement5()
	{
		this.initValue();
	}

	private void initValue()
	{
		this.value = -1;
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		// "val" is always written, even while the value is still the initial -1.
		writer.writeAttribute("val", CrossBetweenValues.formatCrossBetween(this.value));

		writer.writeEndElement();
	}

	public final int getValue()
	{
		return value;
	}

	public final void setValue(int value)
	{
		this.value = value;
	}

}
