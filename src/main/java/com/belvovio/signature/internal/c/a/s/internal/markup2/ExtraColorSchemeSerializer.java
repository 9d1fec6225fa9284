/*
 * Reads three attributes of an element, an entity name, an entity id and a level code parsed
 * through GeographicLevelValues, and writes them back as an element with no children. Child
 * content is never kept: once the attributes are read, the rest of the element goes to
 * skipElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Element with entity name, entity id and entity type attributes.
 */
public class ExtraColorSchemeSerializer extends ElementBase {

    private String entityName;
    private String entityId;
    private int entityType;

    public ExtraColorSchemeSerializer(final XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        entityName = value;
                        return true;
                    case 1:
                        entityId = value;
                        return true;
                    case 2:
                        entityType = GeographicLevelValues.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // No child handler exists here, so any content inside the element is handed to skipElement
        // instead of being parsed.
        skipElement(reader);
    }

    public ExtraColorSchemeSerializer() {
        initDefaults();
    }

    private void initDefaults() {
        // Level code 0 applies when no entityType attribute is present.
        entityType = 0;
    }

    @Override
    public void write(String xmlNS, XmlWriter writer, String elementName) {
        writer.writeStartElement(xmlNS, elementName, null);
        // All three attributes are written on every call, whether or not they were read, with
        // entityType formatted from its code.
        writer.writeAttribute("entityName", entityName);
        writer.writeAttribute("entityId", entityId);
        writer.writeAttribute("entityType", GeographicLevelValues.format(entityType));
        writer.writeEndElement();
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            new String[] { "entityName", "entityId", "entityType" });

}
