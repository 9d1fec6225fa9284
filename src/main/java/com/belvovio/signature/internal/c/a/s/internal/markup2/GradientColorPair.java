/*
 * Holds two color strings read from the tocolor and fromcolor attributes and writes them back as
 * attributes of the same names. The values are kept as plain text, with no parsing. Anything else
 * in the element is left to readContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class GradientColorPair extends ElementBase {
    public GradientColorPair(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // The table is matched against attribute names: index 0 is tocolor and index 1 is
                // fromcolor. Any other attribute is reported as unhandled.
                switch (childNames.indexOf(name)) {
                    case 0:
                        GradientColorPair.this.toColor = value;
                        return true;
                    case 1:
                        GradientColorPair.this.fromColor = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public GradientColorPair() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Both attributes are written unconditionally, tocolor first, even when a constructor or
        // setter left them unset.
        writer.writeAttributeString("tocolor", toColor);
        writer.writeAttributeString("fromcolor", fromColor);
        writer.writeEndElement();
    }

    public final String getToColor() {
        return this.toColor;
    }

    public final void setToColor(String toColor) {
        this.toColor = toColor;
    }

    public final String getFromColor() {
        return this.fromColor;
    }

    public final void setFromColor(String fromColor) {
        this.fromColor = fromColor;
    }

    private String toColor;
    private String fromColor;

    /**
     * The order of the entries fixes the case numbers in the reading constructor.
     */
    private static final KeywordTable childNames = new KeywordTable("tocolor", "fromcolor");
}
