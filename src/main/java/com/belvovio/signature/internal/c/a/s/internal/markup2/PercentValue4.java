/*
 * A single float val attribute that accepts two text forms. A trailing '%' is read as a plain
 * percentage, so "25%" gives 25.0. Any other text is divided by 1000, so "25000" also gives 25.0.
 * writeElement picks the output form from writer.percentMode: it writes the number with a '%'
 * appended, or multiplies by 1000 and rounds, so 25.0 becomes "25000". The value starts as NaN
 * until a val attribute is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class PercentValue4 extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
    public PercentValue4(XmlReader node) {
        initDefaults();
        handleAttributes(node, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.PercentValue4.attributeNames.indexOf(name)) {
                    case 0: {
                        // "NN%" is read as a percentage, otherwise as thousandths
                        setValue(value.charAt(value.length() - 1) == '%' ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseFloat(value) / 1000f);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
        readElement(node);
    }

    public PercentValue4() {
        initDefaults();
    }

    private void initDefaults() {
        // NaN marks a value that was never read; writeElement has no check for it and formats it
        // like any other value.
        setValue(Float.NaN);
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // The same stored value prints differently depending on the writer: with percentMode on,
        // 25.0 becomes "25%".
        if (writer.percentMode) {
            writer.writeAttribute("val", StringHelper.concat(new String[]{LongFormatter.format(getValue()), "%"}));
        } else {
            // The value times 1000 is rounded with ties going to the even neighbour, then limited
            // to 14 digits and formatted; 25.0 gives 25000.
            writer.writeAttribute("val", LongFormatter.format(TypeHelper.formatWithDigits(Double.valueOf(MathUtil.roundToEven(getValue() * 1000)), 14)));
        }

        writer.writeEndElement();
    }

    private float value;

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    private static final KeywordTable attributeNames = new KeywordTable("val");
}
