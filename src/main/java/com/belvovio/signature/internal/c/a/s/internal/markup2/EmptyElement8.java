/*
 * Models an element with no content of its own: the reader constructor hands everything to
 * readXml, and writing emits a start tag closed at once, with no attributes or children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class EmptyElement8 extends ElementBase
{
    public EmptyElement8(XmlReader xmlReader)
    {
        readXml(xmlReader);
    }

    public EmptyElement8()
    {
    }


    @Override
    public void writeElement(String elementName, XmlWriter writer, String localName)
    {
        writer.writeStartElement(elementName, localName, null);
        writer.writeEndElement();
    }
}
