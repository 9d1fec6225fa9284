/*
 * Holds one Algorithm attribute: the reader constructor takes it from the element's attributes and
 * skips any child content, setAlgorithm replaces it, and writeContent writes an element that
 * carries only that attribute and has no children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AlgorithmElement2 extends ElementBase {
    private String algorithm;

    private static final KeywordTable NAMES = new KeywordTable("Algorithm");

    public AlgorithmElement2(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean readAttribute(String name, String value) {
                // Case 0 is the only entry in NAMES, so every other attribute returns false and is
                // not kept.
                switch (NAMES.indexOf(name)) {
                    case 0:
                        algorithm = value;
                        return true;
                }

                return false;
            }
        });

        skipChildren(reader);
    }

    public AlgorithmElement2() {
    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String elemName) {
        writer.writeStartElement(ns, elemName, null);
        // Written on every call, whether or not a value was read or set.
        writer.writeAttributeString("Algorithm", algorithm);
        writer.writeEndElement();
    }


    public final void setAlgorithm(String value) {
        algorithm = value;
    }
}
