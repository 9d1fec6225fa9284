package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Base element class with an identifier.
 * 
 */
public class IdentifiedElement extends ElementBase
{
    private String id;

    /**
     * id is the only attribute recognized; any other attribute returns false and goes to the base
     * handler.
     */
    private static final KeywordTable attributeNames = new KeywordTable("id");

    /**
     * Initializes a new instance of the IdentifiedElement class.
     * 
     * @param reader XML reader to load the element from.
     */
    public IdentifiedElement(XmlReader reader)
    {
        // Use attribute handler from base class
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value)
            {
                switch (attributeNames.lookup(name))
                {
                    case 0:
                        id = value;
                        return true;
                    default:
                        return false;
                }
            } 
        });

        // Consumes the element after its attributes; children are not kept.
        readContent(reader);
    } 

    /**
     * Initializes a new instance of the IdentifiedElement class.
     */
    public IdentifiedElement()
    {
    } 

    /**
     * Writes only the id attribute, and only when it is set.
     */
    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        if (id != null)
            writer.writeAttribute("id", id);

        writer.writeEndElement();
    } 

    /**
     * Gets or sets the identifier.
     */
    public final String getId()
    {
        return id;
    } 

    public final void setId(String value)
    {
        id = value;
    } 
}
