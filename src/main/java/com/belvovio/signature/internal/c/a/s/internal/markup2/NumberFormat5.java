/*
 * Reads and writes an element with a number format string, a letter sync flag and text content.
 * The reading constructor applies defaults and takes the two attributes. Unless the element is
 * empty, it then collects text up to the matching closing tag and skips any child element.
 * writeXml emits only the values that were set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberFormat5 extends XmlElementBase {
    /**
     * Num Format
     */
    private String numFormat;

    /**
     * Letter Sync
     */
    private byte letterSync;

    /**
     * Text
     */
    private String content;

    public NumberFormat5(final XmlReader reader) {
        setDefaults();
        this.readAttributes(reader,
                new XmlElementBase.AttributeHandler() {
                    @Override
                    public boolean handle(String name, String value) {
                        switch (attributeKeys.indexOf(name)) {
                            case 0:
                                numFormat = value;
                                return true;
                            case 1:
                                letterSync = XmlElementBase.parseBoolFlag(value);
                                return true;
                            default:
                                return false;
                        }
                    }
                });

        if (reader.isEmptyElement()) return;

        // Collect text content up to the closing tag, skipping child elements
        String rootName = reader.getName();
        boolean skip = false;
        // After a skip the reader is not moved again unless it is at end of input, so the node
        // that skip left current is tested next rather than stepped over.
        while ((skip && !reader.isEof() || reader.moveNext()) && !(reader.getNodeType() == 15 && StringHelper.isEqual(reader.getName(), rootName))) {
            skip = false;
            if (reader.getNodeType() == 1) {
                // The keyword table holds only attribute names and the switch has no case, so each
                // child element is skipped entirely.
                switch (attributeKeys.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        skip = true;
                        break;
                }
            } else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                // Pieces from nodes of type 3, 13 and 14 are concatenated in order, starting from
                // null.
                content = StringHelper.concat(content, reader.readText());
            }
        }
    }

    public NumberFormat5() {
        setDefaults();
    }

    private void setDefaults() {
        letterSync = -1;
    }

    private static final KeywordTable attributeKeys =
            new KeywordTable("style:num-format", "style:num-letter-sync");

    @Override
    public void writeXml(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);

        if (numFormat != null) writer.writeAttribute("style:num-format", numFormat);
        if (letterSync != -1)
            writer.writeAttribute("style:num-letter-sync", letterSync == 1 ? "true" : "false");
        if (content != null) writer.writeString(content);

        writer.writeEndElement();
    }
}
