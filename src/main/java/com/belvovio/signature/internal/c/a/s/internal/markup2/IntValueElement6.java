/*
 * Reads and writes an element whose only content is an integer val attribute, parsed and formatted
 * with LongFormatter. No defaults are applied, so the value stays at Java's 0 when the attribute
 * is absent, and writeElement always writes val, 0 included.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IntValueElement6 extends XmlElementBase
{
    private int value;
    private static final KeywordTable valNames;
    
    public IntValueElement6(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String s2) {
                // Only "val" at index 0 is handled; any other attribute returns false and is left
                // unhandled here.
                switch (IntValueElement6.valNames.indexOf(s)) {
                    case 0: {
                        IntValueElement6.this.value = LongFormatter.parseInt(s2);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        // Child content is never read into this object; after the attributes the reader is moved
        // on with skipElement.
        this.skipElement(reader);
    }
    
    public IntValueElement6() {
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        xmlWriter.writeAttribute("val", LongFormatter.formatInt(this.value));
        xmlWriter.writeEndElement();
    }
    
    public final int getValue() {
        return this.value;
    }
    
    public final void setValue(final int value) {
        this.value = value;
    }
    
    static {
        valNames = new KeywordTable("val");
    }
}
