/*
 * Holds one percentage attribute, amt, as a float percent that defaults to 100 and is left out on
 * write at that default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;
import com.belvovio.signature.internal.c.a.s.ms.System.di;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

public class PercentScale extends ElementBase
{
    private float amount;

    public PercentScale(yd reader)
    {
        resetAmount();
        this.readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (AMOUNT_NAME.indexOf(name))
                {
                    case 0:
                        // Two input forms are accepted: a trailing percent sign is stripped and
                        // the rest parsed, so "50%" gives 50; otherwise the parsed number is
                        // divided by 1000, so "50000" also gives 50. The value must be non-empty,
                        // since charAt(length - 1) throws on an empty string.
                        if (value.charAt(value.length() - 1) == '%')
                            amount = (float)nc.b3(qn.ql(value, 0, value.length() - 1));
                        else
                            amount = nc.x7(value) / 1000f;
                        return true;
                    default:
                        return false;
                }
            }
        });

        this.readContent(reader);
    }

    public PercentScale()
    {
        resetAmount();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        // Strict format writes the amount with a percent sign appended, e.g. 50 with "%";
        // otherwise the amount is scaled back by 1000, so 50 is written from 50000.
        if (amount != 100f)
        {
            if (writer.strictFormat)
                writer.writeAttribute("amt", qn.l0(new String[]{nc.l0(amount), "%"}));
            else
                writer.writeAttribute("amt", nc.l0(TypeHelper.formatNumber(Double.valueOf(di.ic(amount * 1000f)), 14)));
        }

        writer.writeEndElement();
    }

    private void resetAmount()
    {
        amount = 100f;
    }

    public final float getAmount()
    {
        return amount;
    }

    public final void setAmount(float value)
    {
        amount = value;
    }

    private static final KeywordTable AMOUNT_NAME = new KeywordTable("amt");
}
