/*
 * Reads and writes a pivot cache reference: a numeric cacheId and a relationship id taken from
 * r:id. The reading constructor parses both attributes through readAttributes and then calls
 * readContent. writeElement always writes both attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PivotCacheReference extends XmlElementBase {
    // The cache identifier.
    private long cacheId;

    // The relationship identifier.
    private String relationshipId;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("cacheId", "r:id");

    // / Initializes a new instance of the <see cref="PivotCacheReference"/> class.
    public PivotCacheReference(XmlReader reader) {

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        // cacheId is a long. When the attribute is absent it keeps the field
                        // default of 0, and 0 is then written.
                        cacheId = XmlElementBase.parseLong(value);
                        return true;
                    case 1:
                        relationshipId = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public PivotCacheReference() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        writer.writeAttribute("cacheId", LongFormatter.formatLong(cacheId));

        // The r prefix is declared on this element only when the writer has no prefix for the
        // relationships namespace yet. An outer declaration is therefore reused, and r:id still
        // resolves.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeFullAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

        writer.writeAttribute("r:id", relationshipId);

        writer.writeEndElement();
    }
}
