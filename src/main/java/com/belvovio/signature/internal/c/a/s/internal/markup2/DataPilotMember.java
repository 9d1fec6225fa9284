/*
 * Reads a member element's name and two optional flags from its attributes, ignores its child
 * content, and writes the attributes back. The flags use -1 for absent, so writeTo emits only the
 * flags that were set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DataPilotMember extends ElementBase {
    // Name of member    table:name
    private String name;
    // Display member    table:display
    // Show details for member    table:show-details
    private byte display;
    /**
     * Both flags are tri-state bytes: -1 means unset, 1 is written as true, and any other value is
     * written as false.
     */
    private byte showDetails;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("table:name", "table:display", "table:show-details");

    public DataPilotMember(XmlReader reader) {
        // Both flags must be set to -1 before attributes are read, or a missing attribute would
        // leave 0 and be written out as false.
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean processAttribute(String _name, String _value) {
                switch (ATTRIBUTE_NAMES.indexOf(_name)) {
                    case 0:
                        name = _value;
                        return true;
                    case 1:
                        display = parseBooleanByte(_value);
                        return true;
                    case 2:
                        showDetails = parseBooleanByte(_value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Nested content is not stored in any field, so it is not part of what writeTo produces.
        skipChildren(reader);
    }

    public DataPilotMember() {
        initFields();
    }

    private void initFields() {
        display = -1;
        showDetails = -1;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        writer.writeAttribute("table:name", name);
        // For example, display 1 writes true, display 0 writes false, and display -1 writes
        // nothing.
        if (display != -1) {
            writer.writeAttribute("table:display", (display == 1) ? "true" : "false");
        }
        if (showDetails != -1) {
            writer.writeAttribute("table:show-details", (showDetails == 1) ? "true" : "false");
        }
        writer.writeEndElement();
    }
}
