package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

/**
 * Element class with no content.
 * 
 */
public class EmptyElement3 extends ElementBase
{
    /**
     * Initializes a new instance of the EmptyElement3 class.
     * 
     * @param reader XML reader to load element from.
     */
    public EmptyElement3(XmlReader reader)
    {
        // readContent consumes the element; its attributes and children are not kept.
        readContent(reader);
    } 

    /**
     * Initializes a new instance of the EmptyElement3 class.
     */
    public EmptyElement3()
    {
    } 

    /**
     * Always writes an empty element with no attributes, so anything present in the loaded element
     * is not written back.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        writer.writeEndElement();
    } 
}
