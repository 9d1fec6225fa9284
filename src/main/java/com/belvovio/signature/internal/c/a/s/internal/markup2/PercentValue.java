/*
 * Holds one fractional value from a val attribute, dividing by 100 on read and multiplying by 100
 * on write, so the stored float is the attribute value scaled down.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PercentValue extends ElementBase {
    /**
     * NaN until a val attribute is read or setValue is called.
     */
    private float value;

    private static final KeywordTable VALUE_NAMES = new KeywordTable("val");

    public PercentValue(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (VALUE_NAMES.indexOf(name)) {
                    case 0:
                        // Example: val 2500 is stored as 25.0.
                        PercentValue.this.value = LongFormatter.toSingle(value) / 100.0F;
                        return true;

                    default:
                        return false;
                }
            }
        });

        readContent(reader);
    }

    public PercentValue() {
        initDefaults();
    }

    private void initDefaults() {
        value = Float.NaN;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // 14 is the Double type code
        writer.writeAttributeString("val", LongFormatter.formatDouble(TypeHelper.castToDouble(Double.valueOf(MathUtil.roundToEven(value * 100)), 14)));
        writer.writeEndElement();
    }

    public final float getValue() {
        return value;
    }

    /**
     * No range check is made; the value is scaled by 100 only when written.
     */
    public final void setValue(float value) {
        this.value = value;
    }
}
