/*
 * Wraps one vector child, either read from XML or created empty, and writes it back under the vt
 * prefix inside the given element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class VectorElement extends ElementBase {
    private VariantVector variantTypes;
    private static final KeywordTable vectorNames = new KeywordTable("vector");

    public VectorElement(XmlReader xmlReader) {
        readElement(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                switch (vectorNames.indexOf(xmlReader.getLocalName())) {
                    // Only a child named vector is kept. A second one replaces the first, and any
                    // other child returns false.
                    case 0: variantTypes = new VariantVector(xmlReader); return true;
                }

                return false;
            }
        });
    }

    /**
     * This constructor always creates an empty VariantVector, so writeTo writes a vector child.
     * When reading from XML, the field stays null if no vector child appears.
     */
    public VectorElement() {
        this.variantTypes = new VariantVector();
    }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        if (variantTypes != null) {
            variantTypes.writeElement("vt", writer, "vector");
        }
        writer.writeEndElement();
    }

    public final VariantVector getVariantTypes() {
        return variantTypes;
    }
}
