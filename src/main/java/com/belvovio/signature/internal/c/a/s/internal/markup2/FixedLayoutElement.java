/*
 * Models the fixedLayout choice that SummaryZoom stores as its layout. It reads through readFrom
 * and always writes an empty start and end tag pair with the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class FixedLayoutElement extends XmlElementBase
{
    public FixedLayoutElement(XmlReader reader)
    {
        readFrom(reader);
    }
    
    public FixedLayoutElement()
    {
    }
    
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        writer.writeEndElement();
    }
}
