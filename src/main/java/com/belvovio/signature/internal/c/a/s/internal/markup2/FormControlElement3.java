/*
 * Models a form control element whose attributes become typed fields and whose two named children
 * become nested objects, and writeTo serializes everything back. Both constructors call
 * resetDefaults first, so an attribute missing from the input keeps a known value. The reading
 * constructor passes the reader to readElement twice, once with an attribute handler and once with
 * a child handler, and both look names up in the same keyword table. writeTo writes the four date
 * attributes and form:id every time, and writes most other attributes only when they differ from
 * their defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FormControlElement3 extends ElementBase {
    private DateTime2 value = new DateTime2();
    private DateTime2 currentValue = new DateTime2();
    private DateTime2 minValue = new DateTime2();
    private DateTime2 maxValue = new DateTime2();
    private String name;
    private String controlImplementation;
    private String controlId;
    private String bind;
    private boolean disabled;
    private long maxLength;
    private boolean printable;
    private boolean readonly;
    private long tabIndex;
    private boolean tabStop;
    private String title;
    private boolean convertEmptyToNull;
    private String dataField;
    private PropertyList properties;
    private EventListeners eventListeners;
    /**
     * Entries 0 to 16 are attribute names for the attribute handler, and 17 and 18 are child names
     * for the child handler, so inserting or reordering an entry shifts every case label.
     */
    private static final KeywordTable attributeNames = new KeywordTable("form:value", "form:current-value", "form:min-value", "form:max-value", "form:name", "form:control-implementation", "form:id", "xforms:bind", "form:disabled", "form:max-length", "form:printable", "form:readonly", "form:tab-index", "form:tab-stop", "form:title", "form:convert-empty-to-null", "form:data-field", "properties", "event-listeners");

    public FormControlElement3(XmlReader xmlReader) {
        resetDefaults();
        readElement(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String localName, String value) {
                switch (attributeNames.indexOf(localName)) {
                    // Each date is parsed with the invariant culture and copied into the DateTime2
                    // instance the field already holds, so the field object is never replaced.
                    case 0: DateTime2.parse(value, CultureInfo2.getInvariant(), 0x00000010).copyTo(FormControlElement3.this.value);
                        return true;
                    case 1: DateTime2.parse(value, CultureInfo2.getInvariant(), 0x00000010).copyTo(FormControlElement3.this.currentValue);
                        return true;
                    case 2: DateTime2.parse(value, CultureInfo2.getInvariant(), 0x00000010).copyTo(FormControlElement3.this.minValue);
                        return true;
                    case 3: DateTime2.parse(value, CultureInfo2.getInvariant(), 0x00000010).copyTo(FormControlElement3.this.maxValue);
                        return true;
                    case 4: FormControlElement3.this.name = value; return true;
                    case 5: FormControlElement3.this.controlImplementation = value; return true;
                    case 6: FormControlElement3.this.controlId = value; return true;
                    case 7: FormControlElement3.this.bind = value; return true;
                    case 8: FormControlElement3.this.disabled = LongFormatter.parseBoolean(value); return true;
                    // maxLength and tabIndex are stored as long, and writeTo compares only their
                    // low 32 bits against the defaults.
                    case 9: FormControlElement3.this.maxLength = ElementBase.parseUnsignedLong(value); return true;
                    case 10: FormControlElement3.this.printable = LongFormatter.parseBoolean(value); return true;
                    case 11: FormControlElement3.this.readonly = LongFormatter.parseBoolean(value); return true;
                    case 12: FormControlElement3.this.tabIndex = ElementBase.parseUnsignedLong(value); return true;
                    case 13: FormControlElement3.this.tabStop = LongFormatter.parseBoolean(value); return true;
                    case 14: FormControlElement3.this.title = value; return true;
                    case 15: FormControlElement3.this.convertEmptyToNull = LongFormatter.parseBoolean(value); return true;
                    case 16: FormControlElement3.this.dataField = value; return true;
                }

                // Unknown attribute names return false, as do the two child names at indexes 17
                // and 18.
                return false;
            }
        });

        // Children are matched by the reader's current local name against the same table, and only
        // indexes 17 and 18 are handled. Any other child returns false, including one whose name
        // equals an attribute entry.
        readElement(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                switch (attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 17: properties = new PropertyList(xmlReader); break;
                    case 18: eventListeners = new EventListeners(xmlReader); break;
                    default: return false;
                }
                return true;
            }
        });
    }

    public FormControlElement3() {
        resetDefaults();
    }

    private void resetDefaults() {
        // All four dates start at DateTime2.MIN_VALUE, copied into each field's own instance.
        DateTime2.MIN_VALUE.copyTo(this.value);
        DateTime2.MIN_VALUE.copyTo(this.currentValue);
        DateTime2.MIN_VALUE.copyTo(this.minValue);
        DateTime2.MIN_VALUE.copyTo(this.maxValue);
        this.disabled = false;
        // 0xffffffff marks an unset maximum length; it is not written out
        this.maxLength = (long)(0xffffffffL);
        // These booleans and tabIndex match the values that writeTo skips, so a control left at
        // its defaults writes no attribute for them.
        this.printable = true;
        this.readonly = false;
        this.tabIndex = 0L;
        this.tabStop = true;
        this.convertEmptyToNull = false;
    }

    @Override
    public void writeTo(String namespace, XmlWriter writer, String name) {
        writer.writeStartElement(namespace, name, null);
        // Dates are written even while they still hold MIN_VALUE, using a pattern with seven
        // fractional-second digits.
        writer.writeAttribute("form:value", LongFormatter.format(this.value.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        writer.writeAttribute("form:current-value", LongFormatter.format(this.currentValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        writer.writeAttribute("form:min-value", LongFormatter.format(this.minValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        writer.writeAttribute("form:max-value", LongFormatter.format(this.maxValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        if (this.name != null) writer.writeAttribute("form:name", this.name);
        if (this.controlImplementation != null) writer.writeAttribute("form:control-implementation", this.controlImplementation);
        writer.writeAttribute("form:id", this.controlId);
        if (this.bind != null) writer.writeAttribute("xforms:bind", this.bind);
        // Each boolean is written only when it differs from its default, so the inner conditional
        // always gives the non-default text: "true" for disabled, readonly and
        // convert-empty-to-null, and "false" for printable and tab-stop.
        if (this.disabled) writer.writeAttribute("form:disabled", this.disabled ? "true" : "false");
        // Only the low 32 bits are compared with the sentinel. A maxLength of 0x1FFFFFFFF has low
        // bits 0xFFFFFFFF, so it is also treated as unset and is not written.
        if ((this.maxLength & 0xffffffffL) != (long)(0xffffffffL)) writer.writeAttribute("form:max-length", LongFormatter.format(this.maxLength));
        if (!this.printable) writer.writeAttribute("form:printable", this.printable ? "true" : "false");
        if (this.readonly) writer.writeAttribute("form:readonly", this.readonly ? "true" : "false");
        // In the same way, only the low 32 bits decide whether tab-index is written: a tabIndex of
        // 0x100000000 has zero low bits and is skipped.
        if ((long)(this.tabIndex & 0xffffffffL) != 0) writer.writeAttribute("form:tab-index", LongFormatter.format(this.tabIndex));
        if (!this.tabStop) writer.writeAttribute("form:tab-stop", this.tabStop ? "true" : "false");
        if (this.title != null) writer.writeAttribute("form:title", this.title);
        if (this.convertEmptyToNull) writer.writeAttribute("form:convert-empty-to-null", this.convertEmptyToNull ? "true" : "false");
        if (this.dataField != null) writer.writeAttribute("form:data-field", this.dataField);
        // properties is written under the form prefix and event-listeners under the office prefix,
        // each only when that child was read from the input.
        if (this.properties != null) this.properties.writeXml("form", writer, "properties");
        if (this.eventListeners != null) this.eventListeners.writeContent("office", writer, "event-listeners");
        writer.writeEndElement();
    }
}
