/*
 * Carries one optional gapWidth attribute, kept as raw text. Reading fills it from the attribute
 * and hands the rest of the element to readContent. Writing emits the attribute only when it has
 * been set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GapWidthElement extends ElementBase {
    public GapWidthElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // Stored as given, with no parsing or range check, so writeTo returns
                        // exactly the text that was read.
                        GapWidthElement.this.gapWidth = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public GapWidthElement() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Null unless the input had gapWidth or setGapWidth was called. Without it the element is
        // written with no attributes.
        if (gapWidth != null) {
            writer.writeAttributeString("gapWidth", gapWidth);
        }
        writer.writeEndElement();
    }

    public final void setGapWidth(String gapWidth) {
        this.gapWidth = gapWidth;
    }

    private String gapWidth;

    private static final KeywordTable attributeNames = new KeywordTable("gapWidth");
}
