/*
 * Holds a single shape id, read from the spid attribute, and writes it back as an element in a
 * fixed compatibility namespace. The reading constructor skips the element's content after reading
 * the attribute. writeXml uses the com prefix and the namespace URI regardless of the rootName
 * passed in. The id can also be read and set through the accessors.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 Compatiblity Shape
*/

public class ShapeRef extends ElementBase
{
    /**
     Shape ID
    */
    private String shapeId;

    /**
     * Only spid is recognized; any other attribute is reported as unhandled.
     */
    private static final KeywordTable attributeNames = new KeywordTable("spid");

    /**
     Initializes a new instance of the ShapeRef class.
     @param reader The reader.
    */
    public ShapeRef(XmlReader reader)
    {
        parseAttributes(reader, new ShapeRef.AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        shapeId = value;
                        return true;
                    }
                    default:
                    {
                        return false;
                    }
                }
            }
        });

        // Nested content is skipped, so the element contributes nothing but its spid.
        skipContent(reader);
    }

    /**
     Initializes a new instance of the ShapeRef class.
    */
    public ShapeRef()
    {
    }

    @Override
    public void writeXml(String rootName, XmlWriter writer, String elementName)
    {
        // The rootName parameter is not used: the prefix and the namespace here are fixed.
        writer.writeStartElement("com", elementName, "http://schemas.openxmlformats.org/drawingml/2006/compatibility");

        // spid has no null check, so on an instance built with the no-argument constructor it is
        // null unless setShapeId was called.
        writer.writeAttribute("spid", this.shapeId);

        writer.writeEndElement();
    }

    /**
     * Gets or sets the shape id.
     * @return String id.
     */
    public final String getShapeId()
    {
        return this.shapeId;
    }
    public final void setShapeId(String value)
    {
        this.shapeId = value;
    }
}
