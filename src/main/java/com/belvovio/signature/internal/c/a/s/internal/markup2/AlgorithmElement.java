/*
 * Reads and writes an element whose only stored data is its Algorithm attribute. The reader
 * constructor keeps that one attribute and passes every other key back to the base class. writeTo
 * emits a start tag, the attribute and an end tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AlgorithmElement extends ElementBase {

    private String algorithm;

    private static final KeywordTable KNOWN_KEYS =
            new KeywordTable("Algorithm");

    public AlgorithmElement(XmlReader reader) {
        // The handler returns true only for index 0 of KNOWN_KEYS; returning false leaves the key
        // to readAttributes.
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KNOWN_KEYS.indexOf(key)) {
                    case 0:
                        algorithm = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Runs after the attribute pass; the class keeps no child content, so nothing from it is
        // stored.
        readContent(reader);
    }

    public AlgorithmElement() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("Algorithm", algorithm);
        writer.writeEndElement();
    }

    public final void setAlgorithm(String value) {
        algorithm = value;
    }

}
