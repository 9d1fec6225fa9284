/*
 * Carries the presentation:name and presentation:pages attribute values of one element as plain
 * strings. They are read through an attribute callback and written back in the same form.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PresentationInfo extends ElementBase {
    private String presentationName;
    private String pages;
    private static final KeywordTable attributeKeys = new KeywordTable("presentation:name", "presentation:pages");

    public PresentationInfo(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String qualifiedName, String value) {
                // Keys are full qualified names, so the attributes must carry the presentation
                // prefix to be recognised.
                switch (attributeKeys.indexOf(qualifiedName)) {
                    case 0:
                        presentationName = value;
                        return true;
                    case 1:
                        pages = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readElement(reader);
    }

    public PresentationInfo() {
    }

    @Override
    public void writeTo(String tagPrefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(tagPrefix, elementName, null);
        // Both attributes are passed to the writer on every call, including the null values of a
        // default-constructed instance.
        writer.writeAttributeString("presentation:name", presentationName);
        writer.writeAttributeString("presentation:pages", pages);
        writer.writeEndElement();
    }
}
