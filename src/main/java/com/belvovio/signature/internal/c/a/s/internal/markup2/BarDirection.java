/*
 * Reads and writes an element whose only attribute, val, holds a bar direction kept as an int
 * code. BarDirections turns the text into a code and back. Both constructors start from the code
 * for "col", so an element without val keeps that default. Any remaining content is left to
 * readContent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BarDirection extends ElementBase {
    public BarDirection(XmlReader reader) {
        // Runs before the attributes are read, so a missing val attribute still leaves a valid
        // code.
        initDefault();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        BarDirection.this.value = BarDirections.parseDirection(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public BarDirection() {
        initDefault();
    }

    private void initDefault() {
        value = BarDirections.parseDirection("col");
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // val is written every time, even when it still holds the default code.
        writer.writeAttributeString("val", BarDirections.formatDirection(value));
        writer.writeEndElement();
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    private int value;

    private static final KeywordTable attributeNames = new KeywordTable("val");
}
