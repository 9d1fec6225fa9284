/*
 * Holds a table cell range validation element with four attributes and no kept children. reset
 * sets the values that mean absent. write leaves out each attribute that still holds its default,
 * so only attributes that carry information are written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CellRangeValidation
        extends ElementBase {
    private String cellRangeAddress; // null for none
    private int direction;
    private boolean containsError;
    /**
     * Three-state flag: -1 means absent, 1 is written as true, and any other value is written as
     * false.
     */
    private byte markedInvalid;

    public CellRangeValidation(XmlReader reader) {
        reset();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String value) {
                switch (ATTR_NAMES.indexOf(key)) {
                    case 0:
                        cellRangeAddress = value;
                        return true;
                    case 1:
                        direction = ReferenceType.parse(value);
                        return true;
                    case 2:
                        containsError = XmlConvert.n6(value);
                        return true;
                    case 3:
                        // The result is compared with -1 and 1 in write, which decides whether the
                        // attribute appears and as which literal.
                        markedInvalid = parseByte(value);
                        return true;
                }
                return false;
            }
        });
        skipChildren(reader);
    }

    public CellRangeValidation() {
        reset();
    }

    private void reset() {
        // direction 0 means none and is never written; markedInvalid -1 means the attribute was
        // absent.
        direction = 0;
        containsError = false;
        markedInvalid = -1;
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);

        if (this.cellRangeAddress != null) {
            writer.writeAttribute("table:cell-range-address", this.cellRangeAddress);
        }
        if (this.direction != 0) {
            writer.writeAttribute("table:direction", ReferenceType.format(this.direction));
        }
        // This branch runs only when containsError is true, so the written value is always true,
        // and a false flag produces no attribute.
        if (this.containsError) {
            writer.writeAttribute("table:contains-error", this.containsError ? "true" : "false");
        }
        if (this.markedInvalid != -1) {
            writer.writeAttribute("table:marked-invalid", this.markedInvalid == 1 ? "true" : "false");
        }

        writer.writeEndElement();
    }

    private static final KeywordTable ATTR_NAMES;
    static {
        ATTR_NAMES = new KeywordTable("table:cell-range-address", "table:direction", "table:contains-error", "table:marked-invalid");
    }
}
