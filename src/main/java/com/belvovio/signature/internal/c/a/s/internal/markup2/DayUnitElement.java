/*
 * Wraps a single val attribute holding a duration unit, kept as the int code DurationUnits gives
 * and turned back into text by DurationUnits.format on write. Both constructors start from the
 * code for "days"; the reader constructor then replaces it when val is present and lets
 * readContent consume the rest of the element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.XmlReader;

public final class DayUnitElement extends ElementBase {
    private int value = DAYS;
    public static final int DAYS = DurationUnits.parse("days");
    private static final KeywordTable attributeNames = new KeywordTable("val");

    public DayUnitElement(XmlReader reader) {
        this();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch(DayUnitElement.attributeNames.indexOf(attributeName)) {
                    case 0:
                        DayUnitElement.this.value = DurationUnits.parse(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    public DayUnitElement() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // Unlike the optional attributes in the other elements, val is written on every call, even
        // when it still holds the days default.
        writer.writeAttribute("val", DurationUnits.format(this.value));
        writer.writeEndElement();
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
