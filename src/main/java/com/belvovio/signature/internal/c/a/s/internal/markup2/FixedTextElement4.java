/*
 * Reads and writes an element that carries an optional text:fixed flag and plain text content. The
 * reading constructor parses the flag from the attributes, then gathers text, whitespace and
 * significant-whitespace nodes until an end element with the start element's local name or the end
 * of input, skipping every nested element. writeElement emits the flag as true or false and then
 * the collected text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FixedTextElement4 extends ElementBase {
    /**
     * Tri-state flag: -1 means absent and suppresses the attribute, 1 writes true, and any other
     * parsed value writes false.
     */
    private byte fixed;
    private String text;
    private static final KeywordTable names = new KeywordTable("text:fixed");

    public FixedTextElement4(XmlReader reader) {
        clearFixed();
        readContent(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (names.indexOf(localName)) {
                    case 0:
                        // text:fixed
                        fixed = parseByte(value);
                        return true;

                    default:
                        return false;
                }
            }
        });

        if (reader.isEmptyElement()) {
            return;
        }

        // Collect the text content; child elements are skipped.
        String startName = reader.getLocalName();
        // Set after reader.skip(), which already leaves the reader on the following node; the loop
        // condition then tests isEOF instead of calling read(), so that node is not passed over.
        boolean skipped = false;
        // Node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element.
        while ((skipped && !reader.isEOF() || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.isEqual(reader.getLocalName(), startName))) {
            skipped = false;
            if (reader.getNodeType() == 1) {
                switch (names.indexOf(reader.getLocalName())) {
                    default:
                        reader.skip();
                        skipped = true;
                        continue;
                }
            }
            if (reader.getNodeType() != 3
                    && reader.getNodeType() != 13
                    && reader.getNodeType() != 14) {
                continue;
            }
            // Text pieces are appended in document order, so text split by a skipped child element
            // is joined with no separator.
            text = StringHelper.concat(text, reader.readText());
        }
    }

    public FixedTextElement4() {
        clearFixed();
    }

    private void clearFixed() {
        this.fixed = -1;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (fixed != -1) {
            writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        }
        if (text != null) {
            writer.writeText(text);
        }
        writer.writeEndElement();
    }
}
