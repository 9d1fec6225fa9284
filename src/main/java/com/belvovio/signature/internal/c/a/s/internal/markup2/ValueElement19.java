/*
 * Reads and writes an element with a single val attribute holding a vertical-alignment code,
 * parsed and formatted by VerticalAlignment4.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ValueElement19 extends XmlElementBase {
    private int value;
    private static final KeywordTable attributeNames = new KeywordTable("val");

    public ValueElement19(XmlReader reader) {
        initialize();
        readAttributes(reader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handler(String name, String value) {
                // Only val is recognised; other attributes return false.
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        ValueElement19.this.value = VerticalAlignment4.parseVerticalAlign(value);
                        return true;
                    }
                }

                return false;
            }
        });
        readXml(reader);
    }

    public ValueElement19() {
        initialize();
    }

    /**
     * Both constructors start from code 0, so an element whose input lacks val still has a value
     * to write.
     */
    private void initialize() {
        value = 0;
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, (String) null);

        // val is always written, using the formatted name of whatever code is held.
        writer.writeAttributeString("val", VerticalAlignment4.formatVerticalAlign(value));

        writer.writeEndElement();
    }
}
