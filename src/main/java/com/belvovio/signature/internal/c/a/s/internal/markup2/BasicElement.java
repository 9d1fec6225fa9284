package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.vendor.office.compat.ms.System.Xml.XmlReader;

/// <summary>
/// An element without attributes or child elements.
/// </summary>
public class BasicElement extends XmlElementBase
{
    /**
     * Creates an instance
     */
    public BasicElement(XmlReader reader)
    {
        // No attributes are read here. readContent is left to deal with whatever the element
        // contains.
        readContent(reader);
    }

    /**
     * Creates an instance
     */
    public BasicElement()
    {
    }

    /**
     * Writes the XML element to a writer.
     * @param writer Xml writer
     * @param localName The local name.
     * @param prefix Prefix string.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // Always writes an empty element, whatever the source element held.
        writer.writeStartElement(prefix, localName, null);
        writer.endElement();
    }
}
