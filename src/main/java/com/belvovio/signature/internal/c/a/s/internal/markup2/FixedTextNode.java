/*
 * Parses an element that may carry a text:fixed flag and text content, and serialises it again.
 * Attributes are read first through a handler. Then, unless the element is empty, text is gathered
 * until the matching end tag while child elements are skipped whole. On output the flag appears
 * only if it was read, followed by the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedTextNode extends ElementBase {
    /**
     * Holds -1, set as (byte) 255, until a text:fixed attribute is parsed. writeElement compares
     * against -1 to decide whether to emit the attribute.
     */
    private byte fixed;
    private String text;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:fixed");

    public FixedTextNode(XmlReader reader) {
        resetFixed();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                    {
                        fixed = parseOnOff(value);
                        return true;
                    }

                    default:
                    {
                        return false;
                    }
                }
            }
        });
        if (!reader.isEmptyElement()) {
            String startName = reader.getName();
            // Lets the loop avoid a second advance. After reader.skip() the reader already sits on
            // the next node, so isEof is checked in place of read().
            boolean skipped = false;

            // collect text content up to the matching end element, skipping child elements
            while ((skipped && !reader.isEof() || reader.read())
                    && (reader.getNodeType() != 15
                    || !StringHelper.equals(reader.getName(), startName))) {
                skipped = false;
                if (reader.getNodeType() == 1) {
                    switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                        default:
                        {
                            reader.skip();
                            skipped = true;
                        }
                    }
                } else if (reader.getNodeType() == 3 || reader.getNodeType() == 13
                        || reader.getNodeType() == 14) {
                    // Concatenated in order from an initial null, so text split by a skipped child
                    // comes out joined.
                    text = StringHelper.concat(text, reader.getValue());
                }
            }

        }
    }

    public FixedTextNode() {
        resetFixed();
    }

    private void resetFixed() {
        fixed = (byte) 255;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (fixed != -1) {
            writer.writeAttributeString("text:fixed", fixed == 1 ? "true" : "false");
        }

        if (text != null) {
            writer.writeString(text);
        }

        writer.writeEndElement();
    }
}
