/*
 * Holds a group count and an optional named child for a markup element, filled either from an
 * XmlReader or with defaults, and writes the same element back out. The reader constructor first
 * resets the count to 16, then lets readAttributes and readChildren overwrite it, so an element
 * without the count attribute keeps 16. One keyword table serves both passes: index 0 is matched
 * as an attribute and index 1 as a child element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.core.office.shared.ms.System.Xml.XmlReader;

public class BuiltInStyleGroups extends ElementBase {
    private long groupCount;
    private NamedElement functionGroup;
    /**
     * The position of each name is its case number in the two handlers below, so reordering this
     * list breaks both switches.
     */
    private static final KeywordTable attributeNames = new KeywordTable("builtInGroupCount", "functionGroup");

    public BuiltInStyleGroups(XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch(BuiltInStyleGroups.attributeNames.indexOf(attributeName)) {
                    case 0:
                        BuiltInStyleGroups.this.groupCount = parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch(BuiltInStyleGroups.attributeNames.indexOf(reader.getName())) {
                    case 1:
                        BuiltInStyleGroups.this.functionGroup = new NamedElement(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public BuiltInStyleGroups() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.groupCount = 16L;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // Only the low 32 bits are compared, so the attribute is left out when they equal 16; for
        // example 16 and 0x100000010L are both skipped, and a reread element then comes back with
        // the default 16.
        if((this.groupCount & 4294967295L) != 16L) {
            writer.writeAttribute("builtInGroupCount", LongFormatter.format(this.groupCount));
        }

        if(this.functionGroup != null) {
            this.functionGroup.write("ssml", writer, "functionGroup");
        }

        writer.writeEndElement();
    }
}
