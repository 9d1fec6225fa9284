/*
 * Consumes an element's content through the inherited readContent without keeping anything, and
 * writes it back as an empty element under the given prefix and local name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class ContainerElement extends ElementBase
{
	public ContainerElement(XmlReader reader)
	{
		readContent(reader);
	}
	
	public ContainerElement()
	{
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		writer.writeEndElement();
	}
}
