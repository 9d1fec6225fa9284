/*
 * Holds a single boolean that is read from and written to the val attribute of an element whose
 * prefix and local name the caller supplies.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BooleanValue4 extends ElementBase {
    private boolean value;

    private static final KeywordTable valAttribute = 
            new KeywordTable("val");

    public BooleanValue4(XmlReader xmlReader) {
        // Only "val" is taken here; the handler returns false for any other attribute, leaving it
        // to readAttributes.
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String a, String v) {
                switch (valAttribute.indexOf(a)) {
                case 0: 
                    value = LongFormatter.parseBoolean(v);
                    return true;
                default:
                    return false;
                }
            }
        });
        readContent(xmlReader);
    }

    /**
     * The value starts as false until setValue is called.
     */
    public BooleanValue4() { }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        
        // Always written, as "1" or "0" rather than "true" or "false", so a default false still
        // appears as val="0".
        writer.writeAttributeString("val", value ? "1" : "0");

        writer.writeEndElement();
    }

    public final boolean getValue() {
        return value;
    }

    public final void setValue(boolean value) {
        this.value = value;
    }
}
