/*
 * Holds one form control element. Reading it fills the fields from its attributes and builds
 * nested property, event-listener and item objects from its children, and writeTo writes the same
 * data back as an element. Both constructors start from initDefaults, and writeTo checks those
 * default values to decide which attributes to leave out, so a default value reads back as an
 * omitted attribute. Attribute and child names are resolved through one shared keyword table whose
 * positions are the case numbers in the reading code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class FormControl12 extends XmlElementBase {
    private String formName;
    private String controlImplementation;
    private String elementId;
    private String bind;
    private String currentValue;
    private boolean disabled;
    private boolean dropdown;
    /**
     * Stored in a long so the full unsigned 32-bit range fits; 4294967295 is the unset value from
     * initDefaults and is left out on write.
     */
    private long maxLength;
    private boolean printable;
    private boolean readonly;
    /**
     * Same unsigned 32-bit convention as maxLength, with 4294967295 as the unset value.
     */
    private long size;
    /**
     * Unsigned 32-bit value; 0 is the default and is not written.
     */
    private long tabIndex;
    private boolean tabStop;
    private String title;
    private String value;
    private boolean convertEmptyToNull;

    private String dataField;
    private String listSource;
    /**
     * Code from SourceType.parseSourceType; 0 is the default and suppresses form:list-source-type
     * on write.
     */
    private int listSourceType;
    /**
     * Tri-state: -1 means unset and is not written, 1 writes "true" and any other value writes
     * "false".
     */
    private byte autoComplete;
    private PropertyList properties;
    private EventListeners eventListeners;
    /**
     * Items keep document order and are written back as form:item children in that order.
     */
    private List<FormLabel> items;


    public FormControl12(XmlReader reader) {
        // Defaults go in first so attributes absent from the input keep their default values
        // instead of Java zero values; this also creates the items list that the child handler
        // appends to.
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                // The index is the name's position in ATTRIBUTE_NAMES, so cases 0 to 19 must stay
                // in step with that table; returning false hands an unrecognized attribute back to
                // readAttributes.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        formName = value;
                        return true;
                    case 1:
                        controlImplementation = value;
                        return true;
                    case 2:
                        elementId = value;
                        return true;
                    case 3:
                        bind = value;
                        return true;
                    case 4:
                        currentValue = value;
                        return true;
                    case 5:
                        disabled = LongFormatter.toBoolean(value);
                        return true;
                    case 6:
                        dropdown = LongFormatter.toBoolean(value);
                        return true;
                    case 7:
                        maxLength = parseUInt32(value);
                        return true;
                    case 8:
                        printable = LongFormatter.toBoolean(value);
                        return true;
                    case 9:
                        readonly = LongFormatter.toBoolean(value);
                        return true;
                    case 10:
                        size = parseUInt32(value);
                        return true;
                    case 11:
                        tabIndex = parseUInt32(value);
                        return true;
                    case 12:
                        tabStop = LongFormatter.toBoolean(value);
                        return true;
                    case 13:
                        title = value;
                        return true;
                    case 14:
                        // Qualified with the outer instance because the parameter named value
                        // shadows the field.
                        FormControl12.this.value = value;
                        return true;
                    case 15:
                        convertEmptyToNull = LongFormatter.toBoolean(value);
                        return true;
                    case 16:
                        dataField = value;
                        return true;
                    case 17:
                        listSource = value;
                        return true;
                    case 18:
                        listSourceType = SourceType.parseSourceType(value);
                        return true;
                    case 19:
                        autoComplete = parseTriStateBool(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader child) {
                // Children are matched by the reader's local name against positions 20 to 22 of
                // the same table, the unprefixed names properties, event-listeners and item.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 20:
                        // A later properties child replaces an earlier one, and the same holds for
                        // event-listeners below, while items accumulate.
                        properties = new PropertyList(reader);
                        break;
                    case 21:
                        eventListeners = new EventListeners(reader);
                        break;
                    case 22:
                        FormLabel formLabel = new FormLabel(reader);
                        items.addItem(formLabel);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates a control holding only the defaults and an empty item list.
     */
    public FormControl12() {
        initDefaults();
    }

    private void initDefaults() {
        disabled = false;
        dropdown = false;
        // 4294967295 is the largest unsigned 32-bit value and serves as the not-set marker for
        // maxLength and size.
        maxLength = 4294967295L;
        // printable and tabStop default to true, so writeTo emits them only when they are false.
        printable = true;
        readonly = false;
        size = 4294967295L;
        tabIndex = 0;
        tabStop = true;
        convertEmptyToNull = false;
        listSourceType = 0;
        autoComplete = -1;

        items = new List<FormLabel>();
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // Attributes are written in a fixed order, and optional ones only when they differ from
        // their default or are non-null.
        writer.writeStartElement(prefix, localName, null);
        if (formName != null) {
            writer.writeAttribute("form:name", formName);
        }
        if (controlImplementation != null) {
            writer.writeAttribute("form:control-implementation", controlImplementation);
        }

        // form:id, form:current-value and form:value are passed to the writer without a null
        // check, unlike the other string attributes.
        writer.writeAttribute("form:id", elementId);
        if (bind != null) {
            writer.writeAttribute("xforms:bind", bind);
        }

        writer.writeAttribute("form:current-value", currentValue);

        if (disabled) {
            writer.writeAttribute("form:disabled", disabled ? "true" : "false");
        }
        if (dropdown) {
            writer.writeAttribute("form:dropdown", dropdown ? "true" : "false");
        }
        // Masking to the low 32 bits makes the check unsigned: 4294967295, or -1, which masks to
        // the same value, is omitted, while 100 is written as "100".
        if ((maxLength & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("form:max-length", LongFormatter.formatUInt32(maxLength));
        }
        if (!printable) {
            writer.writeAttribute("form:printable", printable ? "true" : "false");
        }
        if (readonly) {
            writer.writeAttribute("form:readonly", readonly ? "true" : "false");
        }

        if ((size & 0xffffffffL) != 4294967295L) {
            writer.writeAttribute("form:size", LongFormatter.formatUInt32(size));
        }
        // tab-index is omitted when its low 32 bits are zero.
        if ((tabIndex & 0xffffffffL) != 0) {
            writer.writeAttribute("form:tab-index", LongFormatter.formatUInt32(tabIndex));
        }
        if (!tabStop) {
            writer.writeAttribute("form:tab-stop", tabStop ? "true" : "false");
        }
        if (title != null) {
            writer.writeAttribute("form:title", title);
        }
        writer.writeAttribute("form:value", value);
        if (convertEmptyToNull) {
            writer.writeAttribute("form:convert-empty-to-null", convertEmptyToNull ? "true" : "false");
        }

        if (dataField != null) {
            writer.writeAttribute("form:data-field", dataField);
        }
        if (listSource != null) {
            writer.writeAttribute("form:list-source", listSource);
        }
        // A nonzero code is turned back into its name by SourceType.sourceTypeName.
        if (listSourceType != 0) {
            writer.writeAttribute("form:list-source-type", SourceType.sourceTypeName(listSourceType));
        }

        if (autoComplete != -1) {
            writer.writeAttribute("form:auto-complete", autoComplete == 1 ? "true" : "false");
        }

        // Child elements follow all attributes: properties under the form prefix, event listeners
        // under office, then one form:item per entry.
        if (properties != null)
            properties.writeXml("form", writer, "properties");
        if (eventListeners != null) {
            eventListeners.writeContent("office", writer, "event-listeners");
        }
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                ((FormLabel) iterator.next()).writeElement("form", writer, "item");
            }
        } finally {
            // The iterator is disposed in the finally block when it implements IDisposable, even
            // if writing an item throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }


    /**
     * A name's position is its case number in both handlers, so inserting or reordering entries
     * changes which field each name fills.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "form:name",
            "form:control-implementation",
            "form:id",
            "xforms:bind",
            "form:current-value",
            "form:disabled",
            "form:dropdown",
            "form:max-length",
            "form:printable",
            "form:readonly",
            "form:size",
            "form:tab-index",
            "form:tab-stop",
            "form:title",
            "form:value",
            "form:convert-empty-to-null",
            "form:data-field",
            "form:list-source",
            "form:list-source-type",
            "form:auto-complete",
            "properties",
            "event-listeners",
            "item"
    );

}
