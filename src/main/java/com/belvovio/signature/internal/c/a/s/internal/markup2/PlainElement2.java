/*
 * Models an element without attributes or content: reading passes it to the inherited readElement,
 * and writing emits only a matching start and end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PlainElement2 extends ElementBase
{
	public PlainElement2(final XmlReader reader)
	{
		super();
		this.readElement(reader);
	}

	public PlainElement2()
	{
		super();
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		writer.writeEndElement();
	}
}
