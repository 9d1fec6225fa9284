/*
 * Models an element whose only data is a direction attribute, parsed and formatted by
 * DirectionConverter. Both constructors start from the value parsed from "l". The reader
 * constructor then overrides it from a "dir" attribute and consumes the element's content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DirectionElement2 extends ElementBase {
    private int direction;
    public static final int DEFAULT_DIRECTION = DirectionConverter.parse("l");
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("dir");

    public DirectionElement2(XmlReader reader) {
        initDefaults();

        // Returning true marks "dir" as handled, and every other attribute name is reported back
        // as unhandled.
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        DirectionElement2.this.direction = DirectionConverter.parse(value);
                        return true;
                }
                return false;
            }
        });
        readContent(reader);
    }

    public DirectionElement2() {
        initDefaults();
    }

    private void initDefaults() {
        this.direction = DEFAULT_DIRECTION;
    }

    @Override
    public void write(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // An explicit dir equal to the default is dropped on output, so a read-then-write round
        // trip can lose the attribute while the stored value stays the same.
        if (this.direction != DEFAULT_DIRECTION)
            writer.writeAttribute("dir", DirectionConverter.format(this.direction));
        writer.writeEndElement();
    }

    public final int getDirection() {
        return this.direction;
    }

    public final void setDirection(int value) {
        this.direction = value;
    }
}
