/*
 * Reads an alignment value through TextAlignLookup.parseAlign and writes it back as w:val through
 * formatAlign. The reading constructor sets the default of 0, then the base class passes each
 * attribute to the handler, which matches only the name "w_Val" in its keyword table. The value is
 * always written, 0 included, and with no accessors only parsing can change it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WValueElement2 extends XmlElementBase
{
    private int value;
    private static final KeywordTable valueNames = new KeywordTable("w_Val");
    
    public WValueElement2(final XmlReader reader) {
        this.setDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String s, final String s2) {
                switch (WValueElement2.valueNames.indexOf(s)) {
                    case 0: {
                        WValueElement2.this.value = TextAlignLookup.parseAlign(s2);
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
    
    public WValueElement2() {
        this.setDefaults();
    }
    
    /**
     * Both constructors start from 0.
     */
    private void setDefaults() {
        this.value = 0;
    }
    
    @Override
    public void writeElement(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        xmlWriter.writeAttribute("w:val", TextAlignLookup.formatAlign(this.value));
        xmlWriter.writeEndElement();
    }
}
