/*
 * Keeps a single string from the value attribute of an element and writes it back as the element's
 * only attribute, discarding any child content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Defines a string value of this property.
 * 
 */
public class ValueElement5 extends ElementBase
{
	private String value;

	private static final KeywordTable attributeNames = new KeywordTable("value");

	public ValueElement5(XmlReader reader)
	{
		parseAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value) {
				switch (attributeNames.lookup(name))
				{
					case 0:
						ValueElement5.this.value = value;
						return true;
						
					default:
						return false;
				}
			}
		});
		// skipContent consumes whatever lies inside the element, so nested content is not kept and
		// is not written back.
		skipContent(reader);
	}

	public ValueElement5()
	{
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// The value attribute is written whether or not a value was parsed or set.
		writer.writeAttribute("value", value);
		writer.writeEndElement();
	}

	public final String getValue() { return value; }
	public final void setValue(String value) { this.value = value; }
}
