/*
 * Holds a single unsigned tab reference read from the text:tab-ref attribute, discards child
 * content, and writes the attribute back only when it holds a real value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Tab Reference
 */
public class TabReference extends ElementBase {

    /**
     * Kept in a long so the full unsigned 32-bit range fits; 4294967295 marks it as unset.
     */
    private long tabRef;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("text:tab-ref");

    public TabReference(XmlReader xmlReader) {
        reset();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (ELEMENT_NAMES.indexOf(localName)) {
                    case 0:
                        {
                            // Parsed as unsigned so values above the signed int range stay
                            // positive.
                            TabReference.this.tabRef = ElementBase.parseUnsignedInt(value);
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
        skipChildren(xmlReader);
    }

    public TabReference() {
        reset();
    }

    private void reset() {
        // The unset marker; write leaves the attribute out while it holds this value.
        tabRef = 4294967295L;
    }

    /**
     * Write content to xml writer.
     *
     * @param prefix    Prefix of the element
     * @param xmlWriter Xml writer
     * @param localName Local name of the element
     */
    @Override
    public void write(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are compared, so a parsed value equal to 4294967295 is treated as
        // unset and omitted.
        if ((tabRef & 0xffffffffL) != 4294967295L)
            xmlWriter.writeAttribute("text:tab-ref", LongFormatter.toUnsignedString(tabRef));
        xmlWriter.writeEndElement();
    }
}
