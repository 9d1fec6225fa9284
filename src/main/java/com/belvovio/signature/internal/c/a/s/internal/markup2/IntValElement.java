/*
 * Holds one int taken from an m:val attribute, converted by IntValConverter in both directions.
 * After the attributes are read, the reader is moved past the rest of the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IntValElement extends ElementBase {
    private int value;
    private static final KeywordTable attributeNames = new KeywordTable("m:val");

    public IntValElement(XmlReader xmlReader) {
        // The value starts at 0, so an element without m:val reads as 0. writeTo still writes
        // m:val for that default.
        resetValue();
        readElement(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    case 0: IntValElement.this.value = IntValConverter.parse(value); return true;
                }

                return false;
            }
        });
        // The attribute pass runs before skipElement, so any child content is passed over and not
        // parsed.
        skipElement(xmlReader);
    }

    public IntValElement() {
        resetValue();
    }

    private void resetValue() {
        this.value = 0;
    }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        writer.writeAttribute("m:val", IntValConverter.toName(this.value));
        writer.writeEndElement();
    }

    public final int getValue() {
        return value;
    }

    /**
     * No range check here; any int goes straight to IntValConverter.toName on write.
     */
    public final void setValue(int value) {
        this.value = value;
    }
}
