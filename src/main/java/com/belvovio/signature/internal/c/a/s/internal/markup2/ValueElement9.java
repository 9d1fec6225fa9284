/*
 * Reads and writes an element with a single val attribute holding a CrossesType code. The
 * attribute handler recognizes only "val"; when it is absent the field keeps Java's default of 0,
 * and writeElement always writes val through CrossesType.format, 0 included.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueElement9 extends XmlElementBase
{
    /**
     * Stays 0 unless a val attribute or setValue sets it.
     */
    private int value;
    private static final KeywordTable valNames;
    
    public ValueElement9(final XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String s2) {
                // Index 0 is the only table entry; other names return false and are left unhandled
                // here.
                switch (ValueElement9.valNames.indexOf(s)) {
                    case 0: {
                        ValueElement9.this.value = CrossesType.parse(s2);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipElement(reader);
    }
    
    public ValueElement9() {
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        xmlWriter.writeAttribute("val", CrossesType.format(this.value));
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
