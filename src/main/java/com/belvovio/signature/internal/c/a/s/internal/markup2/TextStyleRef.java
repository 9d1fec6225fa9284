/*
 * Carries up to four style-name references: table and text names for a style and for a paragraph
 * style, read from attributes and written back under their own prefixes. The element body is
 * passed to readContent after the attributes, and none of it is stored in these fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

@SuppressWarnings("unused")
public class TextStyleRef extends ElementBase {

    private String tableStyleName;
    private String tableParagraphStyleName;
    private String textStyleName;
    private String textParagraphStyleName;
    /**
     * Positions 0 to 3 are the case labels in the attribute handler.
     */
    private static final KeywordTable attributeNames = new KeywordTable("table:style-name",
            "table:paragraph-style-name", "text:style-name", "text:paragraph-style-name");

    public TextStyleRef(XmlReader reader) {
        class AttributeHandler_1 implements AttributeHandler {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        tableStyleName = value;
                        return true;
                    case 1:
                        tableParagraphStyleName = value;
                        return true;
                    case 2:
                        textStyleName = value;
                        return true;
                    case 3:
                        textParagraphStyleName = value;
                        return true;
                    // Any other attribute returns false and leaves all four names unchanged.
                    default:
                        return false;
                }
            }
        }
        readAttributes(reader, new AttributeHandler_1());
        // The element body goes to readContent only after the attributes have been read.
        readContent(reader);
    }

    /**
     * With no names set, writeElement emits an empty element with no attributes.
     */
    public TextStyleRef() {
    }

    @Override
    public void writeElement(String namespace, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespace, elementName, null);
        // Only attributes that were set are written.
        if (tableStyleName != null)
            writer.writeAttribute("table:style-name", tableStyleName);
        if (tableParagraphStyleName != null)
            writer.writeAttribute("table:paragraph-style-name", tableParagraphStyleName);
        if (textStyleName != null)
            writer.writeAttribute("text:style-name", textStyleName);
        if (textParagraphStyleName != null)
            writer.writeAttribute("text:paragraph-style-name", textParagraphStyleName);
        writer.writeEndElement();
    }

    /**
     * Only the table and text style names have getters; the two paragraph style names are
     * reachable only through writeElement.
     */
    public final String getTableStyleName() {
        return tableStyleName;
    }

    public final String getTextStyleName() {
        return textStyleName;
    }
}
