/*
 * Holds a uri, name and value read from an element's attributes, and writes them back as w:uri,
 * w:name and w:val on an empty element. The reading constructor handles the attributes first, then
 * passes the reader to readElement.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class XmlNamedValue extends ElementBase {
    public XmlNamedValue(XmlReader xmlReader) {
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KEYS.indexOf(key)) {
                    case 0:
                        uri = value;
                        return true;
                    case 1:
                        name = value;
                        return true;
                    case 2:
                        // The outer-class qualifier is needed because the handler's value
                        // parameter shadows the field.
                        XmlNamedValue.this.value = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElement(xmlReader);
    }

    public XmlNamedValue() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // Only w:uri is optional; w:name and w:val are written every time, even when never set.
        if (uri != null) {
            xmlWriter.writeAttribute("w:uri", uri);
        }
        xmlWriter.writeAttribute("w:name", this.name);
        xmlWriter.writeAttribute("w:val", value);
        xmlWriter.writeEndElement();
    }

    private String uri;
    private String name;
    private String value;

    /**
     * Keys 0, 1 and 2 fill uri, name and value in that order.
     */
    private static final KeywordTable KEYS = new KeywordTable("w_Uri",
            "w_Name",
            "w_Val");
}
