/*
 * Reads an element by skipping whatever it contains and writes it back as a bare start and end tag
 * under the caller's namespace and tag name, so any content it had is dropped.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;

/**
 * An element without attributes or children.
 */
public class EmptyElement
    extends ElementBase
{


    public EmptyElement(final XmlReader reader) {

        skipContent(reader);
    }

    public EmptyElement() {
    }

    @Override
    public void write(String namespace, XmlWriter writer, String tagName) {
        writer.writeStartElement(namespace, tagName, null);
        writer.writeEndElement();
    }

}
