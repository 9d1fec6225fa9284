/*
 * Reads a table field element's field name, member type, member name and function type from
 * attributes, and writes them back. The two codes are converted through ActionTypes and
 * DataPilotFunction on input and through their formatters on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableField extends ElementBase {
    private String fieldName;
    private int memberType;
    private String memberName;
    private int type;

    private static final KeywordTable names = new KeywordTable(
            "table:field-name",
            "table:member-type",
            "table:member-name",
            "table:type"
    );

    public TableField(XmlReader reader) {
        // Both codes default to 0, so an element lacking those attributes still has a code to
        // format on output.
        reset();
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (names.indexOf(name)) {
                    case 0:
                        fieldName = value;
                        return true;
                    case 1:
                        memberType = ActionTypes.parseType(value);
                        return true;
                    case 2:
                        memberName = value;
                        return true;
                    case 3:
                        type = DataPilotFunction.parse(value);
                        return true;
                }
                return false;
            }
        });
        // After the attributes are mapped, readContent is handed the same reader for the rest of
        // the element.
        readContent(reader);
    }

    public TableField() {
        reset();
    }

    private void reset() {
        memberType = 0;
        type = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("table:field-name", fieldName);
        // member-type and table:type are always written as the formatted form of their codes,
        // while member-name is written only when it was set.
        writer.writeAttribute("table:member-type", ActionTypes.formatType(memberType));
        if (memberName != null)
            writer.writeAttribute("table:member-name", memberName);
        writer.writeAttribute("table:type", DataPilotFunction.format(type));
        writer.writeEndElement();
    }
}
