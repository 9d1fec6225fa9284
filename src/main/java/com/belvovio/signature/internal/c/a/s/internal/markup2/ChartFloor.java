/*
 * Reads and writes an element whose only stored data are optional svg:width and chart:style-name
 * attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartFloor extends ElementBase {
    /**
     * Both attributes stay null, so writeElement emits an empty element with neither attribute.
     */
    public ChartFloor() {
        // no-op
    }

    @Override
    public void writeElement(String namespaceUri, XmlWriter writer, String localName) {
        // Uses the caller's namespace and local name; each attribute appears only when its field
        // is non-null.
        writer.writeStartElement(namespaceUri, localName, null);
        if (width != null) {
            writer.writeAttribute("svg:width", width);
        }
        if (styleName != null) {
            writer.writeAttribute("chart:style-name", styleName);
        }
        writer.writeEndElement();
    }

    /**
     * The callback claims only the two listed attribute names and returns false for any other;
     * readContent is called on the reader afterwards.
     */
    public ChartFloor(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeReader() {
            @Override
            public boolean tryReadAttribute(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0:
                        width = value;
                        return true;

                    case 1:
                        styleName = value;
                        return true;

                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    private String width;
    private String styleName;
    private static final KeywordTable attributeNames = new KeywordTable("svg:width", "chart:style-name");
}
