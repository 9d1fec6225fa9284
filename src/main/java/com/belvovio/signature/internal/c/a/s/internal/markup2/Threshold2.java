/*
 * Holds one fractional threshold read from a thresh attribute, which may be a percentage string or
 * a count of thousandths. It writes the value back in whichever of the two forms the writer's
 * percentValues flag selects. Child content is skipped on reading.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class Threshold2 extends ElementBase
{
    public Threshold2(XmlReader reader)
    {
        super();
        setDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // For "50%" the trailing sign is removed and 50 is parsed, giving 50.0; for
                // "50000" the integer is divided by 1000, also giving 50.0, so both forms land in
                // the same unit.
                switch (KEYS.indexOf(name)) {
                    case 0/*thresh*/:
                        // Either a percentage string or a value in thousandths
                        Threshold2.this.threshold = value.charAt(value.length() - 1) == '%'
                                                ? (float)LongFormatter.toDouble(StringHelper.substring(value, 0, value.length() - 1))
                                                : LongFormatter.toInt64(value) / 1000.0f;
                        return true;
                }

                return false;
            }
        });

        skipContent(reader);
    }

    public Threshold2()
    {
        setDefaults();
    }

    private void setDefaults()
    {
        // The threshold stays NaN until an attribute or setThreshold supplies a value.
        threshold = Float.NaN;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);

        // With percentValues set, the stored number is written followed by "%". Otherwise it is
        // scaled back by 1000 and rounded half to even before conversion, so 50.0 is written as
        // 50000.
        if (writer.percentValues)
            writer.writeAttribute("thresh",
                    StringHelper.concat(new String[] { LongFormatter.format(threshold), "%" }));
        else
            writer.writeAttribute("thresh",
                    LongFormatter.format(TypeHelper.castToInt32(Double.valueOf(MathUtil.roundToEven(threshold * 1000.0f)), 14)));

        writer.writeEndElement();
    }

    public final float getThreshold()
    {
        return threshold;
    }

    public final void setThreshold(float value)
    {
        threshold = value;
    }

    private float threshold;
    private static final KeywordTable KEYS = new KeywordTable("thresh");
}
