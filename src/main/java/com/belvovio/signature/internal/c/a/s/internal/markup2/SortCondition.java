/*
 * Describes one sort key: a field number, a data type string and an order. All three are read from
 * "table:" attributes and written back the same way, and the order is left out on output when it
 * is still the ascending default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SortCondition extends XmlElementBase {
    // Fields
    private long fieldNumber;
    /**
     * Has no default and stays null when the attribute is absent, yet writeTo writes it
     * unconditionally.
     */
    private String dataType;
    private int order;
    /**
     * Default value of "order" attribute.
     */
    public final static int DEFAULT_ORDER = SortOrder.parse("ascending");

    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable("table:field-number", "table:data-type", "table:order");

    public SortCondition(final XmlReader reader) {
        setDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(attrName)) {
                    case 0:
                        fieldNumber = XmlElementBase.parseLong(value);
                        return true;
                    case 1:
                        dataType = value;
                        return true;
                    case 2:
                        order = SortOrder.parse(value);
                        return true;
                }
                return false;
            }
        });
        // No handler is passed, so no child content is stored.
        readChildren(reader);
    }

    public SortCondition() {
        setDefaults();
    }

    private void setDefaults() {
        order = DEFAULT_ORDER;
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        writer.writeAttribute("table:field-number", LongFormatter.toString(fieldNumber));
        writer.writeAttribute("table:data-type", dataType);
        // An input of "ascending" equals DEFAULT_ORDER and is left out; any order that parses to a
        // different value is written through SortOrder.format.
        if (order != DEFAULT_ORDER) writer.writeAttribute("table:order", SortOrder.format(order));
        writer.writeEndElement();
    }
}
