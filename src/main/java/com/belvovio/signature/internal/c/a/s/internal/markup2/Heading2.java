/*
 * Reads and writes a heading element that carries text:id and text:outline-level attributes. The
 * reading constructor resets the defaults, fills the fields from the matching attributes and then
 * reads the content. writeElement writes the id and writes the outline level only when one was
 * set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.slides.ms.System.Xml.XmlReader;

public class Heading2 extends XmlElementBase {
    private String id;
    /**
     * 0xFFFFFFFF marks that no outline level is set. The field is a long so that every unsigned
     * 32-bit value fits without turning negative.
     */
    private long outlineLevel;

    private static final KeywordTable attributeNames = new KeywordTable(
        "text:id",
        "text:outline-level"
    );

    public Heading2(final XmlReader reader) {
        resetDefaults();

        readAttributes(reader,
            new AttributeHandler() {
                @Override
                public final boolean handle(String name, String value) {
                    switch (attributeNames.indexOf(name)) {
                        case 0:
                            {
                                id = value;
                                return true;
                            }
                        case 1:
                            {
                                outlineLevel = parseUnsignedInt(value);
                                return true;
                            }
                    }
                    return false;
                }
            }
        );

        readContent(reader);
    }

    public Heading2() {
        resetDefaults();
    }

    private void resetDefaults() {
        outlineLevel = 0xFFFFFFFFL;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The id is written without the null check that the outline level gets.
        writer.writeAttributeString("text:id", id);
        // Only the low 32 bits are compared with the marker. For example, a parsed level of 3 is
        // written as "3", while the default 0xFFFFFFFF leaves the attribute out.
        if ((outlineLevel & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttributeString("text:outline-level", LongFormatter.format(outlineLevel));
        }
        writer.writeEndElement();
    }
}
