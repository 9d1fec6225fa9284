/*
 * Reads a hue/saturation effect's two attributes into floats and writes them back, converting
 * between the stored integer forms and the float fields. Hue is divided by 60000 on read, then
 * multiplied by 60000 and rounded to even on write. Amount is read either as a decimal with a
 * trailing percent sign or as an integer divided by 1000. Zero is the default for both values and
 * is never written. The writer's usePercentages flag decides which amount form is emitted.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

// Hue/saturation effect; hue is stored in units of 60000, amount in units of 1000 or as a percentage.
public class HueSaturation extends ElementBase
{
    private float hue;

    private float amount;

    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("hue", "amt");

    public HueSaturation(XmlReader reader)
    {
        this.initHueSaturation();
        parseAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String ln, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(ln))
                {
                    case 0:
                    {
                        // For example, "5400000" is stored as 90.0.
                        hue = LongFormatter.parseLong(value) / 60000f;
                        return true;
                    }
                    case 1:
                    {
                        // A value ending in '%' is taken as written, without the '%' sign and
                        // without scaling. Otherwise the integer is divided by 1000, so "50%" and
                        // "50000" both give 50.0.
                        amount = value.charAt(value.length() - 1) == '%' ? (float) LongFormatter.parseDouble(
                                StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseInt(value)
                                / 1000.0f;
                        return true;
                    }
                }
                return false;
            }
        });
        skipToEndElement(reader);
    }

    public HueSaturation()
    {
        initHueSaturation();
    }

    private void initHueSaturation()
    {
        this.hue = 0.0f;
        this.amount = 0.0f;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);
        // The product is rounded to even before it is written as an integer, so 90.0 goes back out
        // as 5400000.
        if (this.hue != 0.0f)
            writer.writeAttribute("hue", LongFormatter.format(TypeHelper.changeType(
                    Double.valueOf(MathUtil.roundToEven(this.hue * 60000.0f)), 14)));
        if (this.amount != 0.0f)
        {
            // In percent mode the stored amount is written directly with "%" appended. Otherwise
            // it is scaled by 1000, so 50.0 becomes 50000.
            if (writer.usePercentages)
                writer.writeAttribute("amt", StringHelper.concat(new String[]{LongFormatter.format(this.amount), "%"}));
            else
                writer.writeAttribute("amt", LongFormatter.format(TypeHelper.changeType(
                        Double.valueOf(MathUtil.roundToEven(this.amount * 1000.0f)), 14)));
        }
        writer.writeEndElement();
    }

    public final float getHue()
    {
        return this.hue;
    }

    public final void setHue(float value)
    {
        this.hue = value;
    }

    public final float getAmount()
    {
        return this.amount;
    }

    public final void setAmount(float value)
    {
        this.amount = value;
    }
}
