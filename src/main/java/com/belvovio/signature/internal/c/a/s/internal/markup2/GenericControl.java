/*
 * Models a form control. The reading constructor fills four string fields from attributes and two
 * optional children, a property list and a set of event listeners. writeTo emits them again in a
 * fixed order. One KEYWORDS table serves both passes: indices 0 to 3 are attribute names and
 * indices 4 and 5 are child element names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Form control element with its properties and event listeners.
 */
public class GenericControl extends XmlElementBase {
    private String formName;
    private String controlImplementation;
    private String formId;
    private String xformsBind;
    private PropertyList properties;
    private EventListeners eventListeners;

    /**
     * No defaults are set, so every field stays null until an attribute or a child supplies it.
     */
    public GenericControl(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (KEYWORDS.indexOf(name)) {
                    case 0:
                        formName = value;
                        return true;

                    case 1:
                        controlImplementation = value;
                        return true;

                    case 2:
                        formId = value;
                        return true;

                    case 3:
                        xformsBind = value;
                        return true;

                    default:
                        return false;
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only indices 4 and 5 are handled here; a repeated properties or event-listeners
                // child replaces the one read before it.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 4:
                        properties = new PropertyList(reader);
                        break;

                    case 5:
                        eventListeners = new EventListeners(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public GenericControl() {
    }

    @Override
    public void writeTo(String schema, XmlWriter writer, String tagName) {
        writer.writeStartElement(schema, tagName, null);

        // Attributes are written in a fixed order, name, control-implementation, id and bind,
        // followed by the two children.
        if (formName != null) {
            writer.writeAttribute("form:name", formName);
        }

        if (controlImplementation != null) {
            writer.writeAttribute("form:control-implementation", controlImplementation);
        }

        writer.writeAttribute("form:id", formId);

        if (xformsBind != null) {
            writer.writeAttribute("xforms:bind", xformsBind);
        }

        // The children use fixed prefixes, form for properties and office for event listeners, not
        // the schema given for the control itself.
        if (properties != null) {
            properties.writeXml("form", writer, "properties");
        }

        if (eventListeners != null) {
            eventListeners.writeContent("office", writer, "event-listeners");
        }

        writer.writeEndElement();
    }

    /**
     * Attribute names carry their prefixes, so an attribute matches only if it is reported with
     * the same prefixed name.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable(
            "form:name",
            "form:control-implementation",
            "form:id",
            "xforms:bind",
            "properties",
            "event-listeners");
}
