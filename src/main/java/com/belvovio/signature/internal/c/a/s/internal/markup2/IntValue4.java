package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents an integer value element.
 */
public class IntValue4 extends ElementBase 
{
    private int value;

    public IntValue4(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String text) {
                switch (IntValue4.ATTRIBUTES.indexOf(name)) {
                    case 0: {
                        // The value is written back through formatUnit, so parseUnit and
                        // formatUnit must agree for the value to survive a read and write.
                        IntValue4.this.value = NumberUnitLookup.parseUnit(text);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        // Attributes are read first, and readXml then handles the rest of the element.
        this.readXml(reader);
    }
    
    public IntValue4() {
        this.initDefaults();
    }
    
    private void initDefaults() {
        this.value = 0;
    }
    
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        // 0 is the default and is left out. For example, val="0" on input gives an element with no
        // val on output, which reads back as 0.
        if (this.value != 0) {
            writer.writeAttributeString("val", NumberUnitLookup.formatUnit(this.value));
        }
        writer.writeEndElement();
    }
    
    /**
     * Provides access to the {@code @val} element.
     * @return integer value of {@code @val} element.
     */
    public final int getValue() {
        return this.value;
    }

    /**
     * Provides access to the {@code @val} element.
     * @param value the value of {@code @val} element to set.
     */
    public final void setValue(final int value) {
        this.value = value;
    }

    private static final KeywordTable ATTRIBUTES = new KeywordTable(new String[] { "val" });
}
