/*
 * Holds one int value, read from the attribute matched by the key "w_Val" and written back as
 * w:val. ValueConverter handles the conversion in both directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WValElement extends ElementBase {
    private int value;
    private static final KeywordTable valAttributeName = new KeywordTable("w_Val");

    public WValElement (XmlReader reader) {
        // Setting the default first means that an input without a matching attribute leaves value
        // at 0.
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch (WValElement.valAttributeName.indexOf(attributeName)) {
                    case 0:
                        value = ValueConverter.parse(attributeValue);
                        return true;
                }
                return false;
            }
        });
        finishReading(reader);
    }

    public WValElement() {
        initDefaults();
    }

    private void initDefaults() {
        value = 0;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.startElement(prefix, localName, 
            null);
        // w:val is always written, so an instance without a value emits ValueConverter.format(0).
        writer.writeAttribute("w:val", ValueConverter.format(value));
        writer.finish();
    }
}
