/*
 * Reads an element's fixed flag and its text content, and writes them back out. The reading
 * constructor takes the flag from the attributes and returns at once for an empty element.
 * Otherwise it walks the nodes up to the matching closing tag, appending text and skipping every
 * child element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedTextField2 extends XmlElementBase {
    /**
     * Fixed Field Flag
     */
    private byte fixed;

    /**
     * Text
     */
    private String text;

    public FixedTextField2(final XmlReader reader) {
        setDefaults();
        this.readAttributes(reader,
                new XmlElementBase.AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        switch (attributeKeys.indexOf(name)) {
                            case 0:
                                fixed = XmlElementBase.parseBoolFlag(value);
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
        // After a skip the reader is not advanced again unless it is at end of input, so the node
        // that skip left current is tested next rather than stepped over.
        while ((skip && !reader.isEof() || reader.moveNext()) && !(reader.getNodeType() == 15 && StringHelper.isEqual(reader.getName(), rootName))) {
            skip = false;
            if (reader.getNodeType() == 1) {
                // attributeKeys holds no element names and the switch has no case, so every child
                // element is skipped whole.
                switch (attributeKeys.indexOf(reader.getName())) {
                    default:
                        reader.skip();
                        skip = true;
                        break;
                }
            } else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14) {
                // text starts null, and each node of type 3, 13 or 14 is appended to it in turn.
                text = StringHelper.concat(text, reader.readText());
            }
        }
    }

    public FixedTextField2() {
        setDefaults();
    }

    private void setDefaults() {
        fixed = -1;
    }

    private static final KeywordTable attributeKeys =
            new KeywordTable("text:fixed");

    @Override
    public void writeXml(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);

        if (fixed != -1) writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        if (text != null) writer.writeString(text);

        writer.writeEndElement();
    }
}
