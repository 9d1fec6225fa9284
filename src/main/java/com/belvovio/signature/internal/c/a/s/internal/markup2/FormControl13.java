/*
 * Models a form control element with numeric value bounds, identity and binding strings, behaviour
 * flags, and an optional property list and event listeners. It is read from XML attributes and
 * children or built with defaults. Both constructors first apply initDefaults. The reading one
 * then maps each attribute by its position 0 to 16 in ATTRIBUTES, and each child element by
 * position 17 or 18 in the same table. writeTo always writes the four numeric attributes and
 * form:id; it writes other attributes only when they are set or differ from their default, so a
 * default flag or sentinel produces no attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;

public class FormControl13 extends ElementBase {
    /**
     * value, currentValue, minValue and maxValue start as NaN and are written even when they still
     * hold NaN.
     */
    private double value;
    private double currentValue;
    private double minValue;
    private double maxValue;
    private String name;
    private String controlImplementation;
    private String id;
    private String bind;
    private boolean disabled;
    /**
     * Stored as a long so the full unsigned 32-bit range fits; the default is the sentinel
     * described in initDefaults.
     */
    private long maxLength;
    private boolean printable;
    private boolean readonly;
    /**
     * Treated as 32-bit by writeTo, which compares only the low 32 bits against zero.
     */
    private long tabIndex;
    private boolean tabStop;
    private String title;
    private boolean convertEmptyToNull;
    private String dataField;
    private PropertyList properties;
    private EventListeners eventListeners;
	
    public FormControl13(XmlReader reader) {
        // Defaults are set before parsing, so attributes absent from the XML keep them.
        initDefaults();

        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean invoke(String name, String value) {
                // The position in ATTRIBUTES selects the field; e.g. "form:tab-index" is 12 and is
                // parsed with parseLong. Indices outside 0 to 16, including the child names at 17
                // and 18, return false.
                switch (ATTRIBUTES.indexOf(name)) {
                    case 0:
                        // FormControl13.this is needed because the handler parameters name and
                        // value shadow the fields of the same names.
                        FormControl13.this.value = parseDouble(value);
                        break;
                    case 1:
                        FormControl13.this.currentValue = parseDouble(value);
                        break;
                    case 2:
                        FormControl13.this.minValue = parseDouble(value);
                        break;
                    case 3:
                        FormControl13.this.maxValue = parseDouble(value);
                        break;
                    case 4:
                        FormControl13.this.name = value;
                        break;
                    case 5:
                        FormControl13.this.controlImplementation = value;
                        break;
                    case 6:
                        FormControl13.this.id = value;
                        break;
                    case 7:
                        FormControl13.this.bind = value;
                        break;
                    case 8:
                        FormControl13.this.disabled = LongFormatter.parseBoolean(value);
                        break;
                    case 9:
                        FormControl13.this.maxLength = parseLong(value);
                        break;
                    case 10:
                        FormControl13.this.printable = LongFormatter.parseBoolean(value);
                        break;
                    case 11:
                        FormControl13.this.readonly = LongFormatter.parseBoolean(value);
                        break;
                    case 12:
                        FormControl13.this.tabIndex = parseLong(value);
                        break;
                    case 13:
                        FormControl13.this.tabStop = LongFormatter.parseBoolean(value);
                        break;
                    case 14:
                        FormControl13.this.title = value;
                        break;
                    case 15:
                        FormControl13.this.convertEmptyToNull = LongFormatter.parseBoolean(value);
                        break;
                    case 16:
                        FormControl13.this.dataField = value;
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        parseFields(reader, new ChildHandler() {
            @Override
            public boolean invoke(XmlReader child) {
                // Child local names share the ATTRIBUTES table, so only indices 17 and 18 are
                // handled; a child whose local name matches an attribute entry returns false.
                switch (ATTRIBUTES.indexOf(reader.getLocalName())) {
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
        });
    }

    /**
     * Leaves name, id, bind, title, dataField, properties and eventListeners null.
     */
    public FormControl13() {
    	initDefaults();
    }

    
    private void initDefaults() {
    	value = Double.NaN;
        currentValue = Double.NaN;
        minValue = Double.NaN;
        maxValue= Double.NaN;
        disabled = false;
        // 4294967295 (unsigned 32-bit maximum) marks an unset max-length
        maxLength = 4294967295L;
        printable = true;
        readonly =false;
        tabIndex = 0;
        tabStop= true;
        convertEmptyToNull = false;
    }
    
    @Override
    public void writeTo(String nsUri, XmlWriter writer, String localName) {
        writer.writeStartElement(nsUri, localName, null);
        // The numeric attributes are written unconditionally, including when they still hold the
        // NaN default.
        writer.writeAttributeString("form:value", LongFormatter.formatDouble(value));
        writer.writeAttributeString("form:current-value", LongFormatter.formatDouble(currentValue));
        writer.writeAttributeString("form:min-value", LongFormatter.formatDouble(minValue));
        writer.writeAttributeString("form:max-value", LongFormatter.formatDouble(maxValue));
        
        if (this.name != null) {
            writer.writeAttributeString("form:name", name);
        }
        if (controlImplementation != null) {
            writer.writeAttributeString("form:control-implementation", controlImplementation);
        }
        // form:id is written without a null check, unlike the other string attributes.
        writer.writeAttributeString("form:id", id);
        if (bind != null) {
            writer.writeAttributeString("xforms:bind", bind);
        }
        // Written only when true, so the ternary always yields "true" here; the same holds for
        // readonly and convertEmptyToNull, while printable and tabStop are written only when
        // false.
        if (disabled) {
            writer.writeAttributeString("form:disabled", disabled ? "true" : "false");
        }
        // Only the low 32 bits are compared with the sentinel: the default 4294967295 and a parsed
        // -1 both mask to 0xffffffff and are omitted, while 255 is written.
        if ((maxLength & 0xffffffffL) != 4294967295L) {
            writer.writeAttributeString("form:max-length", LongFormatter.formatLong(maxLength));
        }
        if (!printable) {
            writer.writeAttributeString("form:printable", printable ? "true" : "false");
        }
        if (readonly) {
            writer.writeAttributeString("form:readonly", readonly ? "true" : "false");
        }
        // Omitted when the low 32 bits are zero; the default 0 is skipped, and a tab index of 3 is
        // written.
        if ((tabIndex & 0xffffffffL) != 0L) {
            writer.writeAttributeString("form:tab-index", LongFormatter.formatLong(tabIndex));
        }
        if (!tabStop) {
            writer.writeAttributeString("form:tab-stop", tabStop ? "true" : "false");
        }
        if (title != null) {
            writer.writeAttributeString("form:title", title);
        }
        if (convertEmptyToNull) {
            writer.writeAttributeString("form:convert-empty-to-null", convertEmptyToNull ? "true" : "false");
        }
        if (dataField != null) {
            writer.writeAttributeString("form:data-field", dataField);
        }
        
        // Children follow all attributes; properties use the form prefix and event listeners the
        // office prefix.
        if (properties != null) {
            properties.writeTo("form", writer, "properties");
        }
        if (eventListeners != null) {
            eventListeners.writeTo("office", writer, "event-listeners");
        }
        
        writer.writeEndElement();
    }
    
    /**
     * Entries 0 to 16 are prefixed attribute names and 17 to 18 are child local names; both
     * switches depend on these positions, so reordering breaks both handlers.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable(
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
}
