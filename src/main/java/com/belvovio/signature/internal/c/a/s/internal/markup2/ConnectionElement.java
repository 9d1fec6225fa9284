/*
 * Reads an element holding a text:connection-name attribute and optional text content from an
 * XmlReader, and writes it back out. The constructor first passes attributes to the inherited
 * parse through an AttributeHandler. Then, unless the element is empty, it walks the nodes that
 * follow, appending text and whitespace node values to text and skipping child elements.
 * writeElement emits the start tag, the name attribute, the collected text when present, and the
 * end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ConnectionElement extends ElementBase {
    private String connectionName;

    private String text;

    public ConnectionElement(XmlReader reader) {
        parse(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Index 0 of ATTRIBUTE_KEYS is the only attribute kept; returning false reports
                // any other attribute as not handled here.
                switch (ATTRIBUTE_KEYS.indexOf(name)) {
                    case 0:
                        connectionName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });

        // An empty element has no content or end tag to scan, so reading stops after the
        // attributes.
        if (reader.isEmptyElement())
            return;

        // The start name is saved so that only an end element with this same name ends the text
        // collection.
        String startName = reader.getName();
        boolean unknown = false;

        // Collect the text content up to the matching end element, skipping child elements
        while ((unknown && !reader.atEndOfElement()) || reader.isEndOfStream()) {
            // 15: end element
            if (reader.getNodeType() == 15) {
                if (StringHelper.equals(reader.getName(), startName))
                    break;
            }

            unknown = false;

            // 1: element
            if (reader.getNodeType() == 1) {
                switch (ATTRIBUTE_KEYS.indexOf(reader.getName())) {
                }

                // Child elements are passed over with skip rather than read into, so their content
                // is not appended through this loop.
                reader.skip();
                unknown = true;
            // 3: text, 13: whitespace, 14: significant whitespace
            } else if (((reader.getNodeType() == 3) || (reader.getNodeType() == 13))
                    || (reader.getNodeType() == 14)) {
                text = StringHelper.concat(text, reader.getValue());
            }
        }
    }

    public ConnectionElement() {
    }

    private static final KeywordTable ATTRIBUTE_KEYS = new KeywordTable(
            "text:connection-name");

    @Override
    public void writeElement(String nspace, XmlWriter writer, String name) {
        writer.writeStartElement(nspace, name, null);
        // The attribute is written without a check, while the text content is written only when
        // some was collected.
        writer.writeAttribute("text:connection-name", connectionName);
        if (text != null)
            writer.writeString(text);
        writer.writeEndElement();
    }
}
