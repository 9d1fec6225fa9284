/*
 * Reads an index label element, its text:label attribute and its concatenated text content,
 * skipping any child element, and writes the same attribute and text back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IndexLabel extends ElementBase {
    private String label;
    private String content;
    private static final KeywordTable LABEL_ATTRIBUTES = new KeywordTable("text:label");

    public IndexLabel(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (LABEL_ATTRIBUTES.indexOf(name)) {
                    case 0:
                        label = value;
                        break;

                    default:
                        return false;
                }
                return true;
            }

        });
        // A self-closing element has no content, so content stays null and no text is written
        // later.
        if (reader.isEmptyElement())
            return;
        String startName = reader.getLocalName();
        // after a skip the reader already stands on the next node, so it is not read again
        for (boolean actionHappened = false;
             actionHappened && !reader.isEof() || reader.read(); ) {
            actionHappened = false;
            // Node type numbers follow XmlNodeType: 15 is EndElement, 1 Element, and 3, 13 and 14
            // are Text, Whitespace and SignificantWhitespace; the loop stops at the end tag whose
            // name matches the start element.
            if (reader.getNodeType() == 15 && StringHelper.equals(reader.getLocalName(), startName))
                break;
            if (reader.getNodeType() == 1) {
                // The table holds only an attribute name, so every child element takes the default
                // branch and is skipped whole, with none of its text added to content.
                switch (LABEL_ATTRIBUTES.indexOf(reader.getLocalName())) {
                    default:
                        actionHappened = true;
                        reader.skip();
                        break;
                }
                continue;
            }
            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
                content = StringHelper.concat(content, reader.getValue());
        }
    }

    public IndexLabel() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (label != null)
            writer.writeAttribute("text:label", label);
        if (content != null)
            writer.writeString(content);
        writer.writeEndElement();
    }
}
