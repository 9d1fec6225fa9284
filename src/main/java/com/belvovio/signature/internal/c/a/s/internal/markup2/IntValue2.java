/*
 * Reads and writes an element that carries a single integer in its val attribute. The reading
 * constructor resets the value to 0, parses val if it is present, and then calls readElement.
 * Because writeTo omits val when the value is 0, a missing attribute and an explicit val of zero
 * produce the same output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IntValue2 extends XmlElementBase
{
    private int value;
    private static final KeywordTable attrNames;
    
    public IntValue2(final XmlReader xmlReader) {
        // The reset must come before the attributes are read, so that a missing val attribute
        // leaves the value at 0.
        this.resetValue();
        this.readAttributes(xmlReader, (XmlElementBase.AttributeHandler)new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String s, final String s2) {
                switch (IntValue2.attrNames.indexOf(s)) {
                    case 0: {
                        // LongFormatter.parse produces the int stored here. Any attribute name
                        // other than val returns false.
                        IntValue2.this.value = LongFormatter.parse(s2);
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
    
    public IntValue2() {
        this.resetValue();
    }
    
    private void resetValue() {
        this.value = 0;
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // "val" is written only when the value is nonzero, so the default 0 leaves the
        // attribute out.
        if (this.value != 0) {
            xmlWriter.writeAttribute("val", LongFormatter.format(this.value));
        }
        xmlWriter.writeEndElement();
    }
    
    public final int getValue() {
        return this.value;
    }
    
    public final void setValue(final int value) {
        this.value = value;
    }
    
    static {
        attrNames = new KeywordTable("val");
    }
}
