package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with a single val attribute holding a border style code. "single" is the default and is
 * omitted on write.
 */
public class ValueProperties extends XmlElementBase {
    private int value;
    public static final int SINGLE;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public ValueProperties() {
        this.initDefaults();
    }

    public ValueProperties(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ValueProperties.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        ValueProperties.this.value = BorderStyle3.parseBorderStyle(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    private void initDefaults() {
        this.value = SINGLE;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        if (this.value != SINGLE) {
            writer.writeAttribute("val", BorderStyle3.formatBorderStyle(this.value));
        }

        writer.writeEndElement();
    }

    static {
        // Taken from the parser, so the comparison in writeElement matches whatever code
        // parseBorderStyle gives "single". Static initialisation runs before any constructor reads
        // it.
        SINGLE = BorderStyle3.parseBorderStyle("single");
        ATTRIBUTE_NAMES = new KeywordTable("val");
    }
}
