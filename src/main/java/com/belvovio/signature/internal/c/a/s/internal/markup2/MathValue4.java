/*
 * Holds a single integer read from the m:val attribute and converted through BarTypeLookup in both
 * directions, with child content ignored.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Math Value
 */
public class MathValue4 extends ElementBase {

    /**
     * Starts at 0 in reset and keeps that value when m:val is absent.
     */
    private int value;
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("m:val");

    public MathValue4(XmlReader xmlReader) {
        reset();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (ELEMENT_NAMES.indexOf(localName)) {
                    case 0:
                        {
                            // The attribute text is converted by BarTypeLookup.parseBarType, and
                            // formatBarType in write reverses it.
                            MathValue4.this.value = BarTypeLookup.parseBarType(value);
                            return true;
                        }
                    default:
                        return false;
                }
            }
        });
        // Any nested content is read past and discarded so the reader ends after this element.
        skipChildren(xmlReader);
    }

    public MathValue4() {
        reset();
    }

    private void reset() {
        value = 0;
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
        // m:val is written unconditionally, including the default 0, so output always carries the
        // attribute.
        xmlWriter.writeAttribute("m:val", BarTypeLookup.formatBarType(value));
        xmlWriter.writeEndElement();
    }

    /**
     * Gets the value.
     *
     * @return Value
     */
    public final int getValue() {
        return value;
    }

    /**
     * Sets the value.
     *
     * @param value Value
     */
    public final void setValue(int value) {
        this.value = value;
    }
}
