/*
 * Reads and writes an element carrying an entityType and an entityId attribute. entityType is kept
 * as an int through GeographicLevelValues.parse and turned back into text with
 * GeographicLevelValues.format on write.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class EntityReference2 extends ElementBase {
    private int entityTypeValue;
    private String entityId;
    private static final KeywordTable attributeNames = new KeywordTable("entityType", "entityId");

    public EntityReference2 (XmlReader reader) {
        // Defaults are set before reading, so an input without entityType keeps 0.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch (EntityReference2.attributeNames.indexOf(attributeName)) {
                    case 0:
                        entityTypeValue = GeographicLevelValues.parse(attributeValue);
                        return true;
                    case 1:
                        entityId = attributeValue;
                        return true;
                }
                // Unmatched attribute names return false, which leaves their handling to
                // readAttributes.
                return false;
            }
        });
        // Only attributes are read here; no child elements are parsed.
        finishReading(reader);
    }

    public EntityReference2() {
        initDefaults();
    }

    private void initDefaults() {
        entityTypeValue = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.startElement(prefix, localName, 
            null);
        writer.writeAttribute("entityType", GeographicLevelValues.format(entityTypeValue));
        // Both attributes are written unconditionally, with no null or default check.
        writer.writeAttribute("entityId", entityId);
        writer.finish();
    }
}
