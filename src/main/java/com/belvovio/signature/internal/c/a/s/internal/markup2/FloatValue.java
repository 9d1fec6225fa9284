/*
 * Holds one float that is read from a val attribute and written back as that same attribute. The
 * reader constructor sets NaN first and lets the attribute handler replace it. It then passes the
 * reader to readXml. The no-arg constructor leaves the value at NaN until setValue is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents a float value element.
 */
public class FloatValue extends ElementBase
{
    /**
     * NaN marks a value that was never set. writeElement has no check for it and still emits the
     * attribute.
     */
    private float value;
    
    public FloatValue(final XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(final String name, final String text) {
                switch (FloatValue.ATTRIBUTES.indexOf(name)) {
                    case 0: {
                        // The double is narrowed to float, so precision beyond float is lost. A
                        // text such as 1e39, which is past the float range, becomes Infinity.
                        FloatValue.this.value = (float)parseDouble(text);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readXml(reader);
    }
    
    public FloatValue() {
        this.initDefaults();
    }
    
    private void initDefaults() {
        this.value = Float.NaN;
    }
    
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String localName) {
        writer.writeStartElement(prefix, localName, (String)null);
        writer.writeAttributeString("val", LongFormatter.format(this.value));
        writer.writeEndElement();
    }
    
    /**
     * Provides access to the {@code @val} element.
     * @return float value of {@code @val} element.
     */
    public final float getValue() {
        return this.value;
    }
    
    /**
     * Provides access to the {@code @val} element.
     * @param value the value of {@code @val} element to set.
     */
    public final void setValue(final float value) {
        this.value = value;
    }

    private static final KeywordTable ATTRIBUTES = new KeywordTable(new String[] { "val" });
}
