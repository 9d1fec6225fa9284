/*
 * Reads and writes an element whose only content is a string val attribute. The text is kept
 * exactly as read, with no parsing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class StringValue extends XmlElementBase
{
    /**
     * Stays null when the val attribute is absent or when the parameterless constructor is used.
     */
    private String value;
    private static final KeywordTable attrNames;
    
    public StringValue(final XmlReader xmlReader) {
        this.readAttributes(xmlReader, (XmlElementBase.AttributeHandler)new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String s, final String value) {
                switch (StringValue.attrNames.indexOf(s)) {
                    case 0: {
                        StringValue.this.value = value;
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readElement(xmlReader);
    }
    
    public StringValue() {
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // Unlike IntValue2, val is written unconditionally, with whatever value holds.
        xmlWriter.writeAttribute("val", this.value);
        xmlWriter.writeEndElement();
    }
    
    static {
        attrNames = new KeywordTable("val");
    }
}
