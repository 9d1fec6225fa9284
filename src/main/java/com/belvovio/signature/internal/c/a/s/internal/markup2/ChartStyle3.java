/*
 * Keeps the optional "chart:style-name" attribute of an element as a string and lets readContent
 * take the rest of the element. When writing, it emits a start and end element that carries that
 * attribute only if it was set. Other attributes are declined by the handler returning false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartStyle3 extends ElementBase
{
	private String styleName;

	private final static KeywordTable attributeNames = new KeywordTable("chart:style-name");

	public ChartStyle3(XmlReader reader)
	{
		this.readAttributes(reader, new AttributeHandler()
		{	
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch(attributeNames.indexOf(name))
				{
					case 0:
					{
						styleName = value;
						return true;
					}
					default:
					{
						return false;
					}
				}
			}
		});
		this.readContent(reader);
	}
	
	public ChartStyle3() {}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
    {
		writer.writeStartElement(prefix, name, null);
		// Null means the attribute was absent or the no-arg constructor was used, so nothing is
		// written for it.
		if (this.styleName != null)
		{
			writer.writeAttributeString("chart:style-name", this.styleName);
		}
		writer.writeEndElement();
	}
}
