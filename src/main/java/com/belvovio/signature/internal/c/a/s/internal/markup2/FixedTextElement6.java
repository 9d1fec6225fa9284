/*
 * Reads an element with an optional text:fixed tri-state attribute plus its text content, and
 * writes both back. Attributes come from readAttributes, and the content is read by a manual loop
 * that gathers text nodes and skips child elements until the element's own end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FixedTextElement6 extends XmlElementBase {
    /**
     * A value of -1 means the attribute was absent. writeTo emits "true" for 1 and "false" for any
     * other value.
     */
    private byte fixed;
    private String text;

    private final static KeywordTable attributeNames = new KeywordTable("text:fixed");

    public FixedTextElement6(XmlReader xmlReader) {
        setDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        fixed = XmlElementBase.parseTriState(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // An empty element has no content and no end tag to read, so text stays null and no
        // content is written.
        if (xmlReader.isEmptyElement())
            return;
        // Saved so the loop can recognize this element's own end tag and stop there.
        String name = xmlReader.getName();
        boolean read = false;
        // after a skipped child the reader already stands on the next node, so no extra read is done
        while ((read && !xmlReader.isEof()) || xmlReader.read()) {
            read = false;
            // node types: 1 element, 15 end element, 3/13/14 text and whitespace
            if (xmlReader.getNodeType() == 1) {
                // The table holds only the attribute name, so every child element falls to default
                // and is skipped along with its whole subtree.
                switch (attributeNames.indexOf(xmlReader.getName())) {
                    default:
                        xmlReader.skip();
                        read = true;
                        break;
                }
            } else if (xmlReader.getNodeType() == 15) {
                if (StringHelper.equals(xmlReader.getName(), name)) {
                    break;
                }
            } else if (xmlReader.getNodeType() == 3 || xmlReader.getNodeType() == 13 || xmlReader.getNodeType() == 14)
                text = StringHelper.concat(text, xmlReader.getValue());
        }
    }

    public FixedTextElement6() {
        setDefaults();
    }

    private void setDefaults() {
        fixed = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (fixed != -1)
            writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
        if (text != null)
            writer.writeString(text);
        writer.writeEndElement();
    }
}
