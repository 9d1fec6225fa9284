/*
 * Reads an element that carries a presentation:name attribute plus accumulated text, and writes
 * both back. The reading constructor takes the attribute first. It then walks the element's nodes
 * by hand, collecting text and whitespace and skipping nested elements, until it reaches the
 * matching end element. getTextContent exposes the gathered text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PresentationName2 extends ElementBase {
    private String presentationName;
    private String textContent;
    private static final KeywordTable presentationNameKey = new KeywordTable("presentation:name");

    public PresentationName2(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (presentationNameKey.indexOf(name)) {
                    case 0:
                        PresentationName2.this.presentationName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content or end tag, so the walk is skipped and textContent stays
        // null.
        if (reader.isEmptyElement()) {
            return;
        }
        String startName = reader.getName();
        // When this is set, the next pass works on the current node without calling moveNext,
        // unless the reader has reached EOF.
        int pending = 0;
        // Node types: 1 = element, 3 = text, 13/14 = whitespace, 15 = end element.
        while ((pending != 0 && !reader.isEOF()) || reader.moveNext()) {
            // Comparing names stops the walk at this element's own end tag. Nested elements never
            // reach this test because they are skipped whole.
            if (reader.getNodeType() == 15 && StringHelper.equals(reader.getName(), startName)) {
                break;
            }

            pending = 0;
            if (reader.getNodeType() == 1) {
                // Child elements are skipped; the reader already stands on the next node.
                switch (presentationNameKey.indexOf(reader.getName())) {
                    default:
                        reader.skipElement();
                        pending = 1;
                        continue;
                }
            }

            if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                // Text and both kinds of whitespace are appended in document order, so text split
                // around a skipped child is joined without it.
                this.textContent = StringHelper.concat(this.textContent, reader.getValue());
            }
        }
    }

    public PresentationName2() {
    }

    @Override
    public void writeContent(String name, XmlWriter writer, String prefix) {
        writer.writeStartElement(name, prefix, null);
        writer.writeAttribute("presentation:name", this.presentationName);
        // Text is written only when some was read; the attribute is written unconditionally.
        if (this.textContent != null) {
            writer.writeString(this.textContent);
        }

        writer.writeEndElement();
    }

    public final String getTextContent() {
        return this.textContent;
    }
}
