/*
 * Reads an element through the inherited readXml and writes it back as an empty element with the
 * given prefix and name, carrying no attributes or children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GenericPart extends ElementBase
{
	public GenericPart(XmlReader reader)
	{
		readXml(reader);
	}

	public GenericPart()
	{
	}

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        writer.writeEndElement();
    }
}
