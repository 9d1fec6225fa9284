/*
 * Represents a form property element that carries a name, a value type and one of several typed
 * values: number, currency, date, time span, boolean or string. Both constructors create mutable
 * date and time holders and then fill them from shared defaults. The reading constructor then
 * overwrites fields from attributes, copying parsed dates and durations into the existing holders
 * rather than replacing them. writeElements always writes the name and the value type, and writes
 * each other attribute only when its field differs from its unset marker: NaN, null, the default
 * date or time span, or -1.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormProperty extends ElementBase {
    private String name;
    private int valueType;
    private double numberValue;
    private String currency;
    private DateTime2 dateValue;
    private FileTime timeValue;
    /**
     * -1 means unset; 1 is written as true, and any other value is written as false.
     */
    private byte booleanValue;
    private String stringValue;
    /**
     * Copies of the empty values taken in the static block, used both as the starting state of
     * each instance and as the comparison that marks a date or time span as unset.
     */
    public static final DateTime2 DEFAULT_DATE;
    public static final FileTime DEFAULT_TIME_SPAN;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public FormProperty(final XmlReader reader) {
        // The holders must exist before resetDefaults runs, because it copies into them rather
        // than assigning new objects.
        this.dateValue = new DateTime2();
        this.timeValue = new FileTime();
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String attr, final String val) {
                switch (FormProperty.ATTRIBUTE_NAMES.indexOf(attr)) {
                    case 0: {
                        FormProperty.this.name = val;
                        return true;
                    }
                    case 1: {
                        // DataTypes turns the name into the integer code that DataTypes.toName
                        // turns back into text on write.
                        FormProperty.this.valueType = DataTypes.parse(val);
                        return true;
                    }
                    case 2: {
                        FormProperty.this.numberValue = ElementBase.parseDouble(val);
                        return true;
                    }
                    case 3: {
                        FormProperty.this.currency = val;
                        return true;
                    }
                    case 4: {
                        // Parses with the invariant culture and copies the result into this
                        // instance's own dateValue holder.
                        DateTime2.parse(val, CultureInfo2.getInvariantCulture(), 16).copyTo(FormProperty.this.dateValue);
                        return true;
                    }
                    case 5: {
                        // A parsed duration equal to the empty default is treated as unset and is
                        // not written back.
                        ElementBase.parseDuration(val).copyTo(FormProperty.this.timeValue);
                        return true;
                    }
                    case 6: {
                        // The byte from parseBooleanFlag is stored as it is, and writeElements
                        // treats only 1 as true.
                        FormProperty.this.booleanValue = ElementBase.parseBooleanFlag(val);
                        return true;
                    }
                    case 7: {
                        FormProperty.this.stringValue = val;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Any child content is skipped, so the reader moves past this element.
        this.skipContent(reader);
    }

    public FormProperty() {
        this.dateValue = new DateTime2();
        this.timeValue = new FileTime();
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.valueType = 0;
        this.numberValue = Double.NaN;
        // Copying into per-instance holders keeps the shared defaults out of reach of the copyTo
        // calls made while parsing.
        FormProperty.DEFAULT_DATE.copyTo(this.dateValue);
        FormProperty.DEFAULT_TIME_SPAN.copyTo(this.timeValue);
        // -1 marks an unset boolean value
        this.booleanValue = -1;
    }

    @Override
    public void writeElements(final String name_space, final XmlWriter writer, final String local_name) {
        writer.writeStartElement(name_space, local_name, null);
        // The name and value type are written without null checks, so they appear even when no
        // attribute supplied them.
        writer.writeAttributeString("form:property-name", this.name);
        writer.writeAttributeString("office:value-type", DataTypes.toName(this.valueType));
        if (!DoubleUtils.isNaN(this.numberValue)) {
            writer.writeAttributeString("office:value", LongFormatter.formatDouble(this.numberValue));
        }
        if (this.currency != null) {
            writer.writeAttributeString("office:currency", this.currency);
        }
        if (DateTime2.notEquals(this.dateValue, FormProperty.DEFAULT_DATE)) {
            writer.writeAttributeString("office:date-value", LongFormatter.formatDateTime(this.dateValue.cloneValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        }
        if (FileTime.notEquals(this.timeValue, FormProperty.DEFAULT_TIME_SPAN)) {
            // Durations are formatted with the inherited formatDuration, the counterpart of the
            // parseDuration used when reading.
            writer.writeAttributeString("office:time-value", formatDuration(this.timeValue.cloneValue()));
        }
        if (this.booleanValue != -1) {
            writer.writeAttributeString("office:boolean-value", (this.booleanValue == 1) ? "true" : "false");
        }
        if (this.stringValue != null) {
            writer.writeAttributeString("office:string-value", this.stringValue);
        }
        writer.writeEndElement();
    }

    static {
        DEFAULT_DATE = DateTime2.EMPTY.cloneValue();
        DEFAULT_TIME_SPAN = FileTime.EMPTY.cloneValue();
        // The order of these names sets case numbers 0 to 7 in the attribute handler.
        ATTRIBUTE_NAMES = new KeywordTable("form:property-name", "office:value-type",
                "office:value", "office:currency", "office:date-value", "office:time-value",
                "office:boolean-value", "office:string-value");
    }
}
