/*
 * Pairs a numeric index with a text value. The index comes from the idx attribute, and the value
 * comes from the text of a v child element. writeElement always writes idx and then writes the
 * value as a text child under prefix c. A single keyword table serves both lookups: slot 0 for the
 * attribute and slot 1 for the child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Indexed Value
 */
public class IndexedValue3 extends ElementBase {
    /**
     * Index
     */
    private long index;

    /**
     * Primitive Value
     */
    private String value;
    /**
     * Slot 0 is matched only against attributes and slot 1 only against child names, so a v
     * attribute or an idx child is not handled.
     */
    private static final KeywordTable attributeNames = new KeywordTable("idx", "v");

    public IndexedValue3(final XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        // The idx text is converted to a long; when the attribute is absent, index
                        // keeps the Java default of 0.
                        index = parseLong(value);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 1: {
                        // The value starts as readString's result. Unless the reader is at end of
                        // file, the loop keeps stepping forward and appending each further
                        // readString result, so text split across nodes, for example "ab" then
                        // "cd", becomes "abcd".
                        value = reader.readString();
                        if (!reader.isEof()) {
                            // 15: end element node
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                value = StringHelper.concat(value, reader.readString());
                            }
                        }

                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }

    public IndexedValue3() {
    }

    /**
     * Perform element serialization to the XmlWriter object.
     */
    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        xmlWriter.writeAttribute("idx", LongFormatter.formatLong(index));
        // The value is always written under prefix c and element name v, whatever prefix was
        // passed in for the outer element.
        writeTextElement("c", xmlWriter, "v", value, false);
        xmlWriter.writeEndElement();
    }

    /**
     * Gets Index
     */
    public final long getIndex() {
        return index;
    }

    /**
     * Sets Index
     */
    public final void setIndex(long value) {
        index = value;
    }

    /**
     * Gets Primitive Value
     */
    public final String getValue() {
        return value;
    }

    /**
     * Sets Primitive Value
     */
    public final void setValue(String value2) {
        value = value2;
    }
}
