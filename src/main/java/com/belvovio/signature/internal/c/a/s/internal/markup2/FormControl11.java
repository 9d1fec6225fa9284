/*
 * Holds one form control element: string attributes such as its name, id, binding and label, three
 * boolean flags, and optional property-list and event-listener children. The reader constructor
 * fills fields from attributes and then from child elements, and writeTo writes them back. Any
 * attribute that is null or equal to the default set by resetDefaults is left out, so a read
 * followed by a write drops attributes that held default values.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Form control element
 */
public class FormControl11 extends ElementBase {

    private String name;
    private String controlImplementation;
    private String id;
    private String bind;
    private String forTarget;
    private boolean disabled;
    private String label;
    private boolean printable;
    private String title;
    private boolean multiLine;
    /**
     * Null unless a matching child element was read; writeTo skips it when null.
     */
    private PropertyList properties;
    private EventListeners eventListeners;

    /**
     * constructor
     */
    public FormControl11() {
        resetDefaults();
    }

    /**
     * Creates an instance of this class and initializes it from Xml reader.
     *
     * @param reader Xml reader to read element attributes and child elements.
     */
    public FormControl11(final XmlReader reader) {
        // Defaults must be in place before attributes are read, since an absent attribute leaves
        // its field untouched.
        resetDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                // Only indexes 0 to 9 of the shared keyword table are attribute names; an
                // attribute named like a child element falls through and returns false.
                switch (attributeNames.lookup(name)) {
                    case 0:
                        FormControl11.this.name = value;
                        return true;
                    case 1:
                        FormControl11.this.controlImplementation = value;
                        return true;
                    case 2:
                        FormControl11.this.id = value;
                        return true;
                    case 3:
                        FormControl11.this.bind = value;
                        return true;
                    case 4:
                        FormControl11.this.forTarget = value;
                        return true;
                    case 5:
                        FormControl11.this.disabled = LongFormatter.toBoolean(value);
                        return true;
                    case 6:
                        FormControl11.this.label = value;
                        return true;
                    case 7:
                        FormControl11.this.printable = LongFormatter.toBoolean(value);
                        return true;
                    case 8:
                        FormControl11.this.title = value;
                        return true;
                    case 9:
                        FormControl11.this.multiLine = LongFormatter.toBoolean(value);
                        return true;
                }
                return false;
            }

        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader current) {
                // Child names are looked up in the same table as attributes, at indexes 10 and 11;
                // any other child returns false.
                switch (attributeNames.lookup(reader.getLocalName())) {
                    case 10:
                        FormControl11.this.properties = new PropertyList(reader);
                        return true;
                    case 11:
                        FormControl11.this.eventListeners = new EventListeners(reader);
                        return true;
                }
                return false;
            }
        });
    }

    private void resetDefaults() {
        disabled = false;
        // printable defaults to true while the other two flags default to false, which is why
        // writeTo tests them with opposite conditions.
        printable = true;
        multiLine = false;
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        if (name != null)
            writer.writeAttribute("form:name", name);
        if (controlImplementation != null)
            writer.writeAttribute("form:control-implementation", controlImplementation);
        // Unlike the other string attributes, the id is written with no null check.
        writer.writeAttribute("form:id", id);
        if (bind != null)
            writer.writeAttribute("xforms:bind", bind);
        if (forTarget != null)
            writer.writeAttribute("form:for", forTarget);
        // Written only when true, so the emitted value is always "true"; a false value is
        // expressed by omitting the attribute.
        if (disabled)
            writer.writeAttribute("form:disabled", disabled ? "true" : "false");
        if (label != null)
            writer.writeAttribute("form:label", label);
        // Written only when false, the opposite of disabled and multi-line, so the emitted value
        // is always "false".
        if (!printable)
            writer.writeAttribute("form:printable", printable ? "true" : "false");
        if (title != null)
            writer.writeAttribute("form:title", title);
        if (multiLine)
            writer.writeAttribute("form:multi-line", multiLine ? "true" : "false");
        // Child elements use the fixed prefixes form and office rather than the prefix passed in.
        if (properties != null)
            properties.writeTo("form", writer, "properties");
        if (eventListeners != null)
            eventListeners.writeTo("office", writer, "event-listeners");
        writer.writeEndElement();
    }

    /**
     * Attribute names and child names share one table; the constructor's switch cases depend on
     * this order, so inserting an entry shifts the indexes they match.
     */
    private static final KeywordTable attributeNames =
            new KeywordTable(new String[]{
                    "form:name",
                    "form:control-implementation",
                    "form:id",
                    "xforms:bind",
                    "form:for",
                    "form:disabled",
                    "form:label",
                    "form:printable",
                    "form:title",
                    "form:multi-line",
                    "properties",
                    "event-listeners",});
}
