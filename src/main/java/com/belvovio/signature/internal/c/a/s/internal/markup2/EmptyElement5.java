/*
 * Models an element with no stored attributes or children. The reading constructor hands the
 * reader to readFrom and keeps nothing, and writeElement always emits an empty start and end pair
 * under the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.common.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class EmptyElement5 extends ElementBase
{
    public EmptyElement5(XmlReader reader)
    {
        readFrom(reader);
    }

    public EmptyElement5()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        writer.writeEndElement();
    }
}
