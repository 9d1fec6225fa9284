/*
 * Reads and writes a table reference with table:id and table:position attributes. The reading
 * constructor stores the id as text and the position as an int parsed by LongFormatter, then calls
 * readContent. writeElement writes both attributes every time.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 Represents a reference to a table with the specified <b>id</b> and <b>position</b>.
 */
public class TableReference3 extends XmlElementBase {
    // The table identifier.
    private String tableId;
    // The table position.
    private int tablePosition;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("table:id", "table:position");

    // / Initializes a new instance of the <see cref="TableReference3"/> class.
    public TableReference3(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        tableId = value;
                        return true;
                    case 1:
                        // Without a table:position attribute the position keeps the int default of
                        // 0, which is then written as position 0.
                        tablePosition = LongFormatter.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    /**
     * Leaves tableId null and tablePosition 0. The class has no setters, so only the reading
     * constructor fills these fields.
     */
    public TableReference3() {
    }

    @Override
    // / Writes the element.
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        writer.writeAttribute("table:id", tableId);
        writer.writeAttribute("table:position", LongFormatter.format(tablePosition));

        writer.writeEndElement();
    }
}
