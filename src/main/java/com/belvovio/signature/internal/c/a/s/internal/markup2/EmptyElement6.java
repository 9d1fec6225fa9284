/*
 * Represents an element whose attributes and content skipElement discards on read; write always
 * emits it as an empty start and end pair with the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class EmptyElement6 extends com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
{
	
	public EmptyElement6(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		skipElement(reader);
	}
	
	public EmptyElement6()
	{}
	
	@Override
	public void write(String nsPrefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(nsPrefix, name, null);
		writer.writeEndElement();
	}
}
