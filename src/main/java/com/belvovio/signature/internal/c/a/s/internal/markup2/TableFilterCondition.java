/*
 * Holds one filter condition read from five attributes: a field number, a value, an operator, a
 * case-sensitivity text and a data type. All five are written back without any presence check. The
 * data type is converted through CellValueTypeValues in both directions, while the other strings
 * are kept unparsed.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableFilterCondition extends ElementBase {
    /**
     * Always written through LongFormatter, so an element read without this attribute is written
     * with 0.
     */
    private long fieldNumber;
    private String value;
    private String operator;
    /**
     * Kept as raw text rather than a boolean, so whatever spelling was read is written back
     * unchanged.
     */
    private String caseSensitive;
    private int dataType;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("table:field-number", "table:value", "table:operator", "table:case-sensitive", "table:data-type");

    public TableFilterCondition(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (TableFilterCondition.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        TableFilterCondition.this.fieldNumber = parseLong(attributeValue);
                        return true;
                    }
                    case 1: {
                        TableFilterCondition.this.value = attributeValue;
                        return true;
                    }
                    case 2: {
                        TableFilterCondition.this.operator = attributeValue;
                        return true;
                    }
                    case 3: {
                        TableFilterCondition.this.caseSensitive = attributeValue;
                        return true;
                    }
                    case 4: {
                        TableFilterCondition.this.dataType = CellValueTypeValues.parse(attributeValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readContent(reader);
    }

    public TableFilterCondition() {
        this.initDefaults();
    }

    /**
     * Starts at 0 so that writeContent has a value to pass to CellValueTypeValues.format even when
     * the attribute was absent.
     */
    private void initDefaults() {
        this.dataType = 0;
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name) {
        writer.writeStart(prefix, name, null);
        writer.writeAttribute("table:field-number", LongFormatter.format(this.fieldNumber));
        // value, operator and caseSensitive are written even when they are null.
        writer.writeAttribute("table:value", this.value);
        writer.writeAttribute("table:operator", this.operator);
        writer.writeAttribute("table:case-sensitive", this.caseSensitive);
        writer.writeAttribute("table:data-type", CellValueTypeValues.format(this.dataType));
        writer.writeEnd();
    }
}
