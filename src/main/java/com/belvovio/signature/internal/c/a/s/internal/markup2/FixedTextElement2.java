package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with text content
 * <ol>
 * <li>text:fixed (Fixed) attribute
 * </ol>
 */
public class FixedTextElement2 extends ElementBase {
    /**
     * Value of the <test>text:fixed</test> attribute.
     */
    private byte fixed;

    /**
     * Text content
     */
    private String text;

    private static final KeywordTable attributeNames = new KeywordTable(
    /*    0 */"text:fixed");

    /**
     * Initializes a new instance.
     */
    public FixedTextElement2() {
        reset();
    }

    /**
     * Initializes a new instance from XML content.
     * 
     * @param reader
     *            Should be on the element upon entry.
     */
    public FixedTextElement2(XmlReader reader) {
        reset();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                /* text:fixed */
                case 0:
                    fixed = parseTriState(value);
                    return true;
                }

                return false;
            }
        });

        // An empty element has no content to read, so text stays null and writeElement emits no
        // text node.
        if (reader.isEmptyElement()) {
            return;
        }

        String localName = reader.getLocalName();
        // This is set after skip(), which already leaves the reader on the next node. The loop
        // must then not call read() again, or that node would be lost. Reading stops at the end
        // tag with this element's local name.
        boolean isUnknownElement = false;

        // Node types: 1 element, 3 text, 13 whitespace, 14 significant
        // whitespace, 15 end element
        while (((isUnknownElement && !reader.isEof()) || reader.read())
                && (reader.getNodeType() != 15 || !StringHelper.equals(reader.getLocalName(), localName))) {
            isUnknownElement = false;
            if (reader.getNodeType() == 1) {
                // Every child element is skipped together with its subtree, so only direct text
                // reaches the content.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                default:
                    reader.skip();
                    isUnknownElement = true;
                    continue;
                }
            }

            // Text, whitespace and significant whitespace are concatenated in document order.
            // Other node kinds are ignored.
            if (reader.getNodeType() != 3 && reader.getNodeType() != 13
                    && reader.getNodeType() != 14) {
                continue;
            }

            text = StringHelper.concat(text, reader.getValue());
        }
    }

    private void reset() {
        fixed = -1;
    }

    /**
     * Writes the element and its contents to XML.
     * 
     * @param prefix
     *            Element namespace prefix
     * @param writer
     *            The <see cref="XmlWriter">XML writer</see>.
     * @param localName
     *            Local name of the element
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (fixed != -1) {
            // This is written as "true" or "false", not 1 or 0. -1 means the attribute was absent.
            writer.writeAttributeString("text:fixed", (fixed == 1) ? "true" : "false");
        }

        if (text != null) {
            writer.writeString(text);
        }

        writer.writeEndElement();
    }
}
