package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * A single data point query based on the type of geographic entity and its hierarchy id.
 */
public class GeoDataPointToEntityQuery extends ElementBase
{
    private int entityType;
    private String entityId;
    private static final KeywordTable ATTRIBUTES = new KeywordTable("entityType", "entityId");

    /**
     * Reads object structure from XML.
     *
     * @param reader The XML reader.
     */
    public GeoDataPointToEntityQuery(XmlReader reader)
    {
        this.setDefaults();
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String localName, String value)
            {
                switch (ATTRIBUTES.indexOf(localName))
                {
                    case 0:
                        GeoDataPointToEntityQuery.this.entityType = GeographicLevelValues.parse(value);
                        return true;
                    case 1:
                        GeoDataPointToEntityQuery.this.entityId = value;
                        return true;
                }
                return false;
            }
        });
        // No child elements are interpreted here; the rest of the element is handed to
        // readContent.
        readContent(reader);
    }

    /**
     * Initializes a new instance of the {@link GeoDataPointToEntityQuery GeoDataPointToEntityQuery} class.
     */
    public GeoDataPointToEntityQuery()
    {
        this.setDefaults();
    }

    private void setDefaults()
    {
        // entityType starts at 0 so an element without the attribute still has a value to format;
        // entityId has no default and stays null until read.
        this.entityType = 0;
    }

    /**
     * Writes object structure to the XML.
     *
     * @param prefix The namespace prefix to use.
     * @param writer The XML writer.
     * @param localName The element tag name.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // Both attributes are always written, with none of the default-skipping the other elements
        // use.
        writer.writeAttribute("entityType", GeographicLevelValues.format(this.entityType));
        writer.writeAttribute("entityId", this.entityId);
        writer.writeEndElement();
    }
}
