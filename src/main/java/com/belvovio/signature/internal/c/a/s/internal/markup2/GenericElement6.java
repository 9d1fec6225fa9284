/*
 * Represents an element whose attributes and content are ignored: reading skips all content, and
 * writing emits only an empty element under the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class GenericElement6 extends ElementBase
{
    public GenericElement6(XmlReader reader)
    {
        super();
        skipContent(reader);
    }

    public GenericElement6()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        writer.writeEndElement();
    }
}
