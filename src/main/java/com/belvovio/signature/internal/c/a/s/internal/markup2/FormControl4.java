/*
 * Reads and writes a form control element whose attribute names carry the form: and xforms:
 * prefixes, plus optional properties and event-listeners children. Both constructors first apply
 * defaults, so attributes missing from the input keep them. The reader constructor then fills the
 * fields from one keyword table, in which indices 0 to 9 are attribute names and 10 and 11 are
 * child local names. writeTo always emits the id, emits every other attribute only when it is set
 * or differs from its default, and then writes the two children with their own prefixes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents a form control element.
 */
public class FormControl4 extends XmlElementBase {
    private String name;
    private String controlImplementation;
    private String id;
    private String bind;
    private boolean disabled;
    private String imageData;
    private boolean printable;
    private boolean readonly;
    private String title;
    private String dataField;
    /**
     * Null unless the matching child element was read; writeTo skips both children when they are
     * null.
     */
    private PropertyList properties;
    private EventListeners eventListeners;

    /**
     * Initializes a new instance of the {@link FormControl4} class.
     *
     * @param reader The reader.
     */
    public FormControl4(final XmlReader reader) {
        // Defaults must be set before reading, because an absent form:printable attribute leaves
        // the field untouched and it must still read as true.
        this.initDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
            /**
             * Does delegate job.
             *
             * @param key   The key.
             * @param value The value.
             * @return a value indicating whether the key was recognized.
             */
            @Override
            public boolean handle(String key, String value) {
                // Keys are matched with the prefix as part of the string; for example, form:name
                // gives index 0 and form:id gives index 2.
                switch (FormControl4.attributeKeys.indexOf(key)) {
                    case 0: {
                        FormControl4.this.name = value;
                        return true;
                    }

                    case 1: {
                        FormControl4.this.controlImplementation = value;
                        return true;
                    }

                    case 2: {
                        FormControl4.this.id = value;
                        return true;
                    }

                    case 3: {
                        FormControl4.this.bind = value;
                        return true;
                    }

                    case 4: {
                        // The three booleans are parsed with LongFormatter.parseBoolean and
                        // overwrite the defaults only when the attribute is present.
                        FormControl4.this.disabled = LongFormatter.parseBoolean(value);
                        return true;
                    }

                    case 5: {
                        FormControl4.this.imageData = value;
                        return true;
                    }

                    case 6: {
                        FormControl4.this.printable = LongFormatter.parseBoolean(value);
                        return true;
                    }

                    case 7: {
                        FormControl4.this.readonly = LongFormatter.parseBoolean(value);
                        return true;
                    }

                    case 8: {
                        FormControl4.this.title = value;
                        return true;
                    }

                    case 9: {
                        FormControl4.this.dataField = value;
                        return true;
                    }

                    default: {
                        return false;
                    }

                }
            }

        });
        this.readChildren(reader, new XmlElementBase.ChildHandler() {

            /**
             * Does delegate job.
             *
             * @param reader2 The reader.
             * @return a value indicating whether the key was recognized.
             */
            @Override
            public boolean handle(XmlReader reader2) {
                // Children are matched by local name, which is why the table holds properties and
                // event-listeners without a prefix; indices 0 to 9 fall to default here.
                switch (FormControl4.attributeKeys.indexOf(reader.getLocalName())) {
                    case 10: {
                        FormControl4.this.properties = new PropertyList(reader);
                        break;
                    }

                    case 11: {
                        FormControl4.this.eventListeners = new EventListeners(reader);
                        break;
                    }

                    default: {
                        return false;
                    }

                }
                return true;
            }

        });
    }

    /**
     * Initializes a new instance of the {@link FormControl4} class.
     */
    public FormControl4() {
        this.initDefaults();
    }

    /**
     * Initializes default members values.
     */
    private void initDefaults() {
        // printable is the only field defaulting to true, and writeTo relies on these defaults to
        // decide which booleans to leave out.
        this.disabled = false;
        this.printable = true;
        this.readonly = false;
    }

    /**
     * Writes XML content of the current element to the specified
     * {@link XmlWriter}
     * using specified prefix and element name.
     *
     * @param defaultPrefix The namespace prefix to use if current instance
     *               does not contains corresponding prefix.
     * @param writer The XML writer.
     * @param elemName The element name.
     */
    @Override
    public void writeTo(String defaultPrefix, XmlWriter writer, String elemName) {
        writer.writeStartElement(defaultPrefix, elemName, null);
        if (this.name != null) {
            writer.writeAttribute("form:name", this.name);
        }

        if (this.controlImplementation != null) {
            writer.writeAttribute("form:control-implementation", this.controlImplementation);
        }

        // Unlike every other attribute, the id is written with no null check.
        writer.writeAttribute("form:id", this.id);
        if (this.bind != null) {
            writer.writeAttribute("xforms:bind", this.bind);
        }

        // Each boolean is written only when it differs from its default, so this ternary always
        // yields "true".
        if (this.disabled) {
            writer.writeAttribute("form:disabled", (this.disabled ? "true" : "false"));
        }

        if (this.imageData != null) {
            writer.writeAttribute("form:image-data", this.imageData);
        }

        // For example, printable read as false is written back as form:printable="false", while a
        // true value produces no attribute.
        if (!this.printable) {
            writer.writeAttribute("form:printable", (this.printable ? "true" : "false"));
        }

        // As with disabled, only a true value is written, so the ternary always yields "true".
        if (this.readonly) {
            writer.writeAttribute("form:readonly", (this.readonly ? "true" : "false"));
        }

        if (this.title != null) {
            writer.writeAttribute("form:title", this.title);
        }

        if (this.dataField != null) {
            writer.writeAttribute("form:data-field", this.dataField);
        }

        if (this.properties != null) {
            // properties is written under the form prefix and event-listeners under office,
            // whatever prefix this element itself was given.
            this.properties.writeTo("form", writer, "properties");
        }

        if (this.eventListeners != null) {
            this.eventListeners.writeTo("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }

    /**
     * The keyword list.
     */
    private static final KeywordTable attributeKeys = new KeywordTable("form:name", "form:control-implementation", "form:id", "xforms:bind", "form:disabled", "form:image-data", "form:printable", "form:readonly", "form:title", "form:data-field", "properties", "event-listeners");


}
