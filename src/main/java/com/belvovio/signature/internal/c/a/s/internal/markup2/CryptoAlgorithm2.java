/*
 * Holds one algorithm name for an XML element. The reading constructor takes it from the Algorithm
 * attribute and skips any content. writeElement writes it back as an empty element that carries
 * only that attribute. The no-argument constructor leaves the name null until setAlgorithm is
 * called.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Cryptographic Algorithm
 */
public class CryptoAlgorithm2 extends ElementBase {
    /**
     * Algorithm Name
     */
    private String algorithm;
    private static final KeywordTable attributeNames = new KeywordTable("Algorithm");

    public CryptoAlgorithm2(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Only slot 0 of the keyword table is handled here; any other attribute name falls
                // to the default branch and is reported back to readAttributes as not handled.
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        algorithm = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

        // The content is skipped rather than read, because the attribute is this element's only
        // data.
        skipContent(reader);
    }

    public CryptoAlgorithm2() {
    }

    /**
     * Perform element serialization to the XmlWriter object.
     */
    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // The attribute is written on every call, with no check that a name was ever set.
        xmlWriter.writeAttribute("Algorithm", algorithm);
        xmlWriter.writeEndElement();
    }

    /**
     * Gets Algorithm Name
     */
    public final String getAlgorithm() {
        return algorithm;
    }

    /**
     * Sets Algorithm Name
     */
    public final void setAlgorithm(String value) {
        algorithm = value;
    }
}
