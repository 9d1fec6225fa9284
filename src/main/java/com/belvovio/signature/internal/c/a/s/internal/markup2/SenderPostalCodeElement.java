/*
 * Reads and writes an element with an optional text:fixed flag and a body string. The attribute is
 * read through a callback; the body is then gathered node by node up to the stop test, with every
 * child element stepped over. writeElement emits the flag only when set, followed by the gathered
 * string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

public class SenderPostalCodeElement extends ElementBase {
    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String localName) {
        writer.writeStartElement(namespaceUri, localName, null);
        // fixed is -1 until set or parsed; 1 writes "true" and anything else writes "false".
        if (fixed != -1) {
            writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        }
        if (text != null) {
            writer.writeString(text);
        }
        writer.writeEndElement();
    }

    public SenderPostalCodeElement() {
        resetDefaults();
    }

    public SenderPostalCodeElement(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new ElementBase.AttributeReader() {
            @Override
            public boolean tryReadAttribute(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0:
                        fixed = parseFlag(value);
                        return true;

                    default:
                        return false;
                }
            }
        });
        // If q3() returns true after the attributes, no body is read and text stays null, so
        // nothing is written inside the element.
        if (reader.q3()) {
            return;
        }
        String name = reader.t9();
        // After im(), skipped makes the next test call og() and call ek() only if og() returns
        // true. The loop ends when e1() returns 15 and qn.yx accepts t9() against name.
        boolean skipped = false;
        // Collect the text content up to the matching end element; child elements are skipped
        while ((skipped && !reader.og() || reader.ek()) && !(reader.e1() == 15 && qn.yx(reader.t9(), name))) {
            skipped = false;
            if (reader.e1() == 1) {
                switch (attributeNames.indexOf(reader.t9())) {
                    default:
                        reader.im();
                        skipped = true;
                        continue;
                }
            }
            // Only nodes with an e1() of 3, 13 or 14 add their z1() to text through qn.l0.
            if (reader.e1() != 3 && reader.e1() != 13 && reader.e1() != 14) {
                continue;
            }
            text = qn.l0(text, reader.z1());
        }
    }

    private void resetDefaults() {
        fixed = -1;
    }

    private byte fixed;
    private String text;
    private static final KeywordTable attributeNames = new KeywordTable("text:fixed");
}
