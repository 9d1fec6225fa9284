/*
 * Holds four optional style-name references, two under table: and two under text:, each stored as
 * raw text. The reader constructor records each attribute by its position in ATTRIBUTES and then
 * reads the remaining content. writeAttributes writes the element back with only the attributes
 * that were present, and two of the four names are exposed through getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StyleRefElement extends ElementBase {
    private String styleName;

    private String paragraphStyleName;

    private String textStyleName;

    private String textParagraphStyleName;

    /**
     * Order must match the case numbers in the reader constructor, from index 0 table:style-name
     * through index 3 text:paragraph-style-name.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable("table:style-name", "table:paragraph-style-name", "text:style-name", "text:paragraph-style-name");

    /**
     * Leaves all four names null, so writeAttributes emits an element without attributes.
     */
    public StyleRefElement() {
    }

    public StyleRefElement(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String ns, String value) {
                switch (ATTRIBUTES.indexOf(ns)) {
                    case 0:
                        styleName = value;
                        return true;
                    case 1:
                        paragraphStyleName = value;
                        return true;
                    case 2:
                        textStyleName = value;
                        return true;
                    case 3:
                        textParagraphStyleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    @Override
    public void writeAttributes(String ns, XmlWriter writer, String localName) {
        writer.writeStartElement(ns, localName, null);
        // Only attributes that were read (non-null) are written.
        if (styleName != null) writer.writeAttribute("table:style-name", styleName);
        if (paragraphStyleName != null) writer.writeAttribute("table:paragraph-style-name", paragraphStyleName);
        if (textStyleName != null) writer.writeAttribute("text:style-name", textStyleName);
        if (textParagraphStyleName != null) writer.writeAttribute("text:paragraph-style-name", textParagraphStyleName);
        writer.writeEndElement();
    }

    /**
     * Returns the table:style-name value, not text:style-name; null when the attribute was absent.
     */
    public final String getStyleName() {
        return styleName;
    }

    /**
     * Returns the text:style-name value, or null if it was not read.
     */
    public final String getTextStyleName() {
        return textStyleName;
    }
}
