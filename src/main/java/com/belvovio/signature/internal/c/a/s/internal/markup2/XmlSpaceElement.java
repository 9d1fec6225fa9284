/*
 * Holds an element's text together with its space mode, which XmlSpaceMode converts between an
 * attribute string and an int. Mode 0 acts as unset: both constructors start with it, and write
 * leaves the xml:space attribute out for it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class XmlSpaceElement extends com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
{
	private int space;
	private String text;
	
	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable(
		"xml_Space");
	
	public XmlSpaceElement(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		initSpace();
		readAttributes(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.AttributeHandler(){ 
		@Override
		public boolean handleAttribute(String attrName, String value)
		{
			switch (attributeNames.indexOf(attrName))
			{
				case 0:
					space = XmlSpaceMode.parseMode(value);
					return true;
			}
			return false;
		}});
		if (reader.isEmptyElement())
		{
			return;
		}
		// Only the node right after the start tag is read, so content made of several nodes keeps
		// just the first node's value; a self-closing element returns earlier and leaves text
		// null.
		reader.read();
		text = reader.getValue();
	}
	
	public XmlSpaceElement()
	{
		initSpace();
	}
	
	private void initSpace()
	{
		space = 0;
	}
	
	@Override
	public void write(String nsPrefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(nsPrefix, name, null);
		if (space != 0)
		{
			writer.writeAttributeString("xml:space", XmlSpaceMode.formatMode(space));
		}
		// The text is written on every call, whether it was read, set or left at its initial
		// value.
		writer.writeString(text);
		writer.writeEndElement();
	}
	
	public final int getSpace()
	{
		return space;
	}
	public final void setSpace(int value)
	{
		space = value;
	}
	public final String getText()
	{
		return text;
	}
	public final void setText(String value)
	{
		text = value;
	}
}
