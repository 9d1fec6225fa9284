/*
 * Holds a number-format style element with two optional attributes and any text found in its body.
 * The reader constructor reads the attributes, then walks the body by hand, storing text verbatim
 * and discarding child elements. writeTo writes the attributes that are set and then replays the
 * stored text raw.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NumberFormatStyle extends XmlElementBase {
    public NumberFormatStyle(final XmlReader reader) {
        // letterSync must start at -1, the unset marker, so an element without the sync attribute
        // writes none back.
        resetLetterSync();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        numFormat = value;
                        return true;
                    }

                    case 1: {
                        letterSync = XmlElementBase.parseFlag(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        // An empty element has no body, and reading further would move into the nodes that follow
        // it.
        if (reader.isEmptyElement())
            return;
        // The element's own name is kept so the loop stops at this element's closing node, not at
        // the end tag of a nested element with a different name.
        String name = reader.getName();
        // After reader.skip() the reader is already on the next node. skip stops the loop from
        // calling read() past it.
        boolean skip = false;
        // Keep text nodes as raw content; child elements are skipped.
        while (skip || reader.read()) {
            skip = false;
            if (reader.getNodeType() == 15 && StringHelper.equals(reader.getName(), name))
                break;

            if (reader.getNodeType() == 1) {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName())) {
                    default: {
                        skip = true;
                        reader.skip();
                    }

                }
            } else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                // Each text piece is appended in document order, starting from a null
                // extraContent, so the body is written back as one raw string.
                extraContent = StringHelper.concat(extraContent, reader.getRawText());
            }
        }
    }

    public NumberFormatStyle() {
        resetLetterSync();
    }

    private void resetLetterSync() {
        letterSync = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (numFormat != null)
            writer.writeAttribute("style:num-format", numFormat);
        if (letterSync != -1)
            writer.writeAttribute("style:num-letter-sync", letterSync == 1 ? "true" : "false");
        // The stored text goes out through writeRaw, after the attributes and without escaping.
        if (extraContent != null)
            writer.writeRaw(extraContent);
        writer.writeEndElement();
    }

    private String numFormat;
    private byte letterSync;
    private String extraContent;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("style:num-format", "style:num-letter-sync");
}
