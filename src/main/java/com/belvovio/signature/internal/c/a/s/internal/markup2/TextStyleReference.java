/*
 * Captures a style-name attribute and the text content of one element, and writes both back. The
 * reading constructor walks the element's nodes itself until its own end tag. It skips every child
 * element together with its subtree and appends the values of text and whitespace nodes to text in
 * document order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextStyleReference extends XmlElementBase {
    private String styleName;
    private String text;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("text:style-name");

    public TextStyleReference(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        styleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content and no end tag, so the node walk is skipped and text
        // stays null.
        if (reader.isEmptyElement()) {
            return;
        }
        // Child elements are skipped whole, so the first end tag carrying this name belongs to
        // this element.
        String startName = reader.getName();
        boolean skipped = false;
        // When skipped is true, hasMoreNodes() is not
        // evaluated, so the node skip() landed on is examined first.
        while (skipped || reader.hasMoreNodes()) {
            // 15: end element node
            if (reader.getNodeType() == 15 && StringHelper
                    .equals(reader.getName(), startName)) {
                break;
            }
            skipped = false;
            // 1: element node
            if (reader.getNodeType() == 1) {
                // The table holds only the attribute name, so every child element falls to the
                // default case and is skipped.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        // Records that skip() has already moved the reader, so the next pass must
                        // examine the current node before calling hasMoreNodes().
                        skipped = true;
                        continue;
                }
            } else if (reader.getNodeType() == 3 || reader
                    .getNodeType() == 13 || reader.getNodeType() == 14) {
                // text and whitespace nodes
                text = StringHelper.concat(text, reader.getValue());
            }
        }
    }

    public TextStyleReference() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (styleName != null) {
            writer.writeAttribute("text:style-name", styleName);
        }
        // text stays null when no text nodes were read, and no text is written in that case.
        if (text != null) {
            writer.writeText(text);
        }
        writer.writeEndElement();
    }
}
