/*
 * Holds the xlink:href attribute of an element. Reading takes that one attribute and hands the
 * rest of the element to readContent, and writing produces the element with just that attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * The hyperlink class
 *
 */
public class HyperlinkRef extends ElementBase
{
	private String href;
	
	public HyperlinkRef(XmlReader reader)
	{
		readAttributes(reader, new AttributeHandler() { @Override public boolean handle(String name, String value)
		{
			switch (attributeNames.indexOf(name))
			{
				case 0:
					// The value is stored exactly as read.
					href = value;
					return true;
				default:
					return false;
			}
		}});
		
		readContent(reader);
	}
	
	public HyperlinkRef()
	{
	}
	
	private static final KeywordTable attributeNames = new KeywordTable(
		"xlink:href");
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		// This is written without a null check, so an instance from the parameterless constructor
		// passes a null href here.
		writer.writeAttribute("xlink:href", this.href);
		
		writer.writeEndElement();
	}
}
