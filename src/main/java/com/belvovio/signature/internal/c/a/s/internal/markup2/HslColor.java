/*
 * Holds a hue, saturation and luminance triple parsed from the h, s and l attributes and writes it
 * back on every call. Hue is stored as the raw integer divided by 60000. Saturation and luminance
 * are stored either as a percentage number or as the raw integer divided by 1000. writeElement
 * reverses that scaling, choosing the percent or integer form from the writer's usePercent flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class HslColor extends ElementBase {
    private float hue;
    private float saturation;
    private float luminance;
    private static final KeywordTable HSL_NAMES = new KeywordTable("h", "s", "l");

    public HslColor(final XmlReader reader) {
        // Fields start as NaN, so an attribute missing from the input leaves NaN rather than zero.
        this.resetValues();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (HslColor.HSL_NAMES.indexOf(name)) {
                    case 0: {
                        // Example: h="5400000" gives 5400000 / 60000 = 90.0.
                        HslColor.this.hue = LongFormatter.parseLong(value) / 60000.0f;
                        return true;
                    }
                    case 1: {
                        // A trailing % selects the percent form: "50%" parses to 50.0, and "50000"
                        // gives 50000 / 1000 = 50.0, so both spellings give the same value. The
                        // value must be non-empty because its last character is read.
                        HslColor.this.saturation = (value.charAt(value.length() - 1) == '%')
                                ? ((float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))) : (LongFormatter.parseInt(value) / 1000.0f);
                        return true;
                    }
                    case 2: {
                        HslColor.this.luminance = (value.charAt(value.length() - 1) == '%')
                                ? ((float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))) : (LongFormatter.parseInt(value) / 1000.0f);
                        return true;
                    }
                }
                return false;
            }
        });
        this.readContent(reader);
    }

    public HslColor() {
        this.resetValues();
    }

    private void resetValues() {
        this.hue = Float.NaN;
        this.saturation = Float.NaN;
        this.luminance = Float.NaN;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Hue is scaled back by 60000, rounded by MathUtil.roundToEven, limited to 14 significant
        // digits and then formatted, so 90.0 writes 5400000.
        writer.writeAttribute("h", LongFormatter.formatNumber(TypeHelper.roundSignificant(Double.valueOf(MathUtil.roundToEven(this.hue * 60000.0f)), 14)));
        // With usePercent the stored number is written followed by %, so 50.0 becomes 50%;
        // otherwise it is multiplied by 1000 and rounded like hue, giving 50000.
        if (writer.usePercent) {
            writer.writeAttribute("s", StringHelper.concat(new String[]{LongFormatter.formatNumber(this.saturation), "%"}));
        } else {
            writer.writeAttribute("s", LongFormatter.formatNumber(TypeHelper.roundSignificant(Double.valueOf(MathUtil.roundToEven(this.saturation * 1000.0f)), 14)));
        }
        if (writer.usePercent) {
            writer.writeAttribute("l", StringHelper.concat(new String[]{LongFormatter.formatNumber(this.luminance), "%"}));
        } else {
            writer.writeAttribute("l", LongFormatter.formatNumber(TypeHelper.roundSignificant(Double.valueOf(MathUtil.roundToEven(this.luminance * 1000.0f)), 14)));
        }
        writer.writeEndElement();
    }

    public final float getHue() {
        return this.hue;
    }

    public final void setHue(float value) {
        this.hue = value;
    }

    public final float getSaturation() {
        return this.saturation;
    }

    public final void setSaturation(float value) {
        this.saturation = value;
    }

    public final float getLuminance() {
        return this.luminance;
    }

    public final void setLuminance(float value) {
        this.luminance = value;
    }
}
