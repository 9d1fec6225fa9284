/*
 * Holds one boolean taken from an element's "val" attribute and writes it back as an empty
 * element. The value starts as true, and reading overwrites it only when "val" is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BoolValue extends ElementBase
{
	private boolean value;
	
	private final static KeywordTable attributeNames = new KeywordTable("val");
	
	public BoolValue(XmlReader reader)
	{
		this.initFields();
		readAttributes(reader, new ElementBase.AttributeHandler() 
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch(attributeNames.indexOf(name))
				{	
					case 0:
					{
						// LongFormatter.parseBoolean decides which texts count as true. Any other
						// attribute name returns false so readAttributes treats it as not handled.
						BoolValue.this.value = LongFormatter.parseBoolean(value);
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
	
	public BoolValue() 
	{
		this.initFields();
	}
	
	private void initFields()
	{
		this.value = true;
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name) 
	{
		writer.writeStartElement(prefix, name, null);
		// Only false is written, always as "0". True is the starting value, so a bare element
		// stands for it and a reader that starts at true restores it.
		if (!this.value)
		{
			writer.writeAttributeString("val", (this.value ? "1" : "0"));
		}
		writer.writeEndElement();
	}
}
