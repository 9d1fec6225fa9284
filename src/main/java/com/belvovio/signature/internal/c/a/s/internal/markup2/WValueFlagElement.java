/*
 * Reads and writes an element whose w:val value is mapped through ValueTypeMapper. Both
 * constructors start from 0, and the reading one overwrites it when the attribute handler meets
 * the "w_Val" table entry. Unlike WValueElement2, writing omits w:val while the value is 0, so a
 * default element is written with no attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WValueFlagElement extends XmlElementBase
{
    private int value;
    private static final KeywordTable valNames;
    
    public WValueFlagElement(final XmlReader reader) {
        this.setDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String s2) {
                switch (WValueFlagElement.valNames.indexOf(s)) {
                    case 0: {
                        WValueFlagElement.this.value = ValueTypeMapper.parseValueType(s2);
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
    
    public WValueFlagElement() {
        this.setDefaults();
    }
    
    private void setDefaults() {
        this.value = 0;
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // Because 0 is left out, an attribute that parses to 0 is also dropped on output; any
        // non-zero code is formatted back through formatValueType.
        if (this.value != 0) {
            xmlWriter.writeAttribute("w:val", ValueTypeMapper.formatValueType(this.value));
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        valNames = new KeywordTable("w_Val");
    }
}
