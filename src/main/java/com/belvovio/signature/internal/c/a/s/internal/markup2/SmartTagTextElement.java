/*
 * Keeps two optional string attributes, a display text and a value, read from an XmlReader and
 * written back only when they are non-null. There are no defaults or conversions: the strings are
 * stored exactly as the reader supplies them, and nothing from the element's content is kept.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SmartTagTextElement extends XmlElementBase {
    private String displayText;
    private String value;
    private static final KeywordTable KEYWORDS = new KeywordTable("w_DisplayText", "w_Value");

    public SmartTagTextElement(XmlReader xmlReader) {
        // No initDefaults call is needed, because both fields start as null, which writeElement
        // treats as absent.
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (SmartTagTextElement.KEYWORDS.indexOf(name)) {
                    case 0:
                        SmartTagTextElement.this.displayText = attributeValue;
                        return true;
                    case 1:
                        SmartTagTextElement.this.value = attributeValue;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public SmartTagTextElement() {
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        // An empty string is still non-null, so it is written as an empty attribute rather than
        // left out.
        if (this.displayText != null) {
            xmlWriter.writeAttribute("w:displayText", this.displayText);
        }
        if (this.value != null) {
            xmlWriter.writeAttribute("w:value", this.value);
        }
        xmlWriter.writeEndElement();
    }
}
