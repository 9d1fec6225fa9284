/*
 * Models a form control whose attributes cover four date-time values, identifying strings, state
 * flags and numeric limits, plus optional properties and event-listeners children. The reader
 * constructor allocates the four DateTime2 holders and fills every field with its default. It then
 * makes two passes: an attribute handler that matches qualified names such as form:value, and a
 * child handler that builds PropertyList and EventListeners. writeElement always writes the four
 * dates. Most other attributes are written only when set or when they differ from their defaults,
 * so a parsed default is not echoed back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.DateTime2;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class FormControl7 extends ElementBase {
    /**
     * The four date-time fields are separate objects owned by this instance; parsed values and
     * defaults are copied into them rather than assigned.
     */
    private DateTime2 value;
    private DateTime2 currentValue;
    private DateTime2 minValue;
    private DateTime2 maxValue;
    private String name;
    private String controlImplementation;
    private String id;
    private String bind;

    private boolean disabled;
    /**
     * Held in a long so the full unsigned 32-bit range fits; the default 4294967295 is the largest
     * such value.
     */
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
     * Entries 0 to 16 are attribute names, matched with their prefixes, and entries 17 and 18 are
     * child element names; the case numbers in both handlers are positions in this single table.
     */
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable(
                    "form:value",
                    "form:current-value",
                    "form:min-value",
                    "form:max-value",
                    "form:name",
                    "form:control-implementation",
                    "form:id",
                    "xforms:bind",
                    "form:disabled",
                    "form:max-length",
                    "form:printable",
                    "form:readonly",
                    "form:tab-index",
                    "form:tab-stop",
                    "form:title",
                    "form:convert-empty-to-null",
                    "form:data-field",
                    "properties",
                    "event-listeners"
            );

    public FormControl7(XmlReader reader) {
        value = new DateTime2();
        currentValue = new DateTime2();
        minValue = new DateTime2();
        maxValue = new DateTime2();

        // Defaults are set before reading, so any attribute that is missing keeps its default
        // value.
        initDefaults();

        readAttributes(
                reader,
                new AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        switch (ATTRIBUTE_NAMES.indexOf(name)) {
                            case 0:
                                // The handler's value parameter shadows the field, so the field is
                                // reached through FormControl7.this; the parsed result is copied
                                // into the existing object.
                                DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16
                                ).copyTo(FormControl7.this.value);
                                return true;
                            case 1:
                                DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16
                                ).copyTo(FormControl7.this.currentValue);
                                return true;
                            case 2:
                                DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16
                                ).copyTo(FormControl7.this.minValue);
                                return true;
                            case 3:
                                DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16
                                ).copyTo(FormControl7.this.maxValue);
                                return true;
                            case 4:
                                // Qualified for the same reason: the handler's name parameter
                                // shadows the field.
                                FormControl7.this.name = value;
                                return true;
                            case 5:
                                controlImplementation = value;
                                return true;
                            case 6:
                                id = value;
                                return true;
                            case 7:
                                bind = value;
                                return true;
                            case 8:
                                disabled = LongFormatter.parseBoolean(value);
                                return true;
                            case 9:
                                // Parsed with the same helper as tab-index; writeElement later
                                // compares only its low 32 bits.
                                maxLength = parseUnsignedLong(value);
                                return true;
                            case 10:
                                printable = LongFormatter.parseBoolean(value);
                                return true;
                            case 11:
                                readonly = LongFormatter.parseBoolean(value);
                                return true;
                            case 12:
                                tabIndex = parseUnsignedLong(value);
                                return true;
                            case 13:
                                tabStop = LongFormatter.parseBoolean(value);
                                return true;
                            case 14:
                                title = value;
                                return true;
                            case 15:
                                convertEmptyToNull = LongFormatter.parseBoolean(value);
                                return true;
                            case 16:
                                dataField = value;
                                return true;
                            default:
                                return false;
                        }
                    }
                }
        );

        readChildren(
                reader,
                new ChildHandler() {
                    @Override
                    public boolean handleChild(XmlReader childReader) {
                        // Child lookup uses the element's local name, and only indexes 17 and 18
                        // are accepted; any other child returns false.
                        switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                            case 17:
                                properties = new PropertyList(reader);
                                break;
                            case 18:
                                eventListeners = new EventListeners(reader);
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }
                }
        );
    }

    public FormControl7() {
        value = new DateTime2();
        currentValue = new DateTime2();
        minValue = new DateTime2();
        maxValue = new DateTime2();

        initDefaults();
    }

    private void initDefaults() {
        DateTime2.DEFAULT_VALUE.copyTo(value);
        DateTime2.DEFAULT_VALUE.copyTo(this.currentValue);
        DateTime2.DEFAULT_VALUE.copyTo(this.minValue);
        DateTime2.DEFAULT_VALUE.copyTo(this.maxValue);
        disabled = false;
        // Starts at the value writeElement skips, so a control read without a max-length attribute
        // writes none.
        maxLength = 4294967295L;
        printable = true;
        readonly = false;
        tabIndex = 0;
        tabStop = true;
        convertEmptyToNull = false;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        // The four dates are written unconditionally, each formatted with the same fixed pattern,
        // so even defaulted dates appear in the output.
        writer.writeAttributeString("form:value", LongFormatter.format(value.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        writer.writeAttributeString("form:current-value", LongFormatter.format(currentValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        writer.writeAttributeString("form:min-value", LongFormatter.format(minValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        writer.writeAttributeString("form:max-value", LongFormatter.format(maxValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        if (name != null)
            writer.writeAttributeString("form:name", name);
        if (controlImplementation != null)
            writer.writeAttributeString("form:control-implementation", controlImplementation);
        writer.writeAttributeString("form:id", id);
        if (bind != null)
            writer.writeAttributeString("xforms:bind", bind);
        // Flags are written only when they differ from their defaults: disabled, readonly and
        // convert-empty-to-null when true, and printable and tab-stop when false. Each ternary
        // therefore always yields the non-default text.
        if (disabled)
            writer.writeAttributeString("form:disabled", disabled ? "true" : "false");
        // 4294967295 (unsigned 32-bit max) means "no limit" and is not written
        if ((maxLength & 4294967295L) != 4294967295L)
            writer.writeAttributeString("form:max-length", LongFormatter.format(maxLength));
        if (!printable)
            writer.writeAttributeString("form:printable", printable ? "true" : "false");
        if (readonly)
            writer.writeAttributeString("form:readonly", readonly ? "true" : "false");
        // Only the low 32 bits are compared: a tabIndex of 5 is written as 5, while 0, the
        // default, is omitted.
        if ((tabIndex & 4294967295L) != 0)
            writer.writeAttributeString("form:tab-index", LongFormatter.format(tabIndex));
        if (!tabStop)
            writer.writeAttributeString("form:tab-stop", tabStop ? "true" : "false");
        if (title != null)
            writer.writeAttributeString("form:title", title);
        if (convertEmptyToNull)
            writer.writeAttributeString("form:convert-empty-to-null", convertEmptyToNull ? "true" : "false");
        if (dataField != null)
            writer.writeAttributeString("form:data-field", dataField);
        if (properties != null) {
            // Children use fixed prefixes, form and office, regardless of the prefix passed for
            // this element.
            properties.writeXml("form", writer, "properties");
        }
        if (eventListeners != null) {
            eventListeners.writeContent("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }
}
