/*
 * Reads and writes an element with a number-format attribute, a letter-sync flag and a body
 * string. Attributes are read through a callback first. The body is then walked node by node:
 * every child element is stepped over, and z1() of selected nodes is gathered into
 * otherAttributes. writeElement puts the attributes back and writes that gathered string as the
 * element's content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

public class ImageCountElement extends ElementBase {
    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String localName) {
        writer.writeStartElement(namespaceUri, localName, null);
        if (numFormat != null) {
            writer.writeAttribute("style:num-format", numFormat);
        }
        // letterSync is -1 until set; 1 writes "true" and any other value writes "false".
        if (letterSync != -1) {
            writer.writeAttribute("style:num-letter-sync", letterSync == 1 ? "true" : "false");
        }
        // Despite its name, otherAttributes holds the gathered body content and is written with
        // writeString, not as attributes.
        if (otherAttributes != null) {
            writer.writeString(otherAttributes);
        }
        writer.writeEndElement();
    }

    public ImageCountElement() {
        resetDefaults();
    }

    public ImageCountElement(XmlReader reader) {
        resetDefaults();
        readAttributes(reader, new ElementBase.AttributeReader() {
            @Override
            public boolean tryReadAttribute(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0:
                        numFormat = value;
                        return true;

                    case 1:
                        letterSync = parseFlag(value);
                        return true;

                    default:
                        return false;
                }
            }
        });
        // When q3() returns true after the attributes, the body is not read and otherAttributes
        // stays null.
        if (reader.q3()) {
            return;
        }
        String name = reader.t9();
        boolean skipped = false;
        // Collect the text content up to the matching end element; child elements are skipped
        while ((skipped && !reader.og() || reader.ek()) && !(reader.e1() == 15 && qn.yx(reader.t9(), name))) {
            skipped = false;
            // The switch has only a default branch, so every node with an e1() of 1 is stepped
            // over with im(), whatever its name.
            if (reader.e1() == 1) {
                switch (attributeNames.indexOf(reader.t9())) {
                    default:
                        reader.im();
                        skipped = true;
                        continue;
                }
            }
            // Only nodes whose e1() is 3, 13 or 14 contribute their z1() through qn.l0; all other
            // nodes are ignored.
            if (reader.e1() != 3 && reader.e1() != 13 && reader.e1() != 14) {
                continue;
            }
            otherAttributes = qn.l0(otherAttributes, reader.z1());
        }
    }

    /**
     * Only the flag needs a marker; the string fields stay null, which writeElement treats as
     * absent.
     */
    private void resetDefaults() {
        letterSync = -1;
    }

    private String numFormat;
    private byte letterSync;
    private String otherAttributes;
    private static final KeywordTable attributeNames = new KeywordTable("style:num-format", "style:num-letter-sync");
}
