/*
 * Reads and writes a form control element. The reader constructor sets defaults, then copies each
 * recognized attribute into a field and builds the properties and event-listeners children.
 * writeTo emits the start element, then the attributes that are set or differ from their defaults,
 * then those children, then the end element. One keyword table serves both reading steps, so
 * attribute names and child names share its index space.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormControlElement
        extends ElementBase {
    private String name;
    private String controlImplementation;
    private String id;
    private String bind;
    private String currentValue;
    private boolean disabled;
    private long maxLength;
    private boolean printable;
    private boolean readOnly;
    private long tabIndex;
    private boolean tabStop;
    private String title;
    private String value;
    private PropertyList properties;
    private EventListeners eventListeners;
    /**
     * The case numbers in both switches follow the order of these strings: 0 to 12 are attributes
     * and 13 and 14 are child element names, so inserting or reordering an entry shifts every
     * later case.
     */
    private static final KeywordTable attributeNames =
            new KeywordTable(
                    "form:name", "form:control-implementation", "form:id",
                    "xforms:bind", "form:current-value", "form:disabled",
                    "form:max-length", "form:printable", "form:readonly",
                    "form:tab-index", "form:tab-stop", "form:title",
                    "form:value", "properties", "event-listeners");

    public FormControlElement(XmlReader reader) {
        // Defaults must come first because the readers only overwrite fields for attributes that
        // are present, so anything missing keeps its default.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String val) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        name = val;
                        return true;
                    case 1:
                        controlImplementation = val;
                        return true;
                    case 2:
                        id = val;
                        return true;
                    case 3:
                        bind = val;
                        return true;
                    case 4:
                        currentValue = val;
                        return true;
                    case 5:
                        disabled = LongFormatter.parseBoolean(val);
                        return true;
                    case 6:
                        maxLength = parseLong(val);
                        return true;
                    case 7:
                        printable = LongFormatter.parseBoolean(val);
                        return true;
                    case 8:
                        readOnly = LongFormatter.parseBoolean(val);
                        return true;
                    case 9:
                        tabIndex = parseLong(val);
                        return true;
                    case 10:
                        tabStop = LongFormatter.parseBoolean(val);
                        return true;
                    case 11:
                        title = val;
                        return true;
                    case 12:
                        value = val;
                        return true;
                }
                // Any key not in the table is refused here, and so are the child names at 13 and
                // 14.
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // A repeated properties or event-listeners child replaces the one read before it,
                // since each case simply reassigns the field.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 13:
                        properties = new PropertyList(reader);
                        break;
                    case 14:
                        eventListeners = new EventListeners(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * With only defaults, every string field is null and every number and flag equals its default,
     * so writeTo writes an empty element with no attributes.
     */
    public FormControlElement() {
        initDefaults();
    }

    private void initDefaults() {
        this.disabled = false;
        // 4294967295L means no maximum length is set
        this.maxLength = 4294967295L;
        this.printable = true;
        this.readOnly = false;
        this.tabIndex = 0L;
        this.tabStop = true;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (this.name != null) {
            writer.writeAttribute("form:name", this.name);
        }
        if (this.controlImplementation != null) {
            writer.writeAttribute("form:control-implementation",
                    this.controlImplementation);
        }
        if (this.id != null) {
            writer.writeAttribute("form:id", this.id);
        }
        if (this.bind != null) {
            writer.writeAttribute("xforms:bind", this.bind);
        }
        if (this.currentValue != null) {
            writer.writeAttribute("form:current-value", this.currentValue);
        }
        // Flags are written only when they differ from their default: disabled and readOnly when
        // true, printable and tabStop when false. A parsed "false" for disabled therefore writes
        // nothing.
        if (this.disabled) {
            writer.writeAttribute("form:disabled",
                    this.disabled ? "true" : "false");
        }
        // Only the low 32 bits are compared with the default. A maxLength of 100 stays 100 and is
        // written, while 4294967295 and any value whose low 32 bits are all ones, such as -1, are
        // left out.
        if ((this.maxLength & 0xFFFFFFFFL) != 4294967295L) {
            writer.writeAttribute("form:max-length",
                    LongFormatter.format(this.maxLength));
        }
        if (!this.printable) {
            writer.writeAttribute("form:printable",
                    this.printable ? "true" : "false");
        }
        if (this.readOnly) {
            writer.writeAttribute("form:readonly",
                    this.readOnly ? "true" : "false");
        }
        // The same masking applies to tabIndex: 0 is left out, and so is 4294967296, whose low 32
        // bits are all zero.
        if ((this.tabIndex & 0xFFFFFFFFL) != 0L) {
            writer.writeAttribute("form:tab-index",
                    LongFormatter.format(this.tabIndex));
        }
        if (!this.tabStop) {
            writer.writeAttribute("form:tab-stop",
                    this.tabStop ? "true" : "false");
        }
        if (this.title != null) {
            writer.writeAttribute("form:title", this.title);
        }
        if (this.value != null) {
            writer.writeAttribute("form:value", this.value);
        }
        // Children follow all attributes and use fixed prefixes, form for properties and office
        // for event listeners, whatever prefix this element itself was given.
        if (this.properties != null) {
            this.properties.writeTo("form", writer, "properties");
        }
        if (this.eventListeners != null) {
            this.eventListeners.writeTo("office", writer, "event-listeners");
        }
        writer.writeEndElement();
    }
}
