/*
 * Reading passes the whole element to readContent and keeps nothing from it, so any attributes or
 * children in the input are dropped on a round trip. Writing gives an empty element under the
 * requested prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

/**
 * An element that is written without attributes or children.
 * 
 */
public class GenericElement extends ElementBase
{
	public GenericElement(XmlReader reader)
	{
		readContent(reader);
	}
	
	public GenericElement()
	{
	}
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		writer.writeEndElement();
	}
}
