package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CellValueProperties extends XmlElementBase {
    public static final DateTime2 DEFAULT_DATE_VALUE;
    private String valueType;
    private DateTime2 dateValue;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public CellValueProperties() {
        // The date object must exist before initDefaults, which copies the default into it instead
        // of assigning a new one. Parsing also copies into this same object, so the field always
        // refers to this instance's own DateTime2.
        this.dateValue = new DateTime2();
        this.initDefaults();
    }

    public CellValueProperties(XmlReader reader) {
        this.dateValue = new DateTime2();
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(CellValueProperties.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        CellValueProperties.this.valueType = value;
                        return true;
                    case 1:
                        DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16).copyTo(CellValueProperties.this.dateValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    private void initDefaults() {
        this.valueType = "date";
        DEFAULT_DATE_VALUE.copyTo(this.dateValue);
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // "date" is the default from initDefaults and is omitted. Any other type is written,
        // including one read from the input.
        if (!"date".equals(this.valueType)) {
            writer.writeAttribute("table:value-type", this.valueType);
        }

        if (DateTime2.notEquals(this.dateValue, DEFAULT_DATE_VALUE)) {
            // Written only when it differs from the default, DateTime2.MIN_VALUE. The format gives
            // seven fractional-second digits and the offset.
            writer.writeAttribute("table:date-value", LongFormatter.formatDate(this.dateValue.copy(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        }

        writer.writeEndElement();
    }

    static {
        DEFAULT_DATE_VALUE = DateTime2.MIN_VALUE.copy();
        ATTRIBUTE_NAMES = new KeywordTable(new String[]{"table:value-type", "table:date-value"});
    }
}
