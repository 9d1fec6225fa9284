/*
 * Represents a date-time element with year, month, day, hour, minute, second and a grouping code,
 * read from attributes and written back as attributes. The reading constructor clears the fields
 * and maps each known attribute name to its field through KEYS. It parses the numbers with
 * LongFormatter and the grouping with DateFieldNames, then skips any element content.
 * writeElements always writes year and dateTimeGrouping, and writes each of the other components
 * only when its low 16 bits are non-zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class DateTimeValue extends ElementBase {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int dateTimeGrouping;
    /**
     * Positions in this table are the case numbers in the attribute handler, so the entries must
     * keep this order.
     */
    private static final KeywordTable KEYS = new KeywordTable("year", "month", "day", "hour", "minute", "second", "dateTimeGrouping");

    public DateTimeValue(final XmlReader reader) {
        this.resetFields();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String attr, final String val) {
                switch (DateTimeValue.KEYS.indexOf(attr)) {
                    case 0: {
                        DateTimeValue.this.year = LongFormatter.parseInt(val);
                        return true;
                    }
                    case 1: {
                        DateTimeValue.this.month = LongFormatter.parseInt(val);
                        return true;
                    }
                    case 2: {
                        DateTimeValue.this.day = LongFormatter.parseInt(val);
                        return true;
                    }
                    case 3: {
                        DateTimeValue.this.hour = LongFormatter.parseInt(val);
                        return true;
                    }
                    case 4: {
                        DateTimeValue.this.minute = LongFormatter.parseInt(val);
                        return true;
                    }
                    case 5: {
                        DateTimeValue.this.second = LongFormatter.parseInt(val);
                        return true;
                    }
                    case 6: {
                        // The grouping is stored as the integer code that DateFieldNames returns
                        // for the name and is turned back into a name on write.
                        DateTimeValue.this.dateTimeGrouping = DateFieldNames.parseDateField(val);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Any child content is skipped, so after construction the reader has moved past this
        // element.
        this.skipContent(reader);
    }

    public DateTimeValue() {
        this.resetFields();
    }

    /**
     * Sets month through second and the grouping to 0, so any component without a matching
     * attribute counts as absent when writing.
     */
    private void resetFields() {
        this.month = 0;
        this.day = 0;
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
        this.dateTimeGrouping = 0;
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        writer.writeAttributeString("year", LongFormatter.formatInt(this.year));
        // Components whose low 16 bits are zero are left out
        if ((this.month & 0xFFFF) != 0x0) {
            writer.writeAttributeString("month", LongFormatter.formatInt(this.month));
        }
        if ((this.day & 0xFFFF) != 0x0) {
            writer.writeAttributeString("day", LongFormatter.formatInt(this.day));
        }
        if ((this.hour & 0xFFFF) != 0x0) {
            writer.writeAttributeString("hour", LongFormatter.formatInt(this.hour));
        }
        if ((this.minute & 0xFFFF) != 0x0) {
            writer.writeAttributeString("minute", LongFormatter.formatInt(this.minute));
        }
        if ((this.second & 0xFFFF) != 0x0) {
            writer.writeAttributeString("second", LongFormatter.formatInt(this.second));
        }
        // The grouping attribute is written in every case, including the default code 0.
        writer.writeAttributeString("dateTimeGrouping", DateFieldNames.formatDateField(this.dateTimeGrouping));
        writer.writeEndElement();
    }
}
