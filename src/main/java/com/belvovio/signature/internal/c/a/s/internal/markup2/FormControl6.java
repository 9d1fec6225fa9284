/*
 * Models a form control element: fifteen attributes become typed fields, and two optional children
 * become a PropertyList and an EventListeners. Construction first applies defaults. Then
 * readAttributes feeds each attribute to one handler, and readChildren feeds each child element to
 * another, both keyed into the same attrNames table. writeElement emits only non-null strings and
 * values that differ from their defaults, then the children, so explicit default values in the
 * input are not reproduced.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class FormControl6 extends ElementBase {
    private String name;
    private String controlImplementation;
    private String id;
    private String bind;
    private String currentValue;
    private boolean disabled;
    /**
     * Held as a long to carry the unsigned 32-bit range. The default, 4294967295, is the largest
     * unsigned 32-bit value and means no attribute is written.
     */
    private long maxLength;
    private boolean printable;
    private boolean readonly;
    private long tabIndex;
    private boolean tabStop;
    private String title;
    private String value;
    private boolean convertEmptyToNull;
    private String dataField;
    private PropertyList properties;
    private EventListeners eventListeners;

    /**
     * Indexes 0 to 14 are attribute names matched with their prefixes, while 15 and 16 are element
     * local names used only by the child handler. Both switches depend on this order.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable attrNames = new com.belvovio
            .signature.internal.util2.KeywordTable("form:name", "form:control-implementation", "form:id"
            , "xforms:bind", "form:current-value", "form:disabled", "form:max-length", "form:printable", "form:readonly"
            , "form:tab-index", "form:tab-stop", "form:title", "form:value", "form:convert-empty-to-null", "form:data-field"
            , "properties", "event-listeners");


    public FormControl6(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader) {
        // Defaults must be set before reading, because only attributes present in the input
        // overwrite fields.
        setDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Names are matched as given, prefix included, so 'form:max-length' is 6; a name
                // not in the table returns false.
                switch (FormControl6.attrNames.indexOf(name)) {
                    case 0: {
                        // The outer class is named explicitly because the handler's own name and
                        // value parameters shadow the fields.
                        FormControl6.this.name = value;
                        return true;
                    }
                    case 1: {
                        FormControl6.this.controlImplementation = value;
                        return true;
                    }
                    case 2: {
                        FormControl6.this.id = value;
                        return true;
                    }
                    case 3: {
                        FormControl6.this.bind = value;
                        return true;
                    }
                    case 4: {
                        FormControl6.this.currentValue = value;
                        return true;
                    }
                    case 5: {
                        FormControl6.this.disabled = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 6: {
                        FormControl6.this.maxLength = ElementBase.parseUInt32(value);
                        return true;
                    }
                    case 7: {
                        FormControl6.this.printable = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 8: {
                        FormControl6.this.readonly = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 9: {
                        FormControl6.this.tabIndex = ElementBase.parseUInt32(value);
                        return true;
                    }
                    case 10: {
                        FormControl6.this.tabStop = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 11: {
                        FormControl6.this.title = value;
                        return true;
                    }
                    case 12: {
                        FormControl6.this.value = value;
                        return true;
                    }
                    case 13: {
                        FormControl6.this.convertEmptyToNull = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 14: {
                        FormControl6.this.dataField = value;
                        return true;
                    }
                }
                return false;
            }
        });

        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader node) {
                // Children are matched by local name, unlike attributes, so any prefix on
                // 'properties' or 'event-listeners' is ignored. A repeated child replaces the
                // earlier one.
                switch (FormControl6.attrNames.indexOf(reader.getLocalName())) {
                    case 15: {
                        FormControl6.this.properties = new PropertyList(reader);
                        break;
                    }
                    case 16: {
                        FormControl6.this.eventListeners = new EventListeners(reader);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public FormControl6() {
        setDefaults();
    }

    private void setDefaults() {
        disabled = false;
        // The largest unsigned 32-bit value, which writeElement treats as the default and omits.
        maxLength = 4294967295L;
        printable = true;
        readonly = false;
        tabIndex = 0l;
        tabStop = true;
        convertEmptyToNull = false;
    }

    @Override
    public void writeElement(String element, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer,
                             String ns) {
        writer.writeStartElement(element, ns, null);

        if (name != null)
            writer.writeAttributeString("form:name", name);
        if (controlImplementation != null)
            writer.writeAttributeString("form:control-implementation", controlImplementation);
        if (id != null)
            writer.writeAttributeString("form:id", id);
        if (bind != null)
            writer.writeAttributeString("xforms:bind", bind);
        if (currentValue != null)
            writer.writeAttributeString("form:current-value", currentValue);
        // Each boolean is written only when it differs from the value setDefaults gives it, so the
        // conditional always yields the non-default text. For example, disabled=true writes "true"
        // and printable=false writes "false".
        if (disabled)
            writer.writeAttributeString("form:disabled", disabled ? "true" : "false");
        // The mask keeps the low 32 bits, so the default 4294967295 is skipped, while a value of
        // 100 writes form:max-length="100".
        if ((maxLength & 4294967295L) != 4294967295L)
            writer.writeAttributeString("form:max-length", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatUInt32(maxLength));
        if (!printable)
            writer.writeAttributeString("form:printable", printable ? "true" : "false");
        if (readonly)
            writer.writeAttributeString("form:readonly", readonly ? "true" : "false");
        // A tab index of 0, the default, is omitted.
        if ((tabIndex & 4294967295L) != 0)
            writer.writeAttributeString("form:tab-index", com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.formatUInt32(tabIndex));
        if (!tabStop)
            writer.writeAttributeString("form:tab-stop", tabStop ? "true" : "false");
        if (title != null)
            writer.writeAttributeString("form:title", title);
        if (value != null)
            writer.writeAttributeString("form:value", value);
        if (convertEmptyToNull)
            writer.writeAttributeString("form:convert-empty-to-null", convertEmptyToNull ? "true" : "false");
        if (dataField != null)
            writer.writeAttributeString("form:data-field", dataField);
        // Children are written after every attribute. 'form' and 'office' go first and the element
        // name third, matching the argument order used by the other writers here.
        if (properties != null)
            properties.writeElement("form", writer, "properties");
        if (eventListeners != null)
            eventListeners.writeElement("office", writer, "event-listeners");

        writer.writeEndElement();
    }
}
