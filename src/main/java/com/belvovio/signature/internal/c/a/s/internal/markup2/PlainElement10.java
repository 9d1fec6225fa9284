package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * An element whose attributes and content are not kept. Reading consumes the whole element, and
 * writing always produces an empty element.
 */
public class PlainElement10 extends XmlElementBase
{
	/**
	 Initializes a new instance of the PlainElement10 class, reading the element from the provided reader.

	@param reader A reader positioned on the element.
	*/
	public PlainElement10(XmlReader reader)
	{
		// Advances the reader past this element so the caller continues at the next node.
		read(reader);
	}

	/**
	 Initializes a new instance of the PlainElement10 class.
	*/
	public PlainElement10()
	{
	}

	@Override
	public void writeTo(String nodeName, XmlWriter writer, String nsPrefix)
	{
		writer.writeStartElement(nodeName, nsPrefix, null);
		writer.writeEndElement();
	}
}
