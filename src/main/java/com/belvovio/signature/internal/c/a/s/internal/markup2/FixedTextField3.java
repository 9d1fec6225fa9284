/*
 * Reads and writes an element carrying an optional text:fixed flag and its text content. The
 * constructor handles attributes first, then gathers text up to its own end tag and skips any
 * child element entirely. writeElement writes the flag only when one was read, then the gathered
 * text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedTextField3 extends ElementBase {
    /**
     * -1, from (byte) 255, marks "not read". After parsing it holds parseOnOff's result, and on
     * output only 1 becomes "true" while any other value becomes "false".
     */
    private byte fixed;
    private String text;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:fixed");

    public FixedTextField3(XmlReader reader) {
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
            // True right after reader.skip(), which already leaves the reader past the child. The
            // loop condition then checks isEof instead of calling read(), which would pass over
            // the next node.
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
                    // Starts from null and appends each text piece in order, so text on both sides
                    // of a skipped child ends up joined.
                    text = StringHelper.concat(text, reader.getValue());
                }
            }

        }
    }

    public FixedTextField3() {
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
