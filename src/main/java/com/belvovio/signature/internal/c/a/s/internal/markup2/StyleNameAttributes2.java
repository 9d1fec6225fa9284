/*
 * Holds up to four style-name attributes of one element: the table and text style names and their
 * paragraph style names. The reading constructor copies each recognized attribute into its field,
 * then calls skipElement on the reader. writeTo writes back only the fields that are not null. It
 * uses the same qualified attribute names that were matched when reading.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StyleNameAttributes2 extends ElementBase {

    private String styleName;
    private String paragraphStyleName;
    private String textStyleName;
    private String textParagraphStyleName;
    /**
     * Names are matched as full strings that include the prefix, for example "table:style-name".
     * The index from 0 to 3 then picks the field to set.
     */
    private static final KeywordTable tagNames =
            new KeywordTable("table:style-name", "table:paragraph-style-name", "text:style-name",
                    "text:paragraph-style-name");

    public StyleNameAttributes2(final XmlReader reader) {
        parseAttributes(
                reader,
                new ElementBase.AttributeHandler() {
                    @Override
                    public boolean handle(String name, String value) {
                        switch (StyleNameAttributes2.tagNames.indexOf(name)) {
                            case 0: // table:style-name

                                styleName = value;
                                return true;

                            case 1: // table:paragraph-style-name

                                paragraphStyleName = value;
                                return true;

                            case 2: // text:style-name

                                textStyleName = value;
                                return true;

                            case 3: // text:paragraph-style-name

                                textParagraphStyleName = value;
                                return true;

                            default:
                                // Any other attribute is reported as not handled and is not
                                // stored.
                                return false;
                        }
                    }
                }
        );
        // This is called after the attributes are read, because no child handler is set up for
        // this element.
        skipElement(reader);
    }

    /**
     * All four names start null, so an empty instance writes a bare element with no attributes.
     */
    public StyleNameAttributes2() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // Only the names that are set are written.
        if (styleName != null)
            writer.writeAttributeString("table:style-name", styleName);
        if (paragraphStyleName != null)
            writer.writeAttributeString("table:paragraph-style-name", paragraphStyleName);
        if (textStyleName != null)
            writer.writeAttributeString("text:style-name", textStyleName);
        if (textParagraphStyleName != null)
            writer.writeAttributeString("text:paragraph-style-name", textParagraphStyleName);
        writer.writeEndElement();
    }

    /**
     * Only the table and text style names have getters. The two paragraph style names are kept
     * only so they can be written back.
     */
    public final String getStyleName() {
        return styleName;
    }

    public final String getTextStyleName() {
        return textStyleName;
    }
}
