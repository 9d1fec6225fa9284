/*
 * Holds up to four style-name references taken from attributes: for tables and for text, each with
 * a plain and a paragraph variant. The reading constructor matches each attribute name through a
 * table, stores its value, then calls readContent on the reader. writeElement emits an element
 * carrying whichever names are set. Only the table and text style names have getters, and the
 * class has no setters, so values can come only from reading.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StyleReferences extends XmlElementBase {
    private String tableStyleName;
    private String tableParagraphStyleName;
    private String textStyleName;
    private String textParagraphStyleName;
    /**
     * Each index maps to one field in the handler, so a new name needs a matching case at its
     * position.
     */
    private static final KeywordTable attributeNames = new KeywordTable("table:style-name", "table:paragraph-style-name", "text:style-name", "text:paragraph-style-name");

    public StyleReferences(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Any other attribute name returns false and is not stored.
                switch (attributeNames.indexOf(name)) {
                    case 0: // table:style-name
                        tableStyleName = value;
                        return true;
                    case 1: // table:paragraph-style-name
                        tableParagraphStyleName = value;
                        return true;
                    case 2: // text:style-name
                        textStyleName = value;
                        return true;
                    case 3: // text:paragraph-style-name
                        textParagraphStyleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Called only after the attributes are handled, as DrawFrame2 also does.
        readContent(reader);
    }

    /**
     * Leaves all four names null, so writeElement emits an element with no attributes.
     */
    public StyleReferences() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Attributes are written in this fixed order. Unset ones are null and left out.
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

    public final String getTableStyleName() {
        return tableStyleName;
    }

    public final String getTextStyleName() {
        return textStyleName;
    }
}
