package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

/// <summary>
/// Represents plain element which has no specific content.
/// </summary>
public class PlainElement extends XmlElementBase
{
    /**
     * Initializes a new instance of the {@link PlainElement} class.
     *
     * @param reader the data reader to read the element from.
     */
    public PlainElement(XmlReader reader)
    {
        // readContent consumes the element, but its attributes and children are not kept.
        this.readContent(reader);
    }

    /**
     * Initializes a new instance of the {@link PlainElement} class.
     */
    public PlainElement()
    {
    }

    @Override
    public void writeTo(String elementName, XmlWriter writer, String namespaceUri)
    {
        // Always writes an empty element, so any content read in is dropped on output.
        writer.writeStartElement(elementName, namespaceUri, null);

        writer.writeEndElement();
    }
}
