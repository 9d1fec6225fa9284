package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>Element without attributes or children.</p>
 */
public class NoOpElement extends ElementBase
{
    /**
     * <p>Initializes a new instance of the {@link NoOpElement} class</p> during parsing from XML
     * content.
     * 
     * @param reader XmlReader to read element from.
     */
    public NoOpElement(XmlReader reader)
    {
        // This class has no fields, so nothing read from the element is written back by writeTo.
        this.readContent(reader);
    }

    /**
     * <p>Initializes a new instance of the {@link NoOpElement} class.</p>
     */
    @SuppressWarnings("deprecation")
    public NoOpElement()
    {
    }

    /**
     * <p>Saves element to the specified <see cref="Markup.Writing.Xml .XmlWriter">XmlWriter</see>.</p>
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        // Always writes an empty element with no attributes or children, regardless of what was
        // parsed.
        writer.writeStartElement(prefix, name, null);
        writer.writeEndElement();
    }
}
